/*
 * Read-only record of one roll call: its id, start and end time strings, image URL, timer text, a
 * type code, a finish flag and two counts. No setter or constructor assigns any field, so each
 * keeps its Java default (null or 0) unless filled reflectively.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class RollcallListEntity extends CommonEntity {
    private String endTime;
    private String imageUrl;
    /**
     * Kept as an int, not a boolean, so callers compare it to a number.
     */
    private int isFinish;
    private String rollcallId;
    private int rollcallNum;
    private String startTime;
    private int studentNum;
    private String timer;
    private int type;

    public String getEndTime() {
        return endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public String getRollcallId() {
        return rollcallId;
    }

    public int getRollcallNum() {
        return rollcallNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public String getTimer() {
        return timer;
    }

    public int getType() {
        return type;
    }
}
