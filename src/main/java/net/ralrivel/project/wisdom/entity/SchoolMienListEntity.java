/*
 * Wraps a list of SchoolMienEntity items in a single data field, which stays null until setData is
 * called.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class SchoolMienListEntity extends CommonEntity {
	private List<SchoolMienEntity> data;

	public List<SchoolMienEntity> getData() {
		return data;
	}

	public void setData(List<SchoolMienEntity> data) {
		this.data = data;
	}

}
