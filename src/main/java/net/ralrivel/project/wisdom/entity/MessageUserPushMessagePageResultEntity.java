/*
 * Adds a paginateData field, holding a push-message list wrapper, to BasePageEntity. The wrapper
 * is null until set.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class MessageUserPushMessagePageResultEntity extends BasePageEntity{

	private MessageUserPushMessageListResultEntity paginateData;

	public MessageUserPushMessageListResultEntity getPaginateData() {
		return paginateData;
	}

	public void setPaginateData(
			MessageUserPushMessageListResultEntity paginateData) {
		this.paginateData = paginateData;
	}
	
}
