/*
 * Splits discussion members into two lists of DiscussMemberDataEntity, attenders and absentees.
 * The two lists are set independently, so nothing stops a member from appearing in both lists or
 * in neither.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 获取围观数据
 *
 */
public class DiscussMemberEntity extends CommonEntity {

	/**
	 * 讨论参加人列表
	 */
	private List<DiscussMemberDataEntity> attenderList;
	
	/**
	 * 讨论未参加人列表
	 */
	private List<DiscussMemberDataEntity> absenteeList;

	public List<DiscussMemberDataEntity> getAttenderList() {
		return attenderList;
	}

	public void setAttenderList(List<DiscussMemberDataEntity> attenderList) {
		this.attenderList = attenderList;
	}

	public List<DiscussMemberDataEntity> getAbsenteeList() {
		return absenteeList;
	}

	public void setAbsenteeList(List<DiscussMemberDataEntity> absenteeList) {
		this.absenteeList = absenteeList;
	}
	
}
