/*
 * Wraps one list of NoticeReceiverUsersEntity items; the getter returns the stored list itself, so
 * a caller's changes to it show up here.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeTeamUsersDataEntity extends CommonEntity {
    private List<NoticeReceiverUsersEntity> teamUserList;

    public List<NoticeReceiverUsersEntity> getTeamUserList() {
        return teamUserList;
    }
}
