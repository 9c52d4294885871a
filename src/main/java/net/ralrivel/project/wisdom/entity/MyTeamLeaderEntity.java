/*
 * Holds the display data for a team's leader: the leader's user id, real name, organisation name,
 * specialty name and avatar image URL. Each is a plain string with a matching getter and setter
 * and no checks, so getters hand back exactly what was last set, or null if it never was.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 我的团队组长信息
 *
 */
public class MyTeamLeaderEntity extends CommonEntity{
    	
	/*
	 * id : 组长的userId
	 * realName : 真实姓名
	 * orgName ： 所属机构名称
	 * specialtyName : 专业名称
	 * imageUrl: 头像地址
	 * */
	private String id;
	private String realName;
	private String orgName;	
	private String specialtyName;
	private String imageUrl;	
	
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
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
