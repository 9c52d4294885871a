/*
 * Holds one member row of a team list: the member's user id, the invitation status label, name,
 * organisation, specialty and avatar URL. All six fields are plain strings with direct getters and
 * setters and no validation, so unset fields read back as null.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 我的团队组内成员信息
 *
 */
public class MyTeamTeamUsersEntity extends CommonEntity{
    	
	/*
	 * id : 组员的userId
	 * inviteStateLabel : 邀请状态名称(已邀请、邀请被拒绝、待确认、重新邀请、邀请)
	 * realName : 组员名字
	 * orgName: 所属机构
	 * specialtyName : 专业名称
	 * imageUrl : 头像url
	 * */
	private String id;
	/**
	 * Holds ready-made label text rather than a numeric state, so callers show it as is and
	 * nothing here maps it from or to a code.
	 */
	private String inviteStateLabel;
	private String realName;
	private String orgName;
	private String specialtyName;
	private String imageUrl;
	

	public void setId(String id) {
		this.id = id;
	}

	public void setInviteStateLabel(String inviteStateLabel) {
		this.inviteStateLabel = inviteStateLabel;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public String getInviteStateLabel() {
		return inviteStateLabel;
	}

	public String getRealName() {
		return realName;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getSpecialtyName() {
		return specialtyName;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
}
