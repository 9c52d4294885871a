/*
 * Pairs a chat library User record, userInfo, with a list of AppTeamEntity teams. Both are
 * read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import com.easemob.chatuidemo.domain.User;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class UserInfoReciverEntity extends CommonEntity {
    private List<AppTeamEntity> teamList;
    private User userInfo;

    public List<AppTeamEntity> getTeamList() {
        return teamList;
    }

    public User getUserInfo() {
        return userInfo;
    }
}
