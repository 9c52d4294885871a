/*
 * Describes one work item: its id, name and description, plus the labels as
 * ActivityTeamWorkLabelVOResultEntity and the attachments as
 * ActivityWorkDetailAttachmentResultEntity. Every field is a plain stored value with no checks, so
 * an unset list is null rather than empty.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityWorkDetailResultEntity extends CommonEntity {
	//作品id
	private String extraActivityWorkId;
	
	
	//作品名称
    private String name;

    //作品描述
    private String description;

  //标签(技能)路径返回结果
    private List<ActivityTeamWorkLabelVOResultEntity> workLabels;

  //附件url路径
    private List<ActivityWorkDetailAttachmentResultEntity> workAttachmentList;

  

	public String getExtraActivityWorkId() {
		return extraActivityWorkId;
	}

	public void setExtraActivityWorkId(String extraActivityWorkId) {
		this.extraActivityWorkId = extraActivityWorkId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the stored list itself, so callers that edit it change this entity's labels too.
	 */
	public List<ActivityTeamWorkLabelVOResultEntity> getWorkLabels() {
		return workLabels;
	}

	public void setWorkLabels(List<ActivityTeamWorkLabelVOResultEntity> workLabels) {
		this.workLabels = workLabels;
	}

	public List<ActivityWorkDetailAttachmentResultEntity> getWorkAttachmentList() {
		return workAttachmentList;
	}

	/**
	 * Keeps the passed reference as it is, null included, so readers of getWorkAttachmentList must
	 * handle a missing list.
	 */
	public void setWorkAttachmentList(
			List<ActivityWorkDetailAttachmentResultEntity> workAttachmentList) {
		this.workAttachmentList = workAttachmentList;
	}
	
	

}
