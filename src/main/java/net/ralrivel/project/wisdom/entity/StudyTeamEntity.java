/*
 * Bundles three read-only lists of organizations, teams and chat-library users, each returned by
 * reference, so a caller's edits change this object's list.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import com.easemob.chatuidemo.domain.User;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyTeamEntity extends CommonEntity {
    private List<AppOrganizationEntity> orgaList;
    private List<AppTeamEntity> teamList;
    private List<User> userList;

    public List<AppOrganizationEntity> getOrgaList() {
        return orgaList;
    }

    public List<AppTeamEntity> getTeamList() {
        return teamList;
    }

    public List<User> getUserList() {
        return userList;
    }
}
