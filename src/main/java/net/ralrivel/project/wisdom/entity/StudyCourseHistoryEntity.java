/*
 * Mutable play-history record for one video in a course. It holds ids (course version, resource,
 * video, train, user), display data (course and video names, image URL, play date), media
 * locations (a video URL and an m3u8 path) and progress (duration, history position, watch length,
 * watched flag, sync state). Every field has a plain getter and setter with no checks, so any
 * value, null or negative included, is stored as given.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyCourseHistoryEntity extends CommonEntity {
    private String courseName;
    private String courseVersionId;
    /**
     * duration and historyPosition are longs but watchLength is an int; comparing them promotes
     * watchLength to long, so the comparison itself cannot overflow.
     */
    private long duration;
    private long historyPosition;
    private String imgUrl;
    /**
     * Held beside videoUrl; nothing here keeps the two in step.
     */
    private String m3u8Path;
    private String name;
    /**
     * A string, so ordering play dates depends on the text format the caller writes.
     */
    private String playDate;
    private String resourceId;
    /**
     * A plain int with no values defined here; it is 0 until setSyncState is called.
     */
    private int syncState;
    private String trainId;
    private String userId;
    private String videoId;
    private String videoUrl;
    private int watchLength;
    /**
     * An int flag rather than a boolean, starting at 0.
     */
    private int watched;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getHistoryPosition() {
        return historyPosition;
    }

    public void setHistoryPosition(long historyPosition) {
        this.historyPosition = historyPosition;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getM3u8Path() {
        return m3u8Path;
    }

    public void setM3u8Path(String m3u8Path) {
        this.m3u8Path = m3u8Path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getWatchLength() {
        return watchLength;
    }

    public void setWatchLength(int watchLength) {
        this.watchLength = watchLength;
    }

    public int getWatched() {
        return watched;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }
}
