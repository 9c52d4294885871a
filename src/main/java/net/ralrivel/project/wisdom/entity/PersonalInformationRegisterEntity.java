package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class PersonalInformationRegisterEntity extends CommonEntity {
    private String firstLogin;
    private String nickName;
    private String realName;
    private String roleTypes;
    private String userId;
    private String userName;

    public String getFirstLogin() {
        return firstLogin;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoleTypes() {
        return roleTypes;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
