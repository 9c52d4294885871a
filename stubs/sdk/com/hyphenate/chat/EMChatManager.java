// Stand-in for the Hyphenate IM SDK: conversations, sending and saving messages.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Each user has their own conversations. A sent message is kept in the sender's conversation
 * and a received copy goes to the receiver (every other member for a group), whose message
 * listeners are told when that user is logged in.
 */
public class EMChatManager {

    private final EMClient client;
    private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();
    /** 用户 -> (会话 id -> 会话) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        client.deliverPending();
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** 会话都在内存中，无需加载 */
    public void loadAllConversations() {
    }

    private synchronized EMConversation conversationOf(String owner, String id, EMMessage.ChatType chatType) {
        Map<String, EMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            conversations.put(owner, map);
        }
        EMConversation conversation = map.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, chatType == EMMessage.ChatType.GroupChat
                    ? EMConversationType.GroupChat : EMConversationType.Chat);
            map.put(id, conversation);
        }
        return conversation;
    }

    /** 当前用户的会话，不存在时返回 null */
    public synchronized EMConversation getConversation(String id) {
        Map<String, EMConversation> map = conversations.get(client.getCurrentUser());
        return map == null ? null : map.get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> map = conversations.get(client.getCurrentUser());
        return map == null ? new LinkedHashMap<String, EMConversation>() : new LinkedHashMap<String, EMConversation>(map);
    }

    /**
     * deleteMessages is ignored and only the in-memory entry goes; in the SDK, true also removes
     * the conversation's stored messages.
     */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        Map<String, EMConversation> map = conversations.get(client.getCurrentUser());
        return map != null && map.remove(id) != null;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** 把消息存进当前用户对应的会话，不发送 */
    public void saveMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (me == null) {
            return;
        }
        conversationOf(me, message.conversationId(), message.getChatType()).appendMessage(message);
    }

    /** 是否设置了免打扰属性 */
    public boolean isSilentMessage(EMMessage message) {
        return message.getBooleanAttribute("em_ignore_notification", false);
    }

    /** 发送：存入自己的会话，并把收到的拷贝交给收方 */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String me;
        List<String> receivers = new ArrayList<String>();
        try {
            me = client.requireUser();
            message.setFrom(me);
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                EMGroup group = client.groupManager().getGroup(message.getTo());
                if (group == null || !group.getMembers().contains(me)) {
                    throw new HyphenateException(602, "not in group " + message.getTo());
                }
                receivers.addAll(group.getMembers());
                receivers.remove(me);
            } else {
                receivers.add(message.getTo().toLowerCase());
            }
        } catch (HyphenateException e) {
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getMessage());
            }
            return;
        }
        saveMessage(message);
        for (String receiver : receivers) {
            final EMMessage copy = message.copyForReceiver();
            conversationOf(receiver, copy.conversationId(), copy.getChatType()).appendMessage(copy);
            client.post(receiver, new EMClient.Event() {
                public boolean tell() {
                    List<EMMessageListener> all;
                    synchronized (EMChatManager.this) {
                        all = new ArrayList<EMMessageListener>(listeners);
                    }
                    if (all.isEmpty()) {
                        return false;
                    }
                    List<EMMessage> list = Collections.singletonList(copy);
                    for (EMMessageListener listener : all) {
                        if (copy.getType() == EMMessage.Type.CMD) {
                            listener.onCmdMessageReceived(list);
                        } else {
                            listener.onMessageReceived(list);
                        }
                    }
                    return true;
                }
            });
        }
        // The callback runs on the calling thread before sendMessage returns, and onProgress is
        // never called; the SDK sends in the background and calls back from its own thread.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
