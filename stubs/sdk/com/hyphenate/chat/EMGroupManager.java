// Stand-in for the Hyphenate IM SDK: chat groups.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

/**
 * The app's study groups get their group ids from the app server, which opens the IM group for
 * the team; here a group id first asked for is opened then, with the asking user as owner and
 * member.
 */
public class EMGroupManager {

    private final EMClient client;
    private final List<EMGroupChangeListener> listeners = new ArrayList<EMGroupChangeListener>();
    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        client.deliverPending();
    }

    public synchronized void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<EMGroupChangeListener> listeners() {
        return new ArrayList<EMGroupChangeListener>(listeners);
    }

    /** 群组都在内存中，无需加载 */
    public void loadAllGroups() {
    }

    /** 本地已有的群组，没有时返回 null */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        String me = client.requireUser();
        if (groupId == null || groupId.trim().length() == 0) {
            throw new HyphenateException(600, "group id is empty");
        }
        synchronized (this) {
            EMGroup group = groups.get(groupId);
            if (group == null) {
                // An unknown id opens a new group named after the id; the SDK's getGroupFromServer
                // fails for a group that does not exist.
                group = new EMGroup(groupId, groupId, me);
                group.addMember(me);
                groups.put(groupId, group);
            }
            return group;
        }
    }

    /** 当前用户所在的群 */
    public List<EMGroup> getAllGroups() {
        String me = client.getCurrentUser();
        List<EMGroup> joined = new ArrayList<EMGroup>();
        synchronized (this) {
            for (EMGroup group : groups.values()) {
                if (group.getMembers().contains(me)) {
                    joined.add(group);
                }
            }
        }
        return joined;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        client.requireUser();
        return getAllGroups();
    }

    private EMGroup existingGroup(String groupId) throws HyphenateException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException(600, "no group " + groupId);
        }
        return group;
    }

    /** 群主同意 username 的入群申请，申请人的监听者得知 */
    public void acceptApplication(String username, String groupId) throws HyphenateException {
        // Nothing checks that the caller owns the group; the SDK lets only the owner or an admin
        // approve an application.
        final String me = client.requireUser();
        final EMGroup group = existingGroup(groupId);
        group.addMember(username.toLowerCase());
        client.post(username.toLowerCase(), new EMClient.Event() {
            public boolean tell() {
                List<EMGroupChangeListener> all = listeners();
                if (all.isEmpty()) {
                    return false;
                }
                for (EMGroupChangeListener listener : all) {
                    listener.onApplicationAccept(group.getGroupId(), group.getGroupName(), me);
                }
                return true;
            }
        });
    }

    /** 接受 inviter 的入群邀请，邀请人的监听者得知 */
    public EMGroup acceptInvitation(String groupId, String inviter) throws HyphenateException {
        final String me = client.requireUser();
        final EMGroup group = existingGroup(groupId);
        group.addMember(me);
        if (inviter != null) {
            client.post(inviter.toLowerCase(), new EMClient.Event() {
                public boolean tell() {
                    List<EMGroupChangeListener> all = listeners();
                    if (all.isEmpty()) {
                        return false;
                    }
                    for (EMGroupChangeListener listener : all) {
                        listener.onInvitationAccepted(group.getGroupId(), me, null);
                    }
                    return true;
                }
            });
        }
        return group;
    }
}
