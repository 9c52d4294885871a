/*
 * Passes each call straight to the DemoDBManager singleton. The Context argument is not used, so
 * every instance reads and writes the same database, the one for the currently logged-in account.
 */
package com.easemob.chatuidemo.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;

import com.easemob.chatuidemo.domain.InviteMessage;

/**
 * 本地邀请消息表；一条消息按 id 或发送人（好友用户名、群 id 或申请人）找到
 */
public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }

    public Integer saveMessage(InviteMessage message) {
        // Also sets the generated id on the given message.
        return DemoDBManager.getInstance().saveMessage(message);
    }

    public void updateMessage(int msgId, ContentValues values) {
        DemoDBManager.getInstance().updateMessage(msgId, values);
    }

    public void updateMessage(String from, ContentValues values) {
        // Affects every stored message whose sender equals from.
        DemoDBManager.getInstance().updateMessage(from, values);
    }

    public List<InviteMessage> getMessagesList() {
        return DemoDBManager.getInstance().getMessagesList();
    }

    public void deleteMessage(String from) {
        DemoDBManager.getInstance().deleteMessage(from);
    }

    public boolean isExistMessage(String from) {
        return DemoDBManager.getInstance().isExistMessage(from);
    }
}
