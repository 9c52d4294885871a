/*
 * Splits one roll call's students into four lists by outcome (attended, absent, late and on
 * leave), each holding TeacherRollCallHistoryDetailList entries. The lists are independent fields
 * with no check that an entry appears in only one. Each is null until its setter runs, so callers
 * should guard before iterating.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherRollCallHistoryDetailEntity  extends CommonEntity{
	private List<TeacherRollCallHistoryDetailList> attendList;
	private List<TeacherRollCallHistoryDetailList> absenceList;
	private List<TeacherRollCallHistoryDetailList> lateList;
	private List<TeacherRollCallHistoryDetailList> leaveList;
	public List<TeacherRollCallHistoryDetailList> getAttendList() {
		return attendList;
	}
	public void setAttendList(List<TeacherRollCallHistoryDetailList> attendList) {
		this.attendList = attendList;
	}
	public List<TeacherRollCallHistoryDetailList> getAbsenceList() {
		return absenceList;
	}
	public void setAbsenceList(List<TeacherRollCallHistoryDetailList> absenceList) {
		this.absenceList = absenceList;
	}
	public List<TeacherRollCallHistoryDetailList> getLateList() {
		return lateList;
	}
	public void setLateList(List<TeacherRollCallHistoryDetailList> lateList) {
		this.lateList = lateList;
	}
	public List<TeacherRollCallHistoryDetailList> getLeaveList() {
		return leaveList;
	}
	public void setLeaveList(List<TeacherRollCallHistoryDetailList> leaveList) {
		this.leaveList = leaveList;
	}
	
	
}
