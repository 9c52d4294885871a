// Stand-in for the Hyphenate IM SDK: contacts, friend invitations and the blacklist.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Contacts, pending invitations and blacklists live only in these in-memory maps, which are lost
 * when the process ends and shared only through this one manager, whereas the Hyphenate SDK keeps
 * them on its server.
 */
public class EMContactManager {

    private final EMClient client;
    private EMContactListener contactListener;
    /** 用户 -> 好友 */
    private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    /** 被邀请人 -> (邀请人 -> 理由) */
    private final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();
    private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void setContactListener(EMContactListener listener) {
        synchronized (this) {
            contactListener = listener;
        }
        client.deliverPending();
    }

    private synchronized Set<String> contactsOf(String user) {
        Set<String> set = contacts.get(user);
        if (set == null) {
            set = new LinkedHashSet<String>();
            contacts.put(user, set);
        }
        return set;
    }

    /** 向 username 发出好友邀请 */
    public void addContact(String username, final String reason) throws HyphenateException {
        final String me = client.requireUser();
        String to = username.toLowerCase();
        if (to.equals(me)) {
            throw new HyphenateException(204, "can not add yourself");
        }
        synchronized (this) {
            Map<String, String> received = invitations.get(to);
            if (received == null) {
                received = new HashMap<String, String>();
                invitations.put(to, received);
            }
            received.put(me, reason);
        }
        client.post(to, new EMClient.Event() {
            public boolean tell() {
                EMContactListener listener = contactListener;
                if (listener == null) {
                    return false;
                }
                listener.onContactInvited(me, reason);
                return true;
            }
        });
    }

    /** 同意 username 的好友邀请：双方互为好友，双方的监听者得知 */
    public void acceptInvitation(String username) throws HyphenateException {
        final String me = client.requireUser();
        final String from = username.toLowerCase();
        synchronized (this) {
            Map<String, String> received = invitations.get(me);
            if (received == null || !received.containsKey(from)) {
                throw new HyphenateException(404, "no invitation from " + username);
            }
            received.remove(from);
            contactsOf(me).add(from);
            contactsOf(from).add(me);
        }
        client.post(from, new EMClient.Event() {
            public boolean tell() {
                EMContactListener listener = contactListener;
                if (listener == null) {
                    return false;
                }
                listener.onContactAgreed(me);
                listener.onContactAdded(me);
                return true;
            }
        });
        client.post(me, new EMClient.Event() {
            public boolean tell() {
                EMContactListener listener = contactListener;
                if (listener == null) {
                    return false;
                }
                listener.onContactAdded(from);
                return true;
            }
        });
    }

    /** 拒绝 username 的好友邀请 */
    public void declineInvitation(String username) throws HyphenateException {
        final String me = client.requireUser();
        String from = username.toLowerCase();
        synchronized (this) {
            Map<String, String> received = invitations.get(me);
            if (received == null || received.remove(from) == null) {
                throw new HyphenateException(404, "no invitation from " + username);
            }
        }
        client.post(from, new EMClient.Event() {
            public boolean tell() {
                EMContactListener listener = contactListener;
                if (listener == null) {
                    return false;
                }
                listener.onContactRefused(me);
                return true;
            }
        });
    }

    /** 删除好友，对方的监听者得知 */
    public void deleteContact(String username) throws HyphenateException {
        final String me = client.requireUser();
        String other = username.toLowerCase();
        synchronized (this) {
            if (!contactsOf(me).remove(other)) {
                throw new HyphenateException(404, username + " is not a contact");
            }
            contactsOf(other).remove(me);
        }
        client.post(other, new EMClient.Event() {
            public boolean tell() {
                EMContactListener listener = contactListener;
                if (listener == null) {
                    return false;
                }
                listener.onContactDeleted(me);
                return true;
            }
        });
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        String me = client.requireUser();
        synchronized (this) {
            return new ArrayList<String>(contactsOf(me));
        }
    }

    public List<String> getBlackListUsernames() {
        String me = client.getCurrentUser();
        synchronized (this) {
            List<String> list = me == null ? null : blackLists.get(me);
            return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
        }
    }

    /**
     * Nothing is fetched here: this returns the same local copy as getBlackListUsernames, where
     * the SDK asks its server.
     */
    public List<String> getBlackListFromServer() throws HyphenateException {
        client.requireUser();
        return getBlackListUsernames();
    }

    /**
     * This only replaces the current user's in-memory list with a copy, where the SDK sends the
     * list to its server.
     */
    public void saveBlackList(List<String> usernames) throws HyphenateException {
        String me = client.requireUser();
        synchronized (this) {
            blackLists.put(me, new ArrayList<String>(usernames));
        }
    }
}
