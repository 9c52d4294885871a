/*
 * Holds the data for homework done as a group: the peer-assessment deadline, the server's current
 * time and the list of homework entries. Both times are raw strings with no parsing here, so
 * comparing systemTime with peerAssessmentEndTime to decide whether the deadline has passed is
 * left to the caller.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 学生 -》作业-》以分组形式进行的作业列表
 *
 */

public class PartnerHomeworkEntity extends CommonEntity {
    	
	/*
	 * peerAssessmentEndTime : 互评截止时间
	 * systemTime : 服务器时间（用以与peerAssessmentEndTime比较）
	 * userHomeworkList : 作业列表
	 */

	private String peerAssessmentEndTime;
	private String systemTime;
	/**
	 * Stores the list as given; a null or empty list passes through unchanged.
	 */
	private List<HomeworkStartStudyEntity> userHomeworkList;
	
	
	public String getPeerAssessmentEndTime() {
		return peerAssessmentEndTime;
	}


	public void setPeerAssessmentEndTime(String peerAssessmentEndTime) {
		this.peerAssessmentEndTime = peerAssessmentEndTime;
	}


	public String getSystemTime() {
		return systemTime;
	}


	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}


	public List<HomeworkStartStudyEntity> getUserHomeworkList() {
		return userHomeworkList;
	}


	public void setUserHomeworkList(List<HomeworkStartStudyEntity> userHomeworkList) {
		this.userHomeworkList = userHomeworkList;
	}
}
