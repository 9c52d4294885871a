/*
 * Time-slot record set through setters: a placeId, a startHour, an endHour and a time string. None
 * of the values is read back within this class.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class InitiateUploadLocationEntity extends CommonEntity {

    private String placeId;
    /**
     * No check keeps startHour before endHour or within 0 to 23, so the values are stored as
     * passed.
     */
    private int startHour;
    private int endHour;
    private String time;

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
