/*
 * Groups notice receivers by kind into separate lists of organisations, teams and users. Each list
 * is null if absent, and nothing here creates or merges them.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoticeReceiverDataEntity extends CommonEntity {
    private List<NoticeReceiverOrgsEntity> orgaList;
    private List<NoticeReceiverTeamsEntity> teamList;
    private List<NoticeReceiverUsersEntity> userList;

    public List<NoticeReceiverOrgsEntity> getOrgaList() {
        return orgaList;
    }

    public List<NoticeReceiverTeamsEntity> getTeamList() {
        return teamList;
    }

    public List<NoticeReceiverUsersEntity> getUserList() {
        return userList;
    }
}
