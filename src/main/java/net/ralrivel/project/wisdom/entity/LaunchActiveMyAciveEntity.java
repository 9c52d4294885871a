/*
 * Describes one activity task for a personal list: ids, task name, start and end times, task
 * state, member counts, an image address and place-booking details. All times are kept as strings,
 * so no parsing or ordering check happens here. The int fields default to 0 when unset. For
 * taskState, 0 is the documented "ended" value; for isInterDay, 0 means the booking does not cross
 * days.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveMyAciveEntity extends CommonEntity {
    /**
     * 活动id
     */
    private String activityId;
    /**
     * 任务id
     */
    private String taskId;
    /**
     * 任务名称
     */
    private String taskName;
    /**
     * 活动开始时间
     */
    private String startTime;
    /**
     * 活动结束时间
     */
    private String endTime;

    /**
     * 任务状态
     * 3：未开始
     * 2：已开始
     * 1：暂停
     * 0：已结束
     */
    private int taskState;
    /**
     * 最大成员数
     */
    private int maxMemberNum;
    /**
     * 实际成员数
     */
    private int memberNum;

    /**
     * Stored as a plain string with no format check.
     */
    private String imageUrl;

    /**
     * 场地是否跨天：0--不跨天
     */
    private int isInterDay;
    /**
     * 场地预定开始时间
     */
    private String placeStartTime;
    /**
     * 场地预定结束时间
     */
    private String placeEndTime;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Only 0 (not crossing days) is documented. Any other value is stored without interpretation.
     */
    public void setIsInterDay(int isInterDay) {
        this.isInterDay = isInterDay;
    }

    /**
     * placeStartTime and placeEndTime are separate from startTime and endTime and are kept as
     * unparsed strings.
     */
    public void setPlaceStartTime(String placeStartTime) {
        this.placeStartTime = placeStartTime;
    }

    public void setPlaceEndTime(String placeEndTime) {
        this.placeEndTime = placeEndTime;
    }

    public int getIsInterDay() {
        return isInterDay;
    }

    public String getPlaceStartTime() {
        return placeStartTime;
    }

    public String getPlaceEndTime() {
        return placeEndTime;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Accepts any int. Only 0 to 3 have a meaning in the field's own comment, and values outside
     * that range pass through unchanged.
     */
    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    /**
     * memberNum is never compared with maxMemberNum, so both values are stored as given; for
     * example, a maximum of 20 and an actual count of 25 both stay as set.
     */
    public void setMaxMemberNum(int maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getTaskState() {
        return taskState;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

}
