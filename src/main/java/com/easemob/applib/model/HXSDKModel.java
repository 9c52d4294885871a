/*
 * Holds the new-message alert switches; each starts true and nothing here changes them, so every
 * getter on any instance returns true.
 */
package com.easemob.applib.model;

/**
 * 环信新消息提醒设置：是否提醒、是否振动、是否响铃（默认都开启）
 */
public class HXSDKModel {

    private boolean settingMsgNotification = true;
    private boolean settingMsgVibrate = true;
    private boolean settingMsgSound = true;

    public boolean getSettingMsgNotification() {
        return settingMsgNotification;
    }

    public boolean getSettingMsgVibrate() {
        return settingMsgVibrate;
    }

    public boolean getSettingMsgSound() {
        return settingMsgSound;
    }
}
