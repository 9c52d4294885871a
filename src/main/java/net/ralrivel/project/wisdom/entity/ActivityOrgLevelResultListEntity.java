/*
 * Holds a level name and code, a child list of ActivityOrgLevelResultEntity and an expand flag
 * that starts false, all as plain accessors on top of CommitEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class ActivityOrgLevelResultListEntity extends CommitEntity{

	/**
	 * The field name is capitalised, so setActivityOrgLevelName can assign it without this because
	 * the parameter name differs in case.
	 */
	private String ActivityOrgLevelName;
	
    private String activityOrgLevelCode;
    
    private List<ActivityOrgLevelResultEntity> childList;
    
    private boolean expand;
   

	public void setActivityOrgLevelCode(String activityOrgLevelCode) {
		this.activityOrgLevelCode = activityOrgLevelCode;
	}

	public void setActivityOrgLevelName(String activityOrgLevelName) {
		ActivityOrgLevelName = activityOrgLevelName;
	}

	public String getActivityOrgLevelCode() {
		return activityOrgLevelCode;
	}

	public String getActivityOrgLevelName() {
		return ActivityOrgLevelName;
	}
	
	public List<ActivityOrgLevelResultEntity> getChildList() {
		return childList;
	}

	public void setChildList(List<ActivityOrgLevelResultEntity> childList) {
		this.childList = childList;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
	
	
}
