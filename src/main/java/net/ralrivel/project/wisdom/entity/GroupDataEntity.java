/*
 * Mutable holder that joins a team's id, name and member count with a chat group. It stores the
 * groupId string beside the EMGroup object from the Hyphenate chat SDK. Unlike most entities here
 * it does not extend CommonEntity, and every field has a setter, so callers build and update it
 * one field at a time.
 */
package net.ralrivel.project.wisdom.entity;

import com.hyphenate.chat.EMGroup;

public class GroupDataEntity {

    private String teamId;
    private String teamName;
    private int memberCount;
    private String groupId;
    /**
     * openState is a plain int whose values are defined outside this class. It reads 0 until
     * setOpenState is called.
     */
    private int openState;
    private EMGroup group;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public EMGroup getGroup() {
        return group;
    }

    /**
     * The stored EMGroup is not checked against groupId, so keep the two in step when updating
     * either one.
     */
    public void setGroup(EMGroup group) {
        this.group = group;
    }
}
