package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * Row type shared by both paged interview lists and by the studentList of both talk detail views.
 * Every int field reads 0 when never set, so 0 cannot be told apart from a missing value.
 */
public class InterViewPersonalInfoEntity extends CommonEntity{
    private String imageUrl;

    /**
     * isInvited is an int code, not a boolean, and no range is checked here. Compare it against
     * the expected codes rather than treating any nonzero value as true.
     */
    private int isInvited;

    private int valve;

    private int type;

    private String remark;

    /**
     * specialty and specialtyName are separate fields with separate setters, and neither one fills
     * in the other.
     */
    private String specialty;

    /**
     * realName and userName are likewise independent values.
     */
    private String realName;

    private int targetCount;

    /**
     * id and userId are stored separately and are never derived from each other.
     */
    private String id;

    private String userId;

    /**
     * itemState is a String while itemType is an int, so state comparisons need equals(), not ==.
     */
    private String itemState;

    private int itemType;

    private String userName;

    private String orgName;
    //专业名称
    private String specialtyName;
    //批次名称
    private String batchName;
    //层次名称
    private String levelName;

    /**
     * the setter method of property imageUrl.
     * @param imageUrl Sets the value of property imageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * the getter method of property imageUrl.
     * @return the property imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * the setter method of property remark.
     * @param remark Sets the value of property remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * the getter method of property remark.
     * @return the property remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * the setter method of property specialty.
     * @param specialty Sets the value of property specialty
     */
    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    /**
     * the getter method of property specialty.
     * @return the property specialty
     */
    public String getSpecialty() {
        return specialty;
    }

    /**
     * the setter method of property targetCount.
     * @param targetCount Sets the value of property targetCount
     */
    public void setTargetCount(int targetCount) {
        this.targetCount = targetCount;
    }

    /**
     * the getter method of property targetCount.
     * @return the property targetCount
     */
    public int getTargetCount() {
        return targetCount;
    }

    /**
     * the setter method of property isInvited.
     * @param isInvited Sets the value of property isInvited
     */
    public void setIsInvited(int isInvited) {
        this.isInvited = isInvited;
    }

    /**
     * the getter method of property isInvited.
     * @return the property isInvited
     */
    public int getIsInvited() {
        return isInvited;
    }

    /**
     * the setter method of property specialtyName.
     * @param specialtyName Sets the value of property specialtyName
     */
    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    /**
     * the setter method of property levelName.
     * @param levelName Sets the value of property levelName
     */
    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * the setter method of property batchName.
     * @param batchName Sets the value of property batchName
     */
    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    /**
     * the getter method of property valve.
     * @return the property valve
     */
    public int getValve() {        
        return valve;
    }

    /**
     * the getter method of property specialtyName.
     * @return the property specialtyName
     */
    public String getSpecialtyName() {        
        return specialtyName;
    }

    /**
     * the getter method of property levelName.
     * @return the property levelName
     */
    public String getLevelName() {        
        return levelName;
    }

    /**
     * the getter method of property batchName.
     * @return the property batchName
     */
    public String getBatchName() {        
        return batchName;
    }

    /**
     * the setter method of property valve.
     * @param valve Sets the value of property valve
     */
    public void setValve(int valve) {
        this.valve = valve;
    }

    /**
     * the setter method of property type.
     * @param type Sets the value of property type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * the getter method of property type.
     * @return the property type
     */
    public int getType() {        
        return type;
    }

    /**
     * the setter method of property realName.
     * @param realName Sets the value of property realName
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * the getter method of property realName.
     * @return the property realName
     */
    public String getRealName() {        
        return realName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * the getter method of property id.
     * @return the property id
     */
    public String getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * the getter method of property userId.
     * @return the property userId
     */
    public String getUserId() {
        return userId;
    }

    public void setItemState(String itemState) {
        this.itemState = itemState;
    }

    /**
     * the getter method of property itemState.
     * @return the property itemState
     */
    public String getItemState() {
        return itemState;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * the getter method of property itemType.
     * @return the property itemType
     */
    public int getItemType() {
        return itemType;
    }

    /**
     * the setter method of property userName.
     * @param userName Sets the value of property userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * the setter method of property orgName.
     * @param orgName Sets the value of property orgName
     */
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * the getter method of property userName.
     * @return the property userName
     */
    public String getUserName() {        
        return userName;
    }

    /**
     * the getter method of property orgName.
     * @return the property orgName
     */
    public String getOrgName() {        
        return orgName;
    }

}
