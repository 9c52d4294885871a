/*
 * Read-only description of one activity task: image, name, member count and maximum, place and
 * overall start and end times, an inter-day marker, organizer and organize mode, activity and task
 * ids, InterestVOResultEntity items, personal and team restriction markers with pass and max
 * totals, and a sign-up type flag. No field has a setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ExtraActivityTaskEntity extends CommonEntity {

    private String imageUrl;
    private String taskName;
    /**
     * memberNum and maxMemberNum are separate ints, both 0 when unset; this class does not relate
     * one to the other.
     */
    private int memberNum;
    /**
     * The place times and the start and end times are strings kept unparsed, so any range check
     * must parse them first.
     */
    private String placeStartTime;
    private String placeEndTime;
    private int isInterDay;
    private String startTime;
    private String endTime;
    private int organizer;
    private String activityId;
    private String taskId;
    private int maxMemberNum;
    private int organizeMode;
    private List<InterestVOResultEntity> interestVOResultList;
    /**
     * The restriction markers and the four pass and max totals are ints, all 0 when absent, so a
     * total of 0 cannot be told apart from a missing one.
     */
    private int isPersonalRestriction;
    private int isTeamRestriction;
    private int personalPassNumTotal;
    private int personalMaxNumTotal;
    private int teamPassNumTotal;
    private int teamMaxNumTotal;
    private int signUpTypeFlag;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public String getPlaceStartTime() {
        return placeStartTime;
    }

    public String getPlaceEndTime() {
        return placeEndTime;
    }

    public int getIsInterDay() {
        return isInterDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getOrganizer() {
        return organizer;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public int getOrganizeMode() {
        return organizeMode;
    }

    public List<InterestVOResultEntity> getInterestVOResultList() {
        return interestVOResultList;
    }

    public int getIsPersonalRestriction() {
        return isPersonalRestriction;
    }

    public int getIsTeamRestriction() {
        return isTeamRestriction;
    }

    public int getPersonalPassNumTotal() {
        return personalPassNumTotal;
    }

    public int getPersonalMaxNumTotal() {
        return personalMaxNumTotal;
    }

    public int getTeamPassNumTotal() {
        return teamPassNumTotal;
    }

    public int getTeamMaxNumTotal() {
        return teamMaxNumTotal;
    }

    public int getSignUpTypeFlag() {
        return signUpTypeFlag;
    }
}
