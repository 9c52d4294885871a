/*
 * One user receiver with avatar, real name, user id and an int checked flag, all readable and
 * settable. Unlike NoticeChooseReceiverEntity, isChecked has no initializer, so it starts at 0
 * rather than at the BooleanEnum False value.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReceiverUsersEntity extends CommonEntity {
    private String avatar;
    private int isChecked;
    private String realName;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
