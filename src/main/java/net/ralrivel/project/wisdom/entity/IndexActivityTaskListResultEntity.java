/*
 * Holds the extra-activity home page data as two lists: recommended tasks as flat
 * IndexExtraActivityTaskResultEntity items, and tasks grouped by channel as
 * IndexActivityChannelTaskResultEntity items, each with its own task list. Both are stored by
 * reference through plain accessors and read null until set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 课外活动首页
 */
public class IndexActivityTaskListResultEntity extends CommonEntity {

	/**
	 * 兴趣推荐活动集合
	 */
	private List<IndexExtraActivityTaskResultEntity> indexInterestExtraActivityTaskList;
	/**
	 * 已报名活动集合
	 */
	private List<IndexActivityChannelTaskResultEntity> indexActivityChannelTaskResultList;

	public List<IndexExtraActivityTaskResultEntity> getIndexInterestExtraActivityTaskList() {
		return indexInterestExtraActivityTaskList;
	}

	/**
	 * The two lists are independent. The same task may appear in both, and nothing here removes
	 * duplicates.
	 */
	public void setIndexInterestExtraActivityTaskList(
			List<IndexExtraActivityTaskResultEntity> indexInterestExtraActivityTaskList) {
		this.indexInterestExtraActivityTaskList = indexInterestExtraActivityTaskList;
	}

	public List<IndexActivityChannelTaskResultEntity> getIndexActivityChannelTaskResultList() {
		return indexActivityChannelTaskResultList;
	}

	public void setIndexActivityChannelTaskResultList(
			List<IndexActivityChannelTaskResultEntity> indexActivityChannelTaskResultList) {
		this.indexActivityChannelTaskResultList = indexActivityChannelTaskResultList;
	}
}
