/*
 * Integer codes, 1 through 10 with none repeated, that name app events such as going back to an
 * earlier list level, ask list changes, a pushed message arriving or closing the start page.
 */
package net.ralrivel.project.wisdom.common.eventbus;

public class EventBusConsts {
	//切换到之前的列表级别
	public static final int ON_ACTIVE_HOME_LIST_LEVEL = 1;
	
	//批改题目状态改变
	public static final int ON_ASK_LIST_CHANGED = 2;
	
	//批改题目删除状态改变
	public static final int ON_ASK_LIST_EDIT_CHANGED = 3;
	
	//批量删除完成整体重新赋值
	public static final int ON_ASK_DELETE_LIST_CHANGED = 4;
	
	//题目提交成功
	public static final int ON_ASK_COMMIT_FAQ_SUCC = 5;
	
	//收到push消息
	public static final int ON_PUSH_MESSAGE_ARRIVED_EVENT = 6;
	
	//登录后主页成功，关闭启动页
	public static final int ON_FINISH_MAINTABACTIVITY = 7;

	public static final int SHOW_LOCAL_DELETE_PIC = 8;

    public static final int SIGN_SUCCESS_BACK = 9;

	public static final int CLOSE_START_SIGN = 10;
}
