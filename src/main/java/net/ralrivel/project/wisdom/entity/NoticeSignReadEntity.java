/*
 * Read-only record of one user's avatar, real name and username; no method here assigns them, so
 * each stays null unless it is filled reflectively.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeSignReadEntity extends CommonEntity {
    private String avatar;
    private String realName;
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public String getRealName() {
        return realName;
    }

    public String getUsername() {
        return username;
    }
}
