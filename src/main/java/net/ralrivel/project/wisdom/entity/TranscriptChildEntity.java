/*
 * One task row of a transcript: task name, role name, an int score, and start and end times. The
 * times are kept as strings, so any date parsing is left to the caller.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TranscriptChildEntity extends CommonEntity {
    private String endTime;
    private String roleName;
    private int score;
    private String startTime;
    private String taskName;

    public String getEndTime() {
        return endTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getScore() {
        return score;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTaskName() {
        return taskName;
    }
}
