/*
 * Pairs an asynCode string with a list of chat-library User objects; getUserList hands out the
 * stored list itself, so callers share it.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import com.easemob.chatuidemo.domain.User;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class SearchUserInfoReciverEntity extends CommonEntity {
    private String asynCode;
    private List<User> userList;

    public String getAsynCode() {
        return asynCode;
    }

    public List<User> getUserList() {
        return userList;
    }
}
