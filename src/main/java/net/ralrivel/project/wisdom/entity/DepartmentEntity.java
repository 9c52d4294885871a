/*
 * Read-only person entry: avatar, an int state, username, real name, nick and user id.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class DepartmentEntity extends CommonEntity {

    private String avatar;
    /**
     * state is a primitive int, so it reads 0 when no value was filled; its codes are not
     * interpreted here.
     */
    private int state;
    private String username;
    private String realName;
    private String nick;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public int getState() {
        return state;
    }

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }

    public String getNick() {
        return nick;
    }

    public String getUserId() {
        return userId;
    }
}
