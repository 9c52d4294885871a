/*
 * Describes a place by id, name and start and end date strings, plus a checked flag.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudentReserveScreenEntity extends CommonEntity {
    private String endDate;
    private String placeId;
    private String placeName;
    private String startDate;
    /**
     * The only field with a setter, so the checked state can change while the place data stays
     * fixed; it starts false.
     */
    private boolean checked;

    public String getEndDate() {
        return endDate;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getStartDate() {
        return startDate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
