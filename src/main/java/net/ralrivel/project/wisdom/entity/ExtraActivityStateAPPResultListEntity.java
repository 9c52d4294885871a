/*
 * Carries one extra-activity state as an int id paired with a display name, through plain
 * accessors; the id reads 0 and the name null until set.
 */
package net.ralrivel.project.wisdom.entity;

public class ExtraActivityStateAPPResultListEntity extends CommitEntity {
	private int extraActivityStateId;
	private String extraActivityStateName;

	public void setExtraActivityStateId(int extraActivityStateId) {
		this.extraActivityStateId = extraActivityStateId;
	}

	public void setExtraActivityStateName(String extraActivityStateName) {
		this.extraActivityStateName = extraActivityStateName;
	}

	public int getExtraActivityStateId() {
		return extraActivityStateId;
	}

	public String getExtraActivityStateName() {
		return extraActivityStateName;
	}
}
