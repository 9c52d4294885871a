/*
 * Playback history entry that is only written: setters fill the course activity, course version,
 * resource and train ids, the names, the cover image, the modify time and three int measures. No
 * getter reads any of them back in this class.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class PlayHistoryEntity extends CommonEntity {
    private String courseActivityId;
    private String courseVersionId;
    private String courseVersionName;
    private String coverImage;
    /**
     * historyPosition, videoLength and watchLength are ints with no unit fixed here. Their setters
     * accept any value, including negatives, and do not keep watchLength within videoLength.
     */
    private int historyPosition;
    /**
     * modifyTime is stored as an unparsed string.
     */
    private String modifyTime;
    private String name;
    private String resourceId;
    private String trainId;
    private int videoLength;
    private int watchLength;

    public void setCourseActivityId(String courseActivityId) {
        this.courseActivityId = courseActivityId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public void setCourseVersionName(String courseVersionName) {
        this.courseVersionName = courseVersionName;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setHistoryPosition(int historyPosition) {
        this.historyPosition = historyPosition;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public void setWatchLength(int watchLength) {
        this.watchLength = watchLength;
    }
}
