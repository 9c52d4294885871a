/*
 * Holds the sign-up settings of one role in an activity: its name, the sign-up window, whether
 * members join alone or in teams, and the team size and gender limits. It is Serializable and its
 * fields are only Strings and ints, so the whole object can go through Java serialization. No
 * serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * renaming fields changes it.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class ActiveChildMemberEntity implements Serializable{

    private String roleTypeName; //角色名称
    /**
     * Both sign-up times are kept as raw strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String applyStartTime; //报名开始时间
    private String applyEndTime; //报名结束时间
    private int signUpType; //1组队 0 个人
    /**
     * This and the next flags are ints rather than booleans, and the class gives no meaning to
     * their values; they read 0 until set.
     */
    private int isSubmitWork; //是否提交作品
    private int isNeedReason; //是否需要填写申请理由
    private int isRestrictTeamNum; //是否限制组队队伍人数
    private int teamMaxNum; // 组队队伍人数
    /**
     * Only 0 and 1 are documented; the class accepts any int and does not tie this choice to the
     * male and female limits below.
     */
    private int memberRestrictionType; //0 == 男女比例  1 == 队伍性别
    private int maleMaxNum; //男生队伍限制
    private int femaleMaxNum;
    private int maxRoleMemberNum;

    public String getRoleTypeName() {
        return roleTypeName;
    }

    public void setRoleTypeName(String roleTypeName) {
        this.roleTypeName = roleTypeName;
    }

    public int getMaxRoleMemberNum() {
        return maxRoleMemberNum;
    }

    public void setMaxRoleMemberNum(int maxRoleMemberNum) {
        this.maxRoleMemberNum = maxRoleMemberNum;
    }

    public int getSignUpType() {
        return signUpType;
    }

    public void setSignUpType(int signUpType) {
        this.signUpType = signUpType;
    }

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public void setApplyStartTime(String applyStartTime) {
        this.applyStartTime = applyStartTime;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public int getIsSubmitWork() {
        return isSubmitWork;
    }

    public void setIsSubmitWork(int isSubmitWork) {
        this.isSubmitWork = isSubmitWork;
    }

    public int getIsNeedReason() {
        return isNeedReason;
    }

    public void setIsNeedReason(int isNeedReason) {
        this.isNeedReason = isNeedReason;
    }

    public int getIsRestrictTeamNum() {
        return isRestrictTeamNum;
    }

    public void setIsRestrictTeamNum(int isRestrictTeamNum) {
        this.isRestrictTeamNum = isRestrictTeamNum;
    }

    public int getTeamMaxNum() {
        return teamMaxNum;
    }

    public void setTeamMaxNum(int teamMaxNum) {
        this.teamMaxNum = teamMaxNum;
    }

    public int getMemberRestrictionType() {
        return memberRestrictionType;
    }

    public void setMemberRestrictionType(int memberRestrictionType) {
        this.memberRestrictionType = memberRestrictionType;
    }

    public int getMaleMaxNum() {
        return maleMaxNum;
    }

    public void setMaleMaxNum(int maleMaxNum) {
        this.maleMaxNum = maleMaxNum;
    }

    public int getFemaleMaxNum() {
        return femaleMaxNum;
    }

    public void setFemaleMaxNum(int femaleMaxNum) {
        this.femaleMaxNum = femaleMaxNum;
    }
}
