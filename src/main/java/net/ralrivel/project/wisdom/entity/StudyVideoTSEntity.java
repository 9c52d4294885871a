/*
 * Tracks one media segment of a video: ids for course version, resource, video and user, the
 * segment's name and size, its local full path and a download state.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyVideoTSEntity extends CommonEntity {
    private String courseVersionId;
    /**
     * downloadState and tsLocalFullPath have getters but no setters, so unlike the other fields
     * they cannot be changed through this class.
     */
    private int downloadState;
    private String resourceId;
    private String tsLocalFullPath;
    private String tsName;
    /**
     * A long, so sizes past the int range still fit.
     */
    private long tsSize;
    private String userId;
    private String videoId;

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getTsLocalFullPath() {
        return tsLocalFullPath;
    }

    public String getTsName() {
        return tsName;
    }

    public void setTsName(String tsName) {
        this.tsName = tsName;
    }

    public long getTsSize() {
        return tsSize;
    }

    public void setTsSize(long tsSize) {
        this.tsSize = tsSize;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
