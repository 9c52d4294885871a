/*
 * Read-only summary of one task in a paged list. It holds ids, a name and an image, a start and
 * end time plus a separate place time window, member counts, personal and team limits with their
 * totals, several int fields and a list of InterestVOResultEntity items. Times are strings and
 * counts are ints; with no setters, anything not filled stays null or 0. No checks run here, so
 * nothing keeps memberNum at or below maxMemberNum, or a pass total at or below its max total.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class PaginateDataListEntity extends CommonEntity {
    private String activityId;
    private String endTime;
    private String imageUrl;
    /**
     * The getter returns this list as stored, so a caller's changes alter this object.
     */
    private List<InterestVOResultEntity> interestVOResultList;
    private int inviteState;
    private int isInterDay;
    private int isPersonalRestriction;
    private int isTeamRestriction;
    private int maxMemberNum;
    private int memberNum;
    private int organizeMode;
    private int personalMaxNumTotal;
    private int personalPassNumTotal;
    /**
     * placeStartTime and placeEndTime form a window of their own, separate from startTime and
     * endTime.
     */
    private String placeEndTime;
    private String placeStartTime;
    private int signUpTypeFlag;
    private String startTime;
    private String taskId;
    private String taskName;
    private int taskState;
    private int teamMaxNumTotal;
    private int teamPassNumTotal;

    public String getActivityId() {
        return activityId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<InterestVOResultEntity> getInterestVOResultList() {
        return interestVOResultList;
    }

    public int getInviteState() {
        return inviteState;
    }

    public int getIsInterDay() {
        return isInterDay;
    }

    public int getIsPersonalRestriction() {
        return isPersonalRestriction;
    }

    public int getIsTeamRestriction() {
        return isTeamRestriction;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public int getOrganizeMode() {
        return organizeMode;
    }

    public int getPersonalMaxNumTotal() {
        return personalMaxNumTotal;
    }

    public int getPersonalPassNumTotal() {
        return personalPassNumTotal;
    }

    public String getPlaceEndTime() {
        return placeEndTime;
    }

    public String getPlaceStartTime() {
        return placeStartTime;
    }

    public int getSignUpTypeFlag() {
        return signUpTypeFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskState() {
        return taskState;
    }

    public int getTeamMaxNumTotal() {
        return teamMaxNumTotal;
    }

    public int getTeamPassNumTotal() {
        return teamPassNumTotal;
    }
}
