/*
 * A promoted activity task for the top of an index list. It holds the activity and task ids, the
 * task name, two time windows, member counts, organizer and organize-mode codes, an activity image
 * and an advertisement image, and a list of interest tags. The class is read-only: each field has
 * a getter and none is set here.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class IndexAdvertisementTopResultEntity extends CommonEntity {

    /**
     * organizer, organizeMode and isInterDay are int codes whose values are defined outside this
     * class. Each reads 0 when unset.
     */
    private int organizer;
    private String activityId;
    private String taskId;
    private String taskName;
    /**
     * Two time pairs are kept, startTime/endTime and placeStartTime/placeEndTime, all as unparsed
     * strings.
     */
    private String startTime;
    private String endTime;
    /**
     * memberNum is not checked against maxMemberNum here, so a count above the cap is stored as
     * given.
     */
    private int maxMemberNum;
    private int memberNum;
    private String activityImageUrl;
    private int isInterDay;
    private String placeStartTime;
    private String placeEndTime;
    private int organizeMode;
    /**
     * advertisementImageUrl is a separate field from activityImageUrl, so either one may be set
     * without the other.
     */
    private String advertisementImageUrl;
    private List<IndexInterestTagResultEntity> interestTagResultList;

    public int getOrganizer() {
        return organizer;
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

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public String getActivityImageUrl() {
        return activityImageUrl;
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

    public int getOrganizeMode() {
        return organizeMode;
    }

    public String getAdvertisementImageUrl() {
        return advertisementImageUrl;
    }

    public List<IndexInterestTagResultEntity> getInterestTagResultList() {
        return interestTagResultList;
    }
}
