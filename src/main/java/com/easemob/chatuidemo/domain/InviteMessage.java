/*
 * Plain record for one invite or request; DemoDBManager writes and reads it field by field, one
 * column per field.
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;

/**
 * 好友邀请、入群申请/邀请的记录
 */
public class InviteMessage implements Serializable {

    /** 数据库按 ordinal 保存，只能在末尾添加 */
    public enum InviteMesageStatus {
        /** 被邀请加为好友 */
        BEINVITEED,
        /** 被拒绝 */
        BEREFUSED,
        /** 对方同意 */
        BEAGREED,
        /** 有人申请入群 */
        BEAPPLYED,
        /** 我已同意 */
        AGREED,
        /** 我已拒绝 */
        REFUSED,
        /** 被邀请入群 */
        GROUPINVITATION
    }

    /**
     * Zero until DemoDBManager.saveMessage stores the row and writes back the generated id, which
     * updateMessage by id then uses.
     */
    private int id;
    /**
     * Sender key: update, delete and existence checks in DemoDBManager match rows on this value.
     */
    private String from;
    /**
     * Stored in an INTEGER column and read back with getLong, so the full long range survives.
     */
    private long time;
    private String reason;
    /**
     * Must be set before saving, because saveMessage stores its ordinal; on load the value is
     * rebuilt by indexing values().
     */
    private InviteMesageStatus status;
    private String groupId;
    private String groupName;
    private String groupInviter;
    private String realName;
    private String nick;
    private String avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupInviter() {
        return groupInviter;
    }

    public void setGroupInviter(String groupInviter) {
        this.groupInviter = groupInviter;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
