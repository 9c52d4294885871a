/*
 * Holds two int values for a single task, an audit-state code and a student count, next to
 * whatever CommonEntity supplies; the accessors only store and return them, and both read 0 until
 * set.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class SingleTaskEntity extends CommonEntity{
	private int finishAuditState;
	private int studentNum;
	public int getFinishAuditState() {
		return finishAuditState;
	}
	public void setFinishAuditState(int finishAuditState) {
		this.finishAuditState = finishAuditState;
	}
	public int getStudentNum() {
		return studentNum;
	}
	public void setStudentNum(int studentNum) {
		this.studentNum = studentNum;
	}

	
}
