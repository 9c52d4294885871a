/*
 * Wraps the list of task categories alongside CommonEntity's fields; the list is null until set
 * and the getter hands back the same reference.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TaskTypeInfoEntity extends CommonEntity{
	private List<TaskTypeEntity > taskCategoryList;

	public List<TaskTypeEntity > getTaskCategoryList() {
		return taskCategoryList;
	}

	public void setTaskCategoryList(List<TaskTypeEntity > taskCategoryList) {
		this.taskCategoryList = taskCategoryList;
	}
}
