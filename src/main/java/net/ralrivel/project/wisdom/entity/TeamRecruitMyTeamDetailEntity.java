/*
 * Holds the detail of one recruiting team: id, name, invite and recruit states, a leader object,
 * remark and supplement text, required skills, team members, and the project field and category
 * names. Nested objects and lists are stored by reference and returned as is, so the caller and
 * this object share them. Nothing is validated or defaulted beyond Java's own field defaults.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamRecruitMyTeamDetailEntity extends CommonEntity{

    private String id;
    private String name;
    /**
     * Both states are ints whose meanings are not defined here; they default to 0, which a caller
     * cannot tell apart from an explicit 0.
     */
    private int inviteState;
    private int recruitState;
    /**
     * leader is null until set, so any chained call on getLeader() needs a null check first.
     */
    private MyTeamLeaderEntity leader;
    private String remark;
    private String supplement;
    /**
     * skills and teamUsers may be null as well as empty, and the setters make no copy.
     */
    private List<MyTeamSkillsEntity> skills;
    private List<MyTeamTeamUsersEntity> teamUsers;
    //所属专业
    private String projectFieldName;
    //所属专业分类
    private String projectCategoryName;

    public void setProjectFieldName(String projectFieldName) {
        this.projectFieldName = projectFieldName;
    }

    public String getProjectFieldName() {
        return projectFieldName;
    }

    public void setProjectCategoryName(String projectCategoryName) {
        this.projectCategoryName = projectCategoryName;
    }

    public String getProjectCategoryName() {
        return projectCategoryName;
    }

    public void setLeader(MyTeamLeaderEntity leader) {
        this.leader = leader;
    }

    public MyTeamLeaderEntity getLeader() {
        return leader;
    }

    public void setInviteState(int inviteState) {
        this.inviteState = inviteState;
    }

    public int getInviteState() {
        return inviteState;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecruitState(int recruitState) {
        this.recruitState = recruitState;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public void setSkills(List<MyTeamSkillsEntity> skills) {
        this.skills = skills;
    }

    public void setTeamUsers(List<MyTeamTeamUsersEntity> teamUsers) {
        this.teamUsers = teamUsers;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRecruitState() {
        return recruitState;
    }

    public String getRemark() {
        return remark;
    }

    public String getSupplement() {
        return supplement;
    }

    public List<MyTeamSkillsEntity> getSkills() {
        return skills;
    }

    public List<MyTeamTeamUsersEntity> getTeamUsers() {
        return teamUsers;
    }

}
