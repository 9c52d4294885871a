/*
 * One date in a reservation view, holding a date string, the ReserveTimeEntity slots for that date
 * and an expand flag.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ReserveDateEntity extends CommonEntity {
    private String date;
    private List<ReserveTimeEntity> timeList;
    /**
     * expand has only a setter here and starts false.
     */
    private boolean expand;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ReserveTimeEntity> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<ReserveTimeEntity> timeList) {
        this.timeList = timeList;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
