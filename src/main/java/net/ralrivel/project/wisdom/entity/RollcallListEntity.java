package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class RollcallListEntity extends CommonEntity {
    private String endTime;
    private String imageUrl;
    private int isFinish;
    private String rollcallId;
    private String rollcallNum;
    private String startTime;
    private String studentNum;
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

    public String getRollcallNum() {
        return rollcallNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public String getTimer() {
        return timer;
    }

    public int getType() {
        return type;
    }
}
