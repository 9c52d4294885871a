/*
 * Holds one team's editable details as plain state: its id and name, the target project category
 * and field as both codes and display names, a recruiting flag, notes, and several lists (skills,
 * members, and the category and field choices on offer). Every member is a bare getter or setter,
 * so values pass through unchanged and no call order is required.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * Nothing ties a code to its display name. Setting projectCategoryCode leaves projectCategoryName
 * as it was, so callers must keep each code and name pair in step themselves.
 */
public class EditTeamInfoEntity extends CommonEntity {

    /**
     * 项目类别中文名称
     */
    private String            projectCategoryName;

    /**
     * 项目方向名称
     */
    private String            projectFieldName;
    /**
     * 小组id
     */
    private String            id;

    /**
     * 小组名称
     */
    private String            name;

    /**
     * 项目类别
     */
    private String            projectCategoryCode;

    /**
     * 项目领域
     */
    private String            projectFieldCode;

    /**
     * 招募状态 0不招募 ，1 招募
     */
    private int               recruitState;
    /**
     * 组队说明
     */
    private String            remark;

    /**
     * 技能要求
     */
    private String            supplement;

    /**
     * 团队技能
     */
    private List<MyTeamSkillsEntity>   skills;

    /**
     * 团队人员
     */
    private List<MyTeamTeamUsersEntity> teamUsers;
    
    /**
     * 目标 项目类型 列表集合
     */
    private List<EditTeamInfoCategoryAndFieldEntity> projectCategoryList;
    
    /**
     * 目标 项目方向 列表集合
     */
    private List<EditTeamInfoCategoryAndFieldEntity> projectFieldList;


	public void setProjectCategoryName(String projectCategoryName) {
		this.projectCategoryName = projectCategoryName;
	}

	public void setProjectFieldName(String projectFieldName) {
		this.projectFieldName = projectFieldName;
	}
	public String getProjectCategoryName() {
		return projectCategoryName;
	}

	public String getProjectFieldName() {
		return projectFieldName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProjectCategoryCode(String projectCategoryCode) {
		this.projectCategoryCode = projectCategoryCode;
	}

	public void setProjectFieldCode(String projectFieldCode) {
		this.projectFieldCode = projectFieldCode;
	}

	/**
	 * Any int is stored without a check, and an object whose setter was never called reads 0.
	 */
	public void setRecruitState(int recruitState) {
		this.recruitState = recruitState;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSupplement(String supplement) {
		this.supplement = supplement;
	}

	/**
	 * Stores the caller's list reference itself, not a copy. Later changes to that list, or to the
	 * one returned by getSkills, show up in this object, and the same holds for the other list
	 * setters.
	 */
	public void setSkills(List<MyTeamSkillsEntity> skills) {
		this.skills = skills;
	}

	public void setTeamUsers(List<MyTeamTeamUsersEntity> teamUsers) {
		this.teamUsers = teamUsers;
	}

	/**
	 * Both choice lists use the element type EditTeamInfoCategoryAndFieldEntity, so an item's type
	 * does not tell which list it came from.
	 */
	public void setProjectCategoryList(
			List<EditTeamInfoCategoryAndFieldEntity> projectCategoryList) {
		this.projectCategoryList = projectCategoryList;
	}

	public void setProjectFieldList(
			List<EditTeamInfoCategoryAndFieldEntity> projectFieldList) {
		this.projectFieldList = projectFieldList;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProjectCategoryCode() {
		return projectCategoryCode;
	}

	public String getProjectFieldCode() {
		return projectFieldCode;
	}

	public int getRecruitState() {
		return recruitState;
	}

	public String getRemark() {
		return remark;
	}

	public String getSupplement() {
		return supplement;
	}

	/**
	 * Returns null when no list has been set, so callers that iterate over it need to check for
	 * that first.
	 */
	public List<MyTeamSkillsEntity> getSkills() {
		return skills;
	}

	public List<MyTeamTeamUsersEntity> getTeamUsers() {
		return teamUsers;
	}

	public List<EditTeamInfoCategoryAndFieldEntity> getProjectCategoryList() {
		return projectCategoryList;
	}

	public List<EditTeamInfoCategoryAndFieldEntity> getProjectFieldList() {
		return projectFieldList;
	}

}
