/*
 * Mutable contact record: phone number, name, sameGroup, user id, username, an avatar Drawable, a
 * sortKey and a status, each with a getter and setter. It does not extend CommonEntity, so it
 * carries none of that type's members.
 */
package net.ralrivel.project.wisdom.entity;

import android.graphics.drawable.Drawable;

public class ContactEntity {

    private String phoneNumber;
    private String name;
    private int sameGroup;
    private String userId;
    private String username;
    /** 手机通讯录里的头像，不随服务器的 JSON 读写 */
    private transient Drawable avatar;
    private String sortKey;
    private int status;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSameGroup() {
        return sameGroup;
    }

    public void setSameGroup(int sameGroup) {
        this.sameGroup = sameGroup;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Drawable getAvatar() {
        return avatar;
    }

    public void setAvatar(Drawable avatar) {
        this.avatar = avatar;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
