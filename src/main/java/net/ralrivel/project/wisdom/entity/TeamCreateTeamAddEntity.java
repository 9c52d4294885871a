/*
 * Gathers the settings for creating a team: its name, whether members must submit works, a member
 * restriction type with an overall cap and per-gender caps, and whether sign-up needs a reason.
 * Every value is stored exactly as given. None of the caps are checked against one another or
 * against the restriction type here, so any such rule has to be enforced by the caller.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 创建队伍
 */
public class TeamCreateTeamAddEntity extends CommitEntity{
    //队伍名称
    private String name;
    //队员是否要提交作品
    private int isSubmitWork;
    //成员限制类型
    private int memberRestrictionType;
    //最大成员人数
    private int maxNum;
    //男生限制人数
    private int maleMaxNum;
    //女生限制人数
    private int femaleMaxNum;
    //报名时是否必须填写理由
    private int isNeedReason;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsSubmitWork() {
        return isSubmitWork;
    }

    /**
     * The flag is an int rather than a boolean, so any number passes through unchanged; the getter
     * reports 0 until the setter runs.
     */
    public void setIsSubmitWork(int isSubmitWork) {
        this.isSubmitWork = isSubmitWork;
    }

    public int getMemberRestrictionType() {
        return memberRestrictionType;
    }

    public void setMemberRestrictionType(int memberRestrictionType) {
        this.memberRestrictionType = memberRestrictionType;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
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

    public int getIsNeedReason() {
        return isNeedReason;
    }

    public void setIsNeedReason(int isNeedReason) {
        this.isNeedReason = isNeedReason;
    }
}
