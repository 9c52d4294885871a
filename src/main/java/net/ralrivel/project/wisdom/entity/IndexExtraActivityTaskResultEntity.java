/*
 * A task entry for an index list. It carries the task name and ids, time windows, organizer and
 * organize-mode codes, member counts, an image URL and interest tags. It also holds sign-up limits
 * split into a personal part and a team part, and each part pairs an int restriction flag with a
 * pass total and a max total. Every field is read-only here.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class IndexExtraActivityTaskResultEntity extends CommonEntity {

    private String taskName;
    private int isInterDay;
    private String startTime;
    private String endTime;
    private String placeStartTime;
    private String placeEndTime;
    /**
     * The restriction flags are ints, not booleans, and default to 0. This class does not tie them
     * to the matching pass and max totals.
     */
    private int isPersonalRestriction;
    private int isTeamRestriction;
    /**
     * No check keeps a pass total at or below its max total. For example, personalPassNumTotal 5
     * with personalMaxNumTotal 3 is stored as given.
     */
    private int personalPassNumTotal;
    private int personalMaxNumTotal;
    private int teamPassNumTotal;
    private int teamMaxNumTotal;
    /**
     * signUpTypeFlag is an int code whose values are defined outside this class, and it reads 0
     * when unset.
     */
    private int signUpTypeFlag;
    /**
     * Tags here are InterestVOResultEntity items, while IndexAdvertisementTopResultEntity uses
     * IndexInterestTagResultEntity for its tag list. Both expose only getName.
     */
    private List<InterestVOResultEntity> interestVOResultList;
    /**
     * The single image field here is named imageUrl, not activityImageUrl as in
     * IndexAdvertisementTopResultEntity.
     */
    private String imageUrl;
    private int organizer;
    private String activityId;
    private String taskId;
    private int maxMemberNum;
    private int memberNum;
    private int organizeMode;

    public String getTaskName() {
        return taskName;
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

    public String getPlaceStartTime() {
        return placeStartTime;
    }

    public String getPlaceEndTime() {
        return placeEndTime;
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

    public List<InterestVOResultEntity> getInterestVOResultList() {
        return interestVOResultList;
    }

    public String getImageUrl() {
        return imageUrl;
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

    public int getMemberNum() {
        return memberNum;
    }

    public int getOrganizeMode() {
        return organizeMode;
    }
}
