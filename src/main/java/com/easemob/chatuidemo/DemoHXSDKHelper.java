/*
 * Extends the base helper with a cached contact map, a lazily made profile manager and one
 * Hyphenate message listener. getInstance builds the singleton on first use through the base
 * constructor and casts the stored instance. Contacts load from DemoDBManager on first request
 * once an account name is known. reset drops that cache and closes the database after the base
 * state is cleared. notifyForRecevingEvents registers the listener at most once and turns incoming
 * chat and command messages into notifications.
 */
package com.easemob.chatuidemo;

import java.util.List;
import java.util.Map;

import android.content.Context;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.parse.UserProfileManager;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.NotifationManager;

/**
 * 应用的环信帮助类：好友列表缓存、用户资料，以及收到消息时的通知
 */
public class DemoHXSDKHelper extends HXSDKHelper {

    /** 内存中的好友列表，key 为用户名 */
    private Map<String, User> contactList;

    private UserProfileManager userProfileManager;

    private EMMessageListener messageListener;

    protected DemoHXSDKHelper(Context context) {
        super(context);
    }

    /**
     * Synchronized so that two first calls cannot both construct; after the first call the context
     * argument is ignored.
     */
    public static synchronized DemoHXSDKHelper getInstance(Context context) {
        if (HXSDKHelper.getInstance() == null) {
            new DemoHXSDKHelper(context);
        }
        return (DemoHXSDKHelper) HXSDKHelper.getInstance();
    }

    /** 好友列表，首次从本地数据库读取 */
    public Map<String, User> getContactList() {
        // Loads only while an account name is available; otherwise the current field, possibly
        // null, is returned. Once loaded, the map is reused until setContactList or reset replaces
        // it.
        if (getUserName() != null && contactList == null) {
            contactList = DemoDBManager.getInstance().getContactList();
        }
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public UserProfileManager getUserProfileManager() {
        if (userProfileManager == null) {
            userProfileManager = new UserProfileManager();
        }
        return userProfileManager;
    }

    /** 关闭仍打开的聊天页面 */
    public void clearActivity() {
        if (ChatActivity.activityInstance != null) {
            ChatActivity.activityInstance.finish();
        }
    }

    /** 开始接收消息：单聊、群聊消息发通知，透传消息交给通知处理，并刷新界面 */
    @Override
    public void notifyForRecevingEvents() {
        // The null check and the assignment share one lock, so concurrent callers create and
        // register the listener only once; later calls return early.
        synchronized (this) {
            if (messageListener != null) {
                return;
            }
            messageListener = new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    for (EMMessage message : messages) {
                        NotifationManager.getInstance().sendMessageNotification(message);
                    }
                    // The UI refresh happens once per batch, after every message in it has
                    // produced a notification.
                    AppContext.getInstance().hxRefreshUI();
                }

                @Override
                public void onCmdMessageReceived(List<EMMessage> messages) {
                    // Command messages produce notice notifications but no UI refresh.
                    for (EMMessage message : messages) {
                        NotifationManager.getInstance().sendNoticeNotification(message);
                    }
                }

                @Override
                public void onMessageReadAckReceived(List<EMMessage> messages) {
                }

                @Override
                public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
                }

                @Override
                public void onMessageChanged(EMMessage message, Object change) {
                }
            };
        }
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void reset() {
        // Base state is cleared first. Closing the database here makes the next DemoDBManager
        // access reopen a file for whichever account getUserName then reports.
        super.reset();
        contactList = null;
        DemoDBManager.getInstance().closeDB();
    }
}
