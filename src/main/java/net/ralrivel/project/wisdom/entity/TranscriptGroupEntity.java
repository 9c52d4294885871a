/*
 * One activity in a transcript, with its name, organization, certificate, time span and score,
 * plus the list of TranscriptChildEntity task rows under it. score is a double while scoreTotal is
 * an int, so the earned score can be fractional. The child list is the only field with a setter,
 * so callers fill or replace it after the group is made.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TranscriptGroupEntity extends CommonEntity {
    private String activityId;
    private String activityName;
    private String activityOrgName;
    private String certificateName;
    private String endTime;
    private double score;
    private int scoreTotal;
    private String startTime;
    private List<TranscriptChildEntity> mChildEntitiesList;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityOrgName() {
        return activityOrgName;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getScore() {
        return score;
    }

    public int getScoreTotal() {
        return scoreTotal;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<TranscriptChildEntity> getmChildEntitiesList() {
        return mChildEntitiesList;
    }

    public void setmChildEntitiesList(List<TranscriptChildEntity> mChildEntitiesList) {
        this.mChildEntitiesList = mChildEntitiesList;
    }
}
