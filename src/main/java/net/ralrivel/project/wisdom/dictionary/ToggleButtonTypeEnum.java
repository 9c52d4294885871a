/*
 * Lists ten message and notification switches, coded 1 to 10. Each constant carries a code, a
 * display label and an ext string. parse maps a code back to its constant, and getEnumValues
 * returns all ten in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 开关类型
 * 1:接收新消息提醒
 * 2:显示新消息摘要
 * 3:通知消息
 * 4:私聊消息
 * 5:群聊消息
 * 6:学习组消息
 * 7:圈子消息
 * 8:活动消息
 * 9:系统消息
 * 10:好友验证
 *
 */
public enum ToggleButtonTypeEnum implements IDictionary {
    ReceiveAlert(1, "接收新消息提醒", "receiveAlert"),
    ShowNewMessage(2, "显示新消息摘要", "showNewMessage"),
    NoticeMessage(3, "通知消息", "noticeMessage"),
    PrivacyMessage(4, "私聊消息", "privacyMessage"),
    PartyMessage(5, "群聊消息", "partyMessage"),
    StudyMessage(6, "学习组消息", "studyMessage"),
    CircleMessage(7, "圈子消息", "circleMessage"),
    ActivityMessage(8, "活动消息", "activityMessage"),
    SystemMessage(9, "系统消息", "systemMessage"),
    FriendsValidation(10, "好友验证", "friendsValidation");


    private int value;
    private String label;
    /**
     * Each ext value is the constant's name with a lowercase first letter, for example
     * receiveAlert for ReceiveAlert. getExt is its only accessor.
     */
    private String ext;

    ToggleButtonTypeEnum(int value, String label, String ext) {
        this.value = value;
        this.label = label;
        this.ext = ext;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Ten cases map codes 1 to 10; for example parse(10) gives FriendsValidation, while parse(11)
     * or parse(0) give null.
     */
    public static ToggleButtonTypeEnum parse(int value) {
        ToggleButtonTypeEnum toggleButtonType = null;
        switch (value) {
            case 1:
                toggleButtonType = ToggleButtonTypeEnum.ReceiveAlert;
                break;
            case 2:
                toggleButtonType = ToggleButtonTypeEnum.ShowNewMessage;
                break;
            case 3:
                toggleButtonType = ToggleButtonTypeEnum.NoticeMessage;
                break;
            case 4:
                toggleButtonType = ToggleButtonTypeEnum.PrivacyMessage;
                break;
            case 5:
                toggleButtonType = ToggleButtonTypeEnum.PartyMessage;
                break;
            case 6:
                toggleButtonType = ToggleButtonTypeEnum.StudyMessage;
                break;
            case 7:
                toggleButtonType = ToggleButtonTypeEnum.CircleMessage;
                break;
            case 8:
                toggleButtonType = ToggleButtonTypeEnum.ActivityMessage;
                break;
            case 9:
                toggleButtonType = ToggleButtonTypeEnum.SystemMessage;
                break;
            case 10:
                toggleButtonType = ToggleButtonTypeEnum.FriendsValidation;
                break;
            default:
                break;
        }
        return toggleButtonType;
    }

    /**
     * Returns a fixed-size list backed by a fresh values() array: set is allowed, but add or
     * remove throw UnsupportedOperationException.
     */
    public static List<ToggleButtonTypeEnum> getEnumValues() {
        return Arrays.asList(ToggleButtonTypeEnum.values());
    }
}
