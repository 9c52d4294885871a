/*
 * Carries two evaluation tallies, unevaluated and evaluated counts, alongside CommonEntity's
 * fields; each setter stores its argument into the field its name refers to, and both counts read
 * 0 until set.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherEvaluatingGetCountEntity  extends CommonEntity{
	private int unEvaluatingCount;
	private int evaluatedCount;
	public int getUnEvaluatingCount() {
		return unEvaluatingCount;
	}
	public void setUnEvaluatingCount(int areadyTotal) {
		this.unEvaluatingCount = areadyTotal;
	}
	public int getEvaluatedCount() {
		return evaluatedCount;
	}
	public void setEvaluatedCount(int unTotal) {
		this.evaluatedCount = unTotal;
	}
	

}
