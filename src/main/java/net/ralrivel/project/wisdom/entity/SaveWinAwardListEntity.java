/*
 * Carries one certificate level code together with the list of award users it applies to, filled
 * either by the two-argument constructor or by setters after the no-argument one.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class SaveWinAwardListEntity extends CommonEntity {
	private String certificateLevelCode;
	private List<AwardUserListEntity> userList;
	
	public SaveWinAwardListEntity() {
		
	}
	
	public SaveWinAwardListEntity(String certificateLevelCode,
			List<AwardUserListEntity> userList) {
		super();
		this.certificateLevelCode = certificateLevelCode;
		this.userList = userList;
	}

	public void setCertificateLevelCode(String certificateLevelCode){
		this.certificateLevelCode = certificateLevelCode;
	}

	public void setUserList(List<AwardUserListEntity> userList){
		this.userList = userList;
	}

	public String getCertificateLevelCode(){
		return this.certificateLevelCode;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it show up in this entity.
	 */
	public List<AwardUserListEntity> getUserList(){
		return this.userList;
	}
}
