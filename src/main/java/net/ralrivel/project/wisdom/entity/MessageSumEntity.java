/*
 * Summary of one message category: an icon resource id, a message type, a username and an unread
 * count. There are only getters, so the ints default to 0.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class MessageSumEntity extends CommonEntity {

    private int iconResId;
    private String messageType;
    private String username;
    private int unReadNum;

    public int getIconResId() {
        return iconResId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getUsername() {
        return username;
    }

    public int getUnReadNum() {
        return unReadNum;
    }
}
