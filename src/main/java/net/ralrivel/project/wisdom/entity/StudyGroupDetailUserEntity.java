/*
 * One group member with avatar, nickname, real name, user id, user name and an int state, all
 * read-only. Three fields can be changed by callers: showType, sortKey and teamLeader.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyGroupDetailUserEntity extends CommonEntity {
    private String avatar;
    private String nick;
    private String realName;
    private int showType;
    /**
     * Settable on its own, so a sort key can be assigned after the member is built; nothing here
     * derives it from realName or nick.
     */
    private String sortKey;
    private int state;
    private String userId;
    private String userName;
    /**
     * Starts false and changes only through setTeamLeader.
     */
    private boolean teamLeader;

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getRealName() {
        return realName;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isTeamLeader() {
        return teamLeader;
    }

    public void setTeamLeader(boolean teamLeader) {
        this.teamLeader = teamLeader;
    }
}
