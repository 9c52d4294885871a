/*
 * One reservation of a place, with an id, the place id and name, start and end date strings with
 * int hours, an occupied string and a task id; the task id is the only field with a setter.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ReserveEntity extends CommonEntity {
    private String endDate;
    /**
     * Hours are ints kept apart from the date strings, so each end of the reservation is a date
     * plus an hour, and no range check is applied.
     */
    private int endHour;
    private String id;
    private String occupied;
    private String placeId;
    private String placeName;
    private String startDate;
    private int startHour;
    private String taskId;

    public String getEndDate() {
        return endDate;
    }

    public int getEndHour() {
        return endHour;
    }

    public String getId() {
        return id;
    }

    public String getOccupied() {
        return occupied;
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

    public int getStartHour() {
        return startHour;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
