package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ReserveTimeParagraphEntity extends CommonEntity {
    private String endTime;
    private int overdue;
    private String startTime;
    private String timeParagraphId;

    public String getEndTime() {
        return endTime;
    }

    public int getOverdue() {
        return overdue;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimeParagraphId() {
        return timeParagraphId;
    }
}
