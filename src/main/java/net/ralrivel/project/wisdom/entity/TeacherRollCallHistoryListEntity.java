/*
 * Holds a teacher's roll-call history: the list of roll calls plus four maps of attendance,
 * absence, late and leave counts keyed by string. The maps are separate fields, so nothing here
 * makes them share keys or adds them up.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherRollCallHistoryListEntity extends CommonEntity{
	private List<InteractionListEntity> rollcallList;
	/**
	 * Values are Integer objects: reading a missing key gives null, and unboxing that into an int
	 * throws NullPointerException, so check for the key or use getOrDefault.
	 */
	private Map<String, Integer> attendCountMap;
	private Map<String, Integer> absenceCountMap;
	private Map<String, Integer> lateCountMap;
	private Map<String, Integer> leaveCountMap;
	
	public List<InteractionListEntity>  getRollcallList() {
		return rollcallList;
	}
	public void setRollcallList(List<InteractionListEntity>  rollcallList) {
		this.rollcallList = rollcallList;
	}
	public Map<String, Integer> getAttendCountMap() {
		return attendCountMap;
	}
	public void setAttendCountMap(Map<String, Integer> attendCountMap) {
		this.attendCountMap = attendCountMap;
	}
	public Map<String, Integer> getAbsenceCountMap() {
		return absenceCountMap;
	}
	public void setAbsenceCountMap(Map<String, Integer> absenceCountMap) {
		this.absenceCountMap = absenceCountMap;
	}
	public Map<String, Integer> getLateCountMap() {
		return lateCountMap;
	}
	public void setLateCountMap(Map<String, Integer> lateCountMap) {
		this.lateCountMap = lateCountMap;
	}
	public Map<String, Integer> getLeaveCountMap() {
		return leaveCountMap;
	}
	public void setLeaveCountMap(Map<String, Integer> leaveCountMap) {
		this.leaveCountMap = leaveCountMap;
	}
	
	
	
}
