/*
 * Describes one team row in a list: its name, leader name, id, image address, and membership
 * limits together with the count of passed sign-ups. The same fields reappear in
 * TeamPrizeTeamListEntity.PaginateDataBean and in the team entry of TeamResultListEntity. The
 * classes share no code, so a field change must be repeated in each.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/***
 * 队伍列表
 */
public class TeamListBean extends CommonEntity{

    private String name;
    private String teamLeaderName;
    //最大成员人数
    private int maxNum;
    //成员限制类型
    private int memberRestrictionType;
    //男生限制人数
    private int maleMaxNum;
    //女生限制人数
    private int femaleMaxNum;
    /**
     * The id is kept as a String; it and the other object fields are null until set, while the int
     * counts and limits default to 0.
     */
    private String teamId;
    //图片地址
    private String imageUrl;
    //报名通过人数
    private int passNum;

    public void setName(String name) {
        this.name = name;
    }

    public void setTeamLeaderName(String teamLeaderName) {
        this.teamLeaderName = teamLeaderName;
    }

    public String getName() {
        return name;
    }

    public String getTeamLeaderName() {
        return teamLeaderName;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setMemberRestrictionType(int memberRestrictionType) {
        this.memberRestrictionType = memberRestrictionType;
    }

    public void setMaleMaxNum(int maleMaxNum) {
        this.maleMaxNum = maleMaxNum;
    }

    public void setFemaleMaxNum(int femaleMaxNum) {
        this.femaleMaxNum = femaleMaxNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getMemberRestrictionType() {
        return memberRestrictionType;
    }

    public int getMaleMaxNum() {
        return maleMaxNum;
    }

    public int getFemaleMaxNum() {
        return femaleMaxNum;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * passNum is not compared with maxNum or the per-gender caps here, so any check for a full
     * team has to be made by the caller.
     */
    public int getPassNum() {
        return passNum;
    }

    public void setPassNum(int passNum) {
        this.passNum = passNum;
    }
}
