/*
 * A user's list of MyTeamSkillsEntity skills together with an int valve value, both read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ViewUserInfoEntity extends CommonEntity {
    private List<MyTeamSkillsEntity> skills;
    private int valve;

    public List<MyTeamSkillsEntity> getSkills() {
        return skills;
    }

    public int getValve() {
        return valve;
    }
}
