/*
 * Serializable wrapper around a list of push-message result entities that holds only the list
 * reference. Java serialization of this object also requires the list and its elements to be
 * serializable.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

public class MessageUserPushMessageListResultEntity implements Serializable{

	private List<MessageUserPushMessageResultEntity> messageUserPushMessageResultList;

	public List<MessageUserPushMessageResultEntity> getMessageUserPushMessageResultList() {
		return messageUserPushMessageResultList;
	}

	public void setMessageUserPushMessageResultList(
			List<MessageUserPushMessageResultEntity> messageUserPushMessageResultList) {
		this.messageUserPushMessageResultList = messageUserPushMessageResultList;
	}
	
}
