/*
 * Wraps one page of notices: the paging data comes from BasePageEntity, and this class adds only
 * the list of NoticeEntity items on that page.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

/** 
 * Description: 通知列表分页数据
 *  
 * */
public class NoticePageDataEntity extends BasePageEntity {
	/**
	 * paginateData : 通知消息列表
	 */
	private List<NoticeEntity> paginateData;

	public List<NoticeEntity> getPaginateData() {
		return paginateData;
	}

	public void setPaginateData(List<NoticeEntity> paginateData) {
		// Stores the caller's list itself, so later changes to that list show up here.
		this.paginateData = paginateData;
	}
	
	
}
