package net.ralrivel.project.wisdom.entity;

import com.easemob.chatuidemo.domain.User;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class UserInfoReciverEntity extends CommonEntity {
    private String teamList;
    private User userInfo;

    public String getTeamList() {
        return teamList;
    }

    public User getUserInfo() {
        return userInfo;
    }
}
