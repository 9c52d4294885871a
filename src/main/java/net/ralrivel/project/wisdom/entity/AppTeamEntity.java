/*
 * A team with an open state, name, id, member count, group id and a flag for whether group chat is
 * closed.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class AppTeamEntity extends CommonEntity {

    private int openState;
    private String name;
    private String id;
    /**
     * memberCount is an int that is 0 when unset, and it is not tied to any member list here.
     */
    private int memberCount;
    private String groupId;
    private boolean closeGroupChat;

    public int getOpenState() {
        return openState;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isCloseGroupChat() {
        return closeGroupChat;
    }
}
