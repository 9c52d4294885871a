/*
 * Describes one video in a course study list together with its playback and download progress, and
 * implements Serializable so instances can go through Java serialization. Playback values
 * (watchSpot, watchLength, videoLength, length, playing) and download values (downloadState,
 * m3u8DownloadState, tsCount, localPath) are plain fields with no checks between them. Identity
 * rests only on resourceId and id: equals and hashCode ignore every other field, so collections
 * treat two entries with the same pair as one item even when their progress differs.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class StudyCourseVideoListEntity implements Serializable {
	private String id;
	private String courseName;
	private String localPath;
	private String courseVersionId;
	private String name;
	private String resourceId;
	private String videoUrl;
	private String videoPath;
	private String videoId;
	private String userId;
	private String trainId;
	private String groupName;
	/**
	 * length and videoLength are independent ints; setting one does not update the other.
	 */
	private int length;
	private int watchSpot;
	private boolean playing;
	private boolean checked;
	private int videoLength;
	private int watchLength;
	private int tsCount;
	private int downloadState; // 下载状态
	/**
	 * Kept apart from downloadState, and nothing here keeps the two states in step.
	 */
	private int m3u8DownloadState;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public int getTsCount() {
		return tsCount;
	}

	public void setTsCount(int tsCount) {
		this.tsCount = tsCount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public int getWatchSpot() {
		return watchSpot;
	}

	public void setWatchSpot(int watchSpot) {
		this.watchSpot = watchSpot;
	}

	public int getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(int videoLength) {
		this.videoLength = videoLength;
	}

	public int getWatchLength() {
		return watchLength;
	}

	public void setWatchLength(int watchLength) {
		this.watchLength = watchLength;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getM3u8DownloadState() {
		return m3u8DownloadState;
	}

	public void setM3u8DownloadState(int m3u8DownloadState) {
		this.m3u8DownloadState = m3u8DownloadState;
	}

	public String getTrainId() {
		return trainId;
	}

	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}

	/**
	 * Checks run from cheapest to most specific: the same reference is equal at once, null and
	 * non-matching types are unequal, and the instanceof test also accepts subclasses.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (!(o instanceof StudyCourseVideoListEntity)) {
			return false;
		}

		StudyCourseVideoListEntity lhs = (StudyCourseVideoListEntity) o;
		// This object's resourceId and id are dereferenced directly, so both must be set before
		// comparing; the other object's values may be null and then compare unequal, because
		// String.equals returns false for null.
		return this.getResourceId().equals(lhs.getResourceId()) && this.getId().equals(lhs.getId());

	}

	@Override
	public int hashCode() {
		// Null fields count as 0, so hashing never throws; for example, resourceId null and id "a"
		// give 31 * 0 + 97 = 97. It uses the same two fields as equals, so equal objects always
		// share a hash.
		int result = resourceId != null ? resourceId.hashCode() : 0;
		return 31 * result + (id != null ? id.hashCode() : 0);
	}

}
