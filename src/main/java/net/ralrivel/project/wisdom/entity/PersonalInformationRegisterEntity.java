/*
 * Read-only user profile holding the user id, user name, nick name and real name as strings, plus
 * the int fields firstLogin and roleTypes. Fields that are never filled stay null or 0.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class PersonalInformationRegisterEntity extends CommonEntity {
    private int firstLogin;
    private String nickName;
    private String realName;
    private int roleTypes;
    private String userId;
    private String userName;

    public int getFirstLogin() {
        return firstLogin;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public int getRoleTypes() {
        return roleTypes;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
