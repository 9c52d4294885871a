/*
 * Carries a user's sign-up state for a task, the task and activity finish-audit states, and a flag
 * for sub-activities, all as ints with plain accessors.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityTaskInfoUserSignUpStateResultEntity extends CommonEntity {
	/**
	 * 用户报名状态   0=未报名，1=已报名
	 */
    private int signupState = 0;
    /**
     * 任务完成审核状态
     */
	private int finishAuditStateTask;
	/**
	 * 活动完成审核状态
	 */
	private int finishAuditStateActivity;
	/**
	 * 该任务是否拥有作业或考试
	 */
	private int hasSubActivity;

	/**
	 * signupState is explicitly initialised to 0, which the field comment defines as not signed
	 * up. The other three fields also start at 0 by Java default, so a new instance reads all
	 * zeros.
	 */
	public int getSignupState() {
		return signupState;
	}

	public void setSignupState(int signupState) {
		this.signupState = signupState;
	}

	public int getFinishAuditStateTask() {
		return finishAuditStateTask;
	}

	public void setFinishAuditStateTask(int finishAuditStateTask) {
		this.finishAuditStateTask = finishAuditStateTask;
	}

	public int getFinishAuditStateActivity() {
		return finishAuditStateActivity;
	}

	public void setFinishAuditStateActivity(int finishAuditStateActivity) {
		this.finishAuditStateActivity = finishAuditStateActivity;
	}

	public int getHasSubActivity() {
		return hasSubActivity;
	}

	public void setHasSubActivity(int hasSubActivity) {
		this.hasSubActivity = hasSubActivity;
	}
	
}
