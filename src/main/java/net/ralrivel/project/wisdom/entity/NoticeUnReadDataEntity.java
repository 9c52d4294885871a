/*
 * Carries the two unread counters shown on the student home page, one for notices and one for push
 * messages.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/** 
 * 学生端首页通知数据
 *  
 * */
public class NoticeUnReadDataEntity extends CommonEntity{
	/**
	 * Both are int fields, so a count that is never set reads back as 0, not null.
	 */
	private int unreadNoticeCount;
	private int unreadPushMessageCount;
	
	public int getUnreadNoticeCount() {
		return unreadNoticeCount;
	}
	public void setUnreadNoticeCount(int unreadNoticeCount) {
		this.unreadNoticeCount = unreadNoticeCount;
	}
	public int getUnreadPushMessageCount() {
		return unreadPushMessageCount;
	}
	public void setUnreadPushMessageCount(int unreadPushMessageCount) {
		this.unreadPushMessageCount = unreadPushMessageCount;
	}
	
}
