/*
 * Mutable time period with start and end time strings, an int overdue field and an id; each setter
 * stores its argument unchecked.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ReserveTimeParagraphEntity extends CommonEntity {
    /**
     * Times are unparsed strings, so nothing here checks that startTime comes before endTime.
     */
    private String endTime;
    private int overdue;
    private String startTime;
    private String timeParagraphId;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTimeParagraphId() {
        return timeParagraphId;
    }

    public void setTimeParagraphId(String timeParagraphId) {
        this.timeParagraphId = timeParagraphId;
    }
}
