package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.BaseEntity;

/**
 * 角色信息的实体对象
 *
 */
public class RoleTypeEntity extends BaseEntity {
    
    /**修改角色编号对应的唯一ID*/
    private String activityRoleId;
    
    /**修改角色类型*/
    private int roleType;
    
    /**修改角色编号*/
    private String roleId;
    
    /**修改角色显示名*/
    private String roleLabel;
    
    /**修改默认是否是勾选*/
    private boolean checked;
    
    /** 报名类型 1-设置报名人数，2-设置报名角色，3-设置年级班级 */
    private int signUpType;
    
    /** 是否需要提交作品 0-否，1-是  */
    private int isSubmitWork;
    
    /** 是否限制团队人数 0-否，1-是  */
    private int isRestrictTeamNum;
    
    /** 限制团队人数类型  0-固定团队人数，1-自定义团队人数范围  */
    private int memberRestrictionType;
    
    /** 是否需要理由自述 0-否，1-是  */
    private int isNeedReason;

    
    
    /**
     * @return the activityRoleId
     */
    public String getActivityRoleId() {
        // activityRoleId and roleId are separate strings. Nothing here keeps them in step, so
        // setting one does not change the other.
        return activityRoleId;
    }

    /**
     * @param activityRoleId the activityRoleId to set
     */
    public void setActivityRoleId(String activityRoleId) {
        this.activityRoleId = activityRoleId;
    }

    /**
     * @return the roleType
     */
    public int getRoleType() {
        return roleType;
    }

    /**
     * @param roleType the roleType to set
     */
    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * @return the roleId
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * @param roleId the roleId to set
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * @return the roleLabel
     */
    public String getRoleLabel() {
        return roleLabel;
    }

    /**
     * @param roleLabel the roleLabel to set
     */
    public void setRoleLabel(String roleLabel) {
        this.roleLabel = roleLabel;
    }

    /**
     * @return the checked
     */
    public boolean isChecked() {
        // Boolean property read through isChecked, as the bean convention uses for boolean. It is
        // false when never set.
        return checked;
    }

    /**
     * @param checked the checked to set
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * @return the signUpType
     */
    public int getSignUpType() {
        // Only 1, 2 and 3 have a listed meaning. Other ints are stored as given, and the default 0
        // matches none of them.
        return signUpType;
    }

    /**
     * @param signUpType the signUpType to set
     */
    public void setSignUpType(int signUpType) {
        this.signUpType = signUpType;
    }

    /**
     * @return the isSubmitWork
     */
    public int getIsSubmitWork() {
        // 0/1 flag. An unset object reads 0, which is the "no" choice.
        return isSubmitWork;
    }

    /**
     * @param isSubmitWork the isSubmitWork to set
     */
    public void setIsSubmitWork(int isSubmitWork) {
        this.isSubmitWork = isSubmitWork;
    }

    /**
     * @return the isRestrictTeamNum
     */
    public int getIsRestrictTeamNum() {
        return isRestrictTeamNum;
    }

    /**
     * @param isRestrictTeamNum the isRestrictTeamNum to set
     */
    public void setIsRestrictTeamNum(int isRestrictTeamNum) {
        this.isRestrictTeamNum = isRestrictTeamNum;
    }

    /**
     * @return the memberRestrictionType
     */
    public int getMemberRestrictionType() {
        // The default 0 is the fixed-count type, so an unset value cannot be told apart from an
        // explicit fixed choice.
        return memberRestrictionType;
    }

    /**
     * @param memberRestrictionType the memberRestrictionType to set
     */
    public void setMemberRestrictionType(int memberRestrictionType) {
        this.memberRestrictionType = memberRestrictionType;
    }

    /**
     * @return the isNeedReason
     */
    public int getIsNeedReason() {
        // Also 0/1 with default 0 meaning no. There is no range check, so 2 or -1 would be kept.
        return isNeedReason;
    }

    /**
     * @param isNeedReason the isNeedReason to set
     */
    public void setIsNeedReason(int isNeedReason) {
        this.isNeedReason = isNeedReason;
    }
 
    
    

}
