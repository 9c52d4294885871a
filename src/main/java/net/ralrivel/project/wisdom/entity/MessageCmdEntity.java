/*
 * Extends the notification message type with chat fields: an int chat type, a username, the chat
 * SDK's message type and text content, all settable. The nested Type class is empty and distinct
 * from EMMessage.Type, which is what the type field holds.
 */
package net.ralrivel.project.wisdom.entity;

import com.hyphenate.chat.EMMessage;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class MessageCmdEntity extends NotifationMessage {

    private int chatType;
    private String username;
    private EMMessage.Type type;
    private String txtContent;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public EMMessage.Type getType() {
        return type;
    }

    public void setType(EMMessage.Type type) {
        this.type = type;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }

    public static class Type extends CommonEntity {
    }
}
