/*
 * One roll-call record: task name, start and end times as strings, and an int isRollcall that
 * reads 0 when unset.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class UserRollcallHistory extends CommonEntity {
    private String endTime;
    private int isRollcall;
    private String startTime;
    private String taskName;

    public String getEndTime() {
        return endTime;
    }

    public int getIsRollcall() {
        return isRollcall;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTaskName() {
        return taskName;
    }
}
