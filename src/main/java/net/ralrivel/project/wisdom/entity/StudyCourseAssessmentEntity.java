/*
 * Mutable progress record for one video: ids for assessment, course version, resource, video,
 * train and user, plus a long history position and an int watch length. Every field has a setter,
 * and each has a getter except trainId.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyCourseAssessmentEntity extends CommonEntity {
    private String assessmentId;
    private String courseVersionId;
    /**
     * A long while watchLength is an int; mixing them in arithmetic promotes to long, and storing
     * a result back into watchLength needs an explicit cast.
     */
    private long historyPosition;
    private String resourceId;
    private String videoId;
    private int watchLength;
    private String trainId;
    private String userId;

    public String getAssessmentId() {
        return assessmentId;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessmentId = assessmentId;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public long getHistoryPosition() {
        return historyPosition;
    }

    public void setHistoryPosition(long historyPosition) {
        this.historyPosition = historyPosition;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getWatchLength() {
        return watchLength;
    }

    public void setWatchLength(int watchLength) {
        this.watchLength = watchLength;
    }

    /**
     * trainId can be written but has no getter, so nothing in this class ever reads it back.
     */
    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
