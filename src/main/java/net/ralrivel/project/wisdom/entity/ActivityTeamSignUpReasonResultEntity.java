/*
 * Adds one string field to CommonEntity, and it stays null until setSignUpReason is called.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 获取组队报名拒绝原因
 *
 */
public class ActivityTeamSignUpReasonResultEntity extends CommonEntity {
	   /**
	    * 组队报名拒绝原因
		*/
	   private String signUpReason;

	public String getSignUpReason() {
		return signUpReason;
	}

	public void setSignUpReason(String signUpReason) {
		this.signUpReason = signUpReason;
	}
}
