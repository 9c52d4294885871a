// Stand-in for the Hyphenate IM SDK: the client, an in-memory IM service in this process.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Log-in state, nicks and the event mailboxes of every user. Events for a user are told to the
 * listeners at once when that user is logged in and a listener is there, else they wait until
 * then (as offline events do).
 */
public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    /** 一条等待收听者的事件；没有收听者时返回 false，留在信箱里 */
    interface Event {
        boolean tell();
    }

    private String currentUser;
    private final Map<String, String> nicks = new HashMap<String, String>();
    private final Map<String, List<Event>> mailboxes = new HashMap<String, List<Event>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatManager chatManager = new EMChatManager(this);

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** 用户名不分大小写；空用户名或空密码登录失败 */
    public void login(String username, String password, EMCallBack callback) {
        // Any non-empty password is accepted and the callback runs on the calling thread; the SDK
        // checks the credentials with the server and calls back from a background thread.
        if (username == null || username.trim().length() == 0 || password == null || password.length() == 0) {
            callback.onError(101, "invalid user name or password");
            return;
        }
        List<EMConnectionListener> listeners;
        synchronized (this) {
            currentUser = username.trim().toLowerCase();
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        for (EMConnectionListener listener : listeners) {
            listener.onConnected();
        }
        callback.onSuccess();
        deliverPending();
    }

    /**
     * unbindToken is ignored, and the callback runs at once on the calling thread, while the SDK
     * logs out in the background.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /**
     * Log-in state lives only in this object, so it is false after the process restarts; the SDK
     * remembers an earlier login.
     */
    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        nicks.put(currentUser, nick);
        return true;
    }

    /** 已登录时新加的监听者立刻得知已连接 */
    public void addConnectionListener(EMConnectionListener listener) {
        boolean connected;
        synchronized (this) {
            connectionListeners.add(listener);
            connected = currentUser != null;
        }
        if (connected) {
            listener.onConnected();
        }
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    synchronized String requireUser() throws HyphenateException {
        if (currentUser == null) {
            throw new HyphenateException(201, "not logged in");
        }
        return currentUser;
    }

    /** 把事件交给 user：在线且有人收听则立刻告知，否则留到该用户登录、收听时 */
    void post(String user, Event event) {
        synchronized (this) {
            List<Event> box = mailboxes.get(user);
            if (box == null) {
                box = new ArrayList<Event>();
                mailboxes.put(user, box);
            }
            box.add(event);
        }
        deliverPending();
    }

    /** 告知当前用户信箱里能被收听的事件 */
    void deliverPending() {
        List<Event> events;
        synchronized (this) {
            if (currentUser == null || !mailboxes.containsKey(currentUser)) {
                return;
            }
            events = new ArrayList<Event>(mailboxes.get(currentUser));
        }
        List<Event> told = new ArrayList<Event>();
        for (Event event : events) {
            if (event.tell()) {
                told.add(event);
            }
        }
        synchronized (this) {
            List<Event> box = mailboxes.get(currentUser);
            if (box != null) {
                for (Iterator<Event> it = box.iterator(); it.hasNext();) {
                    if (told.contains(it.next())) {
                        it.remove();
                    }
                }
            }
        }
    }
}
