/*
 * Paged result of task items: BasePageEntity supplies the paging data and paginateData holds the
 * current page's TaskItemEntity list, null until set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class TaskInfoEntity  extends BasePageEntity {
	private  List<TaskItemEntity > paginateData;

	public List<TaskItemEntity > getPaginateData() {
		return paginateData;
	}

	public void setPaginateData(List<TaskItemEntity > paginateData) {
		this.paginateData = paginateData;
	}

	
}
