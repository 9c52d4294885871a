/*
 * Paged list of teacher records: BasePageEntity supplies the paging data and paginateData holds
 * the current page's TeacherDataEntity items, null until set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class TeacherResultEntity extends BasePageEntity {
	private List<TeacherDataEntity> paginateData;

	public List<TeacherDataEntity> getPaginateData() {
		return paginateData;
	}

	public void setPaginateData(List<TeacherDataEntity> paginateData) {
		this.paginateData = paginateData;
	}

	
	
}
