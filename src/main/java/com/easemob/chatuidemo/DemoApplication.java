package com.easemob.chatuidemo;

/**
 * 环信相关的全局值（应用本身是 WisdomApplication）
 */
public class DemoApplication {

    /** 当前用户在环信中的昵称，登录成功后同步给环信 */
    public static String currentUserNick = "";
}
