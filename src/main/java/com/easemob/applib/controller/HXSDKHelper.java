/*
 * Holds the app-wide Hyphenate session state: the account name and password, and three flags that
 * record whether groups, contacts and the blacklist have been synced with the server. The
 * constructor registers the single instance, so getInstance returns null until a subclass has been
 * built. logout calls EMClient and runs reset, which clears the account and the flags, only after
 * the server reports success. Subclasses extend reset and notifyForRecevingEvents. Each of the
 * three fetch methods runs one blocking server call on a new thread and reports through the
 * caller's callback, while the sync flags are set separately through the notify methods.
 */
package com.easemob.applib.controller;

import java.util.List;

import android.content.Context;

import com.easemob.applib.model.HXSDKModel;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import net.ralrivel.project.wisdom.global.NotifationManager;

/**
 * 环信帮助类：保存登录的环信帐号、与服务器同步群组/好友/黑名单的状态，并退出环信
 */
public class HXSDKHelper {

    /**
     * Static instance written by the constructor; a second construction replaces it.
     */
    private static HXSDKHelper me;

    protected Context appContext;

    private HXSDKModel model = new HXSDKModel();

    private String hxId;

    private String password;

    private boolean groupsSynced;

    private boolean contactsSynced;

    private boolean blackListSynced;

    protected HXSDKHelper(Context context) {
        // Prefers the application context so the helper does not hold on to an Activity; falls
        // back to the given context when getApplicationContext returns null.
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    public Context getAppContext() {
        return appContext;
    }

    public HXSDKModel getModel() {
        return model;
    }

    /** 新消息的声音、振动提醒 */
    public NotifationManager getNotifier() {
        return NotifationManager.getInstance();
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    /** 登录的环信帐号（未经 setHXId 时为环信客户端已登录的帐号），未登录时为 null */
    public String getUserName() {
        return hxId != null ? hxId : EMClient.getInstance().getCurrentUser();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // State is cleared before the caller's callback runs, so the callback already sees
                // getUserName falling back to EMClient and all sync flags false.
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                // On failure nothing is reset, so account, password and sync flags stay as they
                // were.
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /** 退出后清除帐号和同步状态 */
    protected void reset() {
        hxId = null;
        password = null;
        groupsSynced = false;
        contactsSynced = false;
        blackListSynced = false;
    }

    public boolean isGroupsSyncedWithServer() {
        return groupsSynced;
    }

    public boolean isContactsSyncedWithServer() {
        return contactsSynced;
    }

    public boolean isBlackListSyncedWithServer() {
        return blackListSynced;
    }

    public void noitifyGroupSyncListeners(boolean success) {
        // Only stores the flag; no listener is called here. Passing false after a failed sync
        // marks the data as unsynced again.
        groupsSynced = success;
    }

    public void notifyContactsSyncListener(boolean success) {
        contactsSynced = success;
    }

    public void notifyBlackListSyncListener(boolean success) {
        blackListSynced = success;
    }

    /** 群组、好友都同步后开始接收消息事件；子类决定如何处理 */
    public void notifyForRecevingEvents() {
    }

    /** 在新线程里从服务器取加入的群组 */
    public void asyncFetchGroupsFromServer(final EMCallBack callback) {
        // Each call starts a fresh thread. The callback runs on that background thread, not the UI
        // thread, and must not be null because it is called without a check.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The returned group list is discarded here; only success, or the exception's
                    // code and message, reach the callback.
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    callback.onSuccess();
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        }.start();
    }

    /** 在新线程里从服务器取好友用户名 */
    public void asyncFetchContactsFromServer(final EMValueCallBack<List<String>> callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The server's username list goes straight to onSuccess; any
                    // HyphenateException becomes onError with its code and message.
                    callback.onSuccess(EMClient.getInstance().contactManager().getAllContactsFromServer());
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        }.start();
    }

    /** 在新线程里从服务器取黑名单 */
    public void asyncFetchBlackListFromServer(final EMValueCallBack<List<String>> callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(EMClient.getInstance().contactManager().getBlackListFromServer());
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        }.start();
    }
}
