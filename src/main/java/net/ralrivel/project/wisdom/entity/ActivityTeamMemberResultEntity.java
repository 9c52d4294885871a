package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 活动团队成员信息分页查询结果实体
 *
 */
public class ActivityTeamMemberResultEntity implements Serializable{
    
	/**
	 * All int fields below default to 0 and checked defaults to false, so an unset value reads the
	 * same as a received 0 or false.
	 */
	private String extraActivityUserId;
	
    /**
     * userId and extraActivityUserId are independent strings; nothing in this class links them or
     * checks one against the other.
     */
    private String userId;
    
    private String name;
    
    private String imageUrl;
    
    private String studentNo;
    
    private String roleName;
    
    /**
     * Its accessors sit at the end of the class, after isChecked and setChecked.
     */
    private int roleType ;
    
    private int userTeamRoleType;
    
    /**
     * teamAuditState and auditState are separate fields; setting one never changes the other.
     */
    private int teamAuditState;
    
    private int auditState;
    
    /**
     * Bean property named checked: read with isChecked, written with setChecked. No other field
     * depends on it.
     */
    private boolean checked;

	/**
	 * @return the extraActivityUserId
	 */
	public String getExtraActivityUserId() {
		return extraActivityUserId;
	}

	/**
	 * @param extraActivityUserId the extraActivityUserId to set
	 */
	public void setExtraActivityUserId(String extraActivityUserId) {
		this.extraActivityUserId = extraActivityUserId;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the studentNo
	 */
	public String getStudentNo() {
		return studentNo;
	}

	/**
	 * @param studentNo the studentNo to set
	 */
	public void setStudentNo(String studentNo) {
		this.studentNo = studentNo;
	}

	/**
	 * @return the roleName
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * @param roleName the roleName to set
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * @return the userTeamRoleType
	 */
	public int getUserTeamRoleType() {
		return userTeamRoleType;
	}

	/**
	 * @param userTeamRoleType the userTeamRoleType to set
	 */
	public void setUserTeamRoleType(int userTeamRoleType) {
		this.userTeamRoleType = userTeamRoleType;
	}

	/**
	 * @return the teamAuditState
	 */
	public int getTeamAuditState() {
		return teamAuditState;
	}

	/**
	 * @param teamAuditState the teamAuditState to set
	 */
	public void setTeamAuditState(int teamAuditState) {
		this.teamAuditState = teamAuditState;
	}

	/**
	 * @return the auditState
	 */
	public int getAuditState() {
		return auditState;
	}

	/**
	 * @param auditState the auditState to set
	 */
	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}

	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * @param checked the checked to set
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * @return the roleType
	 */
	public int getRoleType() {
		return roleType;
	}

	/**
	 * @param roleType the roleType to set
	 */
	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}
}
