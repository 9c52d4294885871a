/*
 * Describes one notification entry for a module: its id, its type, how many messages are unread
 * and the name to show. It implements Serializable directly, so it can be passed as a serialized
 * value without a CommonEntity base.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 通知的消息提醒
 * 
 * */
public class NotifationMessage implements Serializable{
	/**
	 * NotifationId : 模块id
	 * NotifationType : 模块类型
	 * unReadMessageNum : 未读数量
	 * showName : 显示名称
	 */

	private int NotifationId;
	private int NotifationType;
	private int unReadMessageNum;
	private String showName;
	public int getNotifationId() {
		return NotifationId;
	}
	public void setNotifationId(int notifationId) {
		// The field name starts with a capital letter, so the lowercase parameter does not shadow
		// it and the assignment needs no "this.".
		NotifationId = notifationId;
	}
	
	public int getNotifationType() {
		return NotifationType;
	}
	public void setNotifationType(int notifationType) {
		NotifationType = notifationType;
	}
	public int getUnReadMessageNum() {
		return unReadMessageNum;
	}
	public void setUnReadMessageNum(int unReadMessageNum) {
		this.unReadMessageNum = unReadMessageNum;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
}
