/*
 * A past reservation with a date, an hour, an id, an int overdue field and a list of
 * ReserveTimeParagraphEntity periods; only the date and the period list can be replaced.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ReserveHistoryEntity extends CommonEntity {
    private String date;
    private int hour;
    private String id;
    private int overdue;
    /**
     * The setter stores the list reference it is given, so later changes to that list show through
     * getTimeParagraphList.
     */
    private List<ReserveTimeParagraphEntity> timeParagraphList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getHour() {
        return hour;
    }

    public String getId() {
        return id;
    }

    public int getOverdue() {
        return overdue;
    }

    public List<ReserveTimeParagraphEntity> getTimeParagraphList() {
        return timeParagraphList;
    }

    public void setTimeParagraphList(List<ReserveTimeParagraphEntity> timeParagraphList) {
        this.timeParagraphList = timeParagraphList;
    }
}
