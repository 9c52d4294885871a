/*
 * Reports a class's online status as two counts and two lists of TeacherRollCallHistoryDetailList
 * entries, all through plain accessors.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 获取在线/离线
 */
public class GetOnlineEntity extends CommonEntity {
	/**
	 * 在线人数
	 */
	private int onlineCount;
	/**
	 * 班级总人数
	 */
	private int studentCount;
	/**
	 * 在线学生列表
	 */
	private List<TeacherRollCallHistoryDetailList> onlineList;
	/**
	 * 离线学生列表
	 */
	private List<TeacherRollCallHistoryDetailList> offlineList;

	public int getOnlineCount() {
		return onlineCount;
	}

	/**
	 * The counts are stored separately from the lists. Nothing here keeps onlineCount equal to
	 * onlineList's size, or studentCount equal to the two lists combined.
	 */
	public void setOnlineCount(int onlineCount) {
		this.onlineCount = onlineCount;
	}

	public int getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public List<TeacherRollCallHistoryDetailList> getOnlineList() {
		return onlineList;
	}

	/**
	 * Both lists are stored by reference and are null until set.
	 */
	public void setOnlineList(List<TeacherRollCallHistoryDetailList> onlineList) {
		this.onlineList = onlineList;
	}

	public List<TeacherRollCallHistoryDetailList> getOfflineList() {
		return offlineList;
	}

	public void setOfflineList(
			List<TeacherRollCallHistoryDetailList> offlineList) {
		this.offlineList = offlineList;
	}
}
