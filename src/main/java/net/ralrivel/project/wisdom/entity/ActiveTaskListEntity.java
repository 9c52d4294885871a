/*
 * Pairs a start number with a page of activity list data, on top of BasePageEntity.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class ActiveTaskListEntity extends BasePageEntity{

	/**
	 * startNum stays 0 until set and is not derived from paginateData.
	 */
	private int startNum;
	private ActiveListPaginateDataEntity paginateData;
	
	public void setStartNum(int startNum) {
		this.startNum = startNum;
	}

	public int getStartNum() {
		return startNum;
	}
	
	public void setPaginateData(ActiveListPaginateDataEntity paginateData) {
		this.paginateData = paginateData;
	}

	public ActiveListPaginateDataEntity getPaginateData() {
		return paginateData;
	}
}
