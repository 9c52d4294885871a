/*
 * Holds the home page header data, a list of top advertisements and a list of activity categories,
 * both stored by reference through plain accessors and null until set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 首页头部对象
 */
public class IndexAdvertisementTopListResultEntity extends CommonEntity {
	/**
	 * 首页头部要展示的广告列表
	 */
	private List<IndexAdvertisementTopResultEntity> indexAdvertisementTopResultList;
	/**
	 * 首页活动分类列表
	 */
	private List<IndexActivityCategoryResultEntity> activityCategoryResultList;

	/**
	 * The accessor names say ResultEntityList while the field is indexAdvertisementTopResultList,
	 * so tools that read accessors and tools that read fields see different property names.
	 */
	public List<IndexAdvertisementTopResultEntity> getIndexAdvertisementTopResultEntityList() {
		return indexAdvertisementTopResultList;
	}

	public void setIndexAdvertisementTopResultEntityList(
			List<IndexAdvertisementTopResultEntity> indexAdvertisementTopResultList) {
		this.indexAdvertisementTopResultList = indexAdvertisementTopResultList;
	}

	public List<IndexActivityCategoryResultEntity> getActivityCategoryResultList() {
		return activityCategoryResultList;
	}

	public void setActivityCategoryResultList(
			List<IndexActivityCategoryResultEntity> activityCategoryResultList) {
		this.activityCategoryResultList = activityCategoryResultList;
	}
}
