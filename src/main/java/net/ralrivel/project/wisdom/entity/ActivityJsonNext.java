/*
 * Holds further activity settings: a grade rule id, a sub-activity flag, comma-separated tags, an
 * apply range code and a list of user scope entries. Unlike the other entities here, it neither
 * extends a base entity nor implements Serializable.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class ActivityJsonNext {

	/**
	 * 评分所需要的等级id
	 */
	private String gradeRuleId;
	
	public String getGradeRuleId() {
		return gradeRuleId;
	}

	public void setGradeRuleId(String gradeRuleId) {
		this.gradeRuleId = gradeRuleId;
	}

	/**
	 * 是否有子活动 1 有 0 无
	 */
	private int hasSubActivity;

	public int getHasSubActivity() {
		return hasSubActivity;
	}

	public void setHasSubActivity(int hasSubActivity) {
		this.hasSubActivity = hasSubActivity;
	}

	/**
	 * 标签名称，标签名称之间用逗号分隔
	 */
	private String tags;
	
	/**
	 * Tags stay one joined string, for example "sports,music". Splitting on the comma is left to
	 * callers.
	 */
	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * 0-全校；1-学生分组；2-班级
	 */
	private int applyrange;
	
	/**
	 * The lowercase r makes the bean property applyrange. Nothing here links activityUserScopeList
	 * to the applyrange value.
	 */
	public int getApplyrange() {
		return applyrange;
	}

	public void setApplyrange(int applyrange) {
		this.applyrange = applyrange;
	}

	private List<ExtraActivityUserScopeData> activityUserScopeList;
	
	public List<ExtraActivityUserScopeData> getActivityUserScopeList() {
		return activityUserScopeList;
	}

	public void setActivityUserScopeList(List<ExtraActivityUserScopeData> activityUserScopeList) {
		this.activityUserScopeList = activityUserScopeList;
	}
}
