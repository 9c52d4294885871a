/*
 * Holder for a start time, end time and place name with getters only. The times are kept as
 * Strings, so no parsing or format check happens here.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveChildEntity extends CommonEntity {

    private String startTime;
    private String endTime;
    private String placeName;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPlaceName() {
        return placeName;
    }
}
