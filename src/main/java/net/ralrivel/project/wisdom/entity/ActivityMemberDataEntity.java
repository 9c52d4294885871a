/*
 * Holds one member row of an activity as plain serializable fields: two ids, the name, an image
 * URL, the student number, the role name, the team role and the sign-up role.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class ActivityMemberDataEntity implements Serializable{
	/**
	 * extraActivityUserId and userId are two separate identifiers. Neither setter checks one
	 * against the other or derives one from the other.
	 */
	private String extraActivityUserId;
	private String userId;
	private String name;
	private String imageUrl;
	private String studentNo;
	private String roleName;
	
	//用户角色
	private int userTeamRoleType;		//1——组长		0-组员
	
	//报名角色 0-个人 1-团队
	private int roleType;

	public String getExtraActivityUserId() {
		return extraActivityUserId;
	}
	public void setExtraActivityUserId(String extraActivityUserId) {
		this.extraActivityUserId = extraActivityUserId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getStudentNo() {
		return studentNo;
	}
	public void setStudentNo(String studentNo) {
		this.studentNo = studentNo;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	/**
	 * As ints, both role codes read 0 until set. By the field comments, 0 means member and
	 * individual, so an unset row looks like an individual member.
	 */
	public int getUserTeamRoleType() {
		return userTeamRoleType;
	}
	public void setUserTeamRoleType(int userTeamRoleType) {
		this.userTeamRoleType = userTeamRoleType;
	}
	public int getRoleType() {
		return roleType;
	}
	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}
	
	
}
