/*
 * Holds the summary for one teacher's class: a name, a student count, the current classroom record
 * id, the most recent roll call's id and type, a list of interactions and a map of activities
 * keyed by string. It only stores what a caller sets and does no computation.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherIndexResultEntity  extends CommonEntity{
	private String name;
	private int studentCount;
	private String classroomRecordId;
	/**
	 * lastRollcallId and lastRollcallType describe the same roll call but are set by separate
	 * calls, so update both to keep them paired.
	 */
	private String lastRollcallId;
	private int lastRollcallType;
	private List<InteractionVOEntity>  interactionList;
	/**
	 * The key format is not fixed here; looking up an absent key returns null from the Map, and
	 * the getter itself returns null before setActivityMap is called.
	 */
	private Map<String, ActivityVOEntity> activityMap;
	


	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getStudentCount() {
		return studentCount;
	}
	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}
	public String getClassroomRecordId() {
		return classroomRecordId;
	}
	public void setClassroomRecordId(String classroomRecordId) {
		this.classroomRecordId = classroomRecordId;
	}
	public String getLastRollcallId() {
		return lastRollcallId;
	}
	public void setLastRollcallId(String lastRollcallId) {
		this.lastRollcallId = lastRollcallId;
	}
	public int getLastRollcallType() {
		return lastRollcallType;
	}
	public void setLastRollcallType(int lastRollcallType) {
		this.lastRollcallType = lastRollcallType;
	}
	public List<InteractionVOEntity> getInteractionList() {
		return interactionList;
	}
	public void setInteractionList(List<InteractionVOEntity> interactionList) {
		this.interactionList = interactionList;
	}
	public Map<String, ActivityVOEntity> getActivityMap() {
		return activityMap;
	}
	public void setActivityMap(Map<String, ActivityVOEntity> activityMap ) {
		this.activityMap = activityMap;
	}
	
}
