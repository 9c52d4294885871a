/*
 * Describes one task entry in an activity list: its state and name, sign-up mode, the personal and
 * team pass and limit totals, the time window and check-in window, member counts, attached
 * interest results, and links to the activity and any sub-activity. It extends CommonEntity and
 * adds only fields with accessors, with no checks or derived values. Every comparison, such as
 * passed totals against limits, is done by its readers. Times are kept as raw strings.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveListExtraTaskResultEntity extends CommonEntity{

    private int taskState;
    private String taskId;
    private String taskName;

    /**
     * Stored as an int with no meaning given here; the class does not relate it to the personal
     * and team restriction flags below.
     */
    private int signUpTypeFlag;

    private int isPersonalRestriction;
    private int isTeamRestriction;
    /**
     * Pass totals and max totals are kept apart and never compared here. For example,
     * personalPassNumTotal 20 with personalMaxNumTotal 20 is only seen as full by code that
     * compares them.
     */
    private int personalPassNumTotal;
    private int personalMaxNumTotal;
    private int teamPassNumTotal;
    private int teamMaxNumTotal;

    /**
     * A setter placed before its field, which Java allows. isInterDay is an int flag, while
     * interDay below is the string of arranged time.
     */
    public void setIsInterDay(int isInterDay) {
        this.isInterDay = isInterDay;
    }

    private int isInterDay;
    /**
     * Only 1 and 2 are documented; other ints are stored unchanged.
     */
    private int organizer; //1校区 2机构
    private String interDay; //活动安排时间
    private String startTime;//活动开始时间
    private String endTime; //活动结束时间
    private String placeStartTime; //签到开始时间
    private String placeEndTime; //签到结束时间
    private int maxMemberNum; //活动总报名人数
    private int memberNum; //已经报名人数
    /**
     * The field name starts with a capital letter, unlike the rest; its getter and setter still
     * work because they name it directly.
     */
    private List<InterestVOResultListEntity> InterestVOResultList;

    /**
     * A String rather than a flag, so readers must compare its text; it is null until set.
     */
    private String hasSubActivity;
    private String activityId;

    public String getImageUrl() {
        return imageUrl;
    }

    private String imageUrl;

    public int getOrganizeMode() {
        return organizeMode;
    }

    private int organizeMode;

    public String getHasSubActivity() {
        return hasSubActivity;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityId() {

        return activityId;
    }

    public void setOrganizeMode(int organizeMode) {
        this.organizeMode = organizeMode;
    }

    public void setHasSubActivity(String hasSubActivity) {
        this.hasSubActivity = hasSubActivity;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setOrganizer(int organizer) {
        this.organizer = organizer;
    }

    public void setInterDay(String interDay) {
        this.interDay = interDay;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPlaceStartTime(String placeStartTime) {
        this.placeStartTime = placeStartTime;
    }

    public void setPlaceEndTime(String placeEndTime) {
        this.placeEndTime = placeEndTime;
    }

    public void setMaxMemberNum(int maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public String getTaskId() {

        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getOrganizer() {
        return organizer;
    }

    public String getInterDay() {
        return interDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPlaceStartTime() {
        return placeStartTime;
    }

    public String getPlaceEndTime() {
        return placeEndTime;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public int getSignUpTypeFlag() {
        return signUpTypeFlag;
    }

    public void setSignUpTypeFlag(int signUpTypeFlag) {
        this.signUpTypeFlag = signUpTypeFlag;
    }

    public int getIsPersonalRestriction() {
        return isPersonalRestriction;
    }

    public void setIsPersonalRestriction(int isPersonalRestriction) {
        this.isPersonalRestriction = isPersonalRestriction;
    }

    public int getIsTeamRestriction() {
        return isTeamRestriction;
    }

    public void setIsTeamRestriction(int isTeamRestriction) {
        this.isTeamRestriction = isTeamRestriction;
    }

    public int getPersonalPassNumTotal() {
        return personalPassNumTotal;
    }

    public void setPersonalPassNumTotal(int personalPassNumTotal) {
        this.personalPassNumTotal = personalPassNumTotal;
    }

    public int getPersonalMaxNumTotal() {
        return personalMaxNumTotal;
    }

    public void setPersonalMaxNumTotal(int personalMaxNumTotal) {
        this.personalMaxNumTotal = personalMaxNumTotal;
    }

    public int getTeamPassNumTotal() {
        return teamPassNumTotal;
    }

    public void setTeamPassNumTotal(int teamPassNumTotal) {
        this.teamPassNumTotal = teamPassNumTotal;
    }

    public int getTeamMaxNumTotal() {
        return teamMaxNumTotal;
    }

    public void setTeamMaxNumTotal(int teamMaxNumTotal) {
        this.teamMaxNumTotal = teamMaxNumTotal;
    }



    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsInterDay() {
        return isInterDay;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public int getTaskState() {

        return taskState;
    }

    /**
     * No this. is needed because Java names are case-sensitive, and the parameter
     * interestVOResultList does not hide the field InterestVOResultList. If either were renamed to
     * match the other's case, the assignment would write the parameter to itself.
     */
    public void setInterestVOResultList(List<InterestVOResultListEntity> interestVOResultList) {
        InterestVOResultList = interestVOResultList;
    }

    public List<InterestVOResultListEntity> getInterestVOResultList() {
        return InterestVOResultList;
    }
}
