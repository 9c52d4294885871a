/*
 * Models one row of the activity arrangement screen for a multi-type list adapter, through the
 * MultiItemEntity interface from the com.chad adapter library. The row kind is fixed by the int
 * passed to the constructor, and getItemType returns it so the adapter can pick a layout; the
 * TYPE_ constants are the known kinds. Each kind fills only the fields it needs, so the rest stay
 * null or 0. All other state goes in and out through plain getters and setters with no checks.
 */
package net.ralrivel.project.wisdom.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 活动安排页面的实体类
 */

public class ActiveArrangementItemEntity implements MultiItemEntity {

    /**
     * These values are what the constructor takes and getItemType returns. An adapter that maps
     * view types to layouts keys on them, so each must stay distinct, and a new kind needs its own
     * number.
     */
    public static final int TYPE_ONE = 1;//一级条目
    public static final int TYPE_TWO = 2;//二级条目
    public static final int TYPE_THREE = 3;//分类，设置数据
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;//具体时间
    public static final int TYPE_SIX = 6;//约束算法
    public static final int TYPE_SEVEN = 7;//活动规范
    public static final int TYPE_EIGHT = 8;//附件类型
    public static final int TYPE_NINE = 9;//组织机构 和 申请范围
    public static final int TYPE_TEN = 10;//职务/角色

    /**
     * Written only by the constructor and never by a setter, so a row cannot change kind after it
     * is built; make a new instance instead.
     */
    private int itemType;

    /**
     * Fields from here on start as 0 or null and are only set by callers, so code that reads a row
     * must allow for values its kind never fills.
     */
    private int iconId;
    private String kind;
    private String time;
    private String range;
    private String kindContent;
    private int organizerIconId;
    private String organizer; //组织机构
    private List<String> ids;
    /**
     * List setters keep the caller's list itself rather than a copy. Later changes to that list
     * show through the getter, and the same list can end up shared between rows.
     */
    private List<RewardEntity> rewardEntities;
    private List<ActivePlanEntity> activePlanEntities;
    private List<ChildActiveEntity> childActiveEntities;//子活动表单
    private String applyStartTime; //报名开始时间
    private String applyEndTime; //报名结束时间
    private String applyrange; //申请范围
    private List<String> undertaker;//承办部门
    private List<ActiveChildInterestEntity> interestList; //活动自定义表单
    /**
     * Unlike the other fields, this one has package access, so code in the same package can read
     * or assign it without going through getFileList or setFileList.
     */
    List<ActiveAnnexEntity> fileList; //活动附件
    private String description; //活动描述
    private List<ActiveChildEntity> placeList; //地点集合
    private List<ActiveChildMemberEntity> memberList; //角色集合

    private List<ActiveChildOrgMemberEntity> orgMemberList;

    // 证书信息列表
    private List<ActiveCertificateEntity> certificateList;

    public List<ActiveAnnexEntity> getFileList() {
        return fileList;
    }

    public void setFileList(List<ActiveAnnexEntity> fileList) {
        this.fileList = fileList;
    }

    private List<OrganizerEntity> organizers;

    public List<ActiveCertificateEntity> getCertificateList() {
        return certificateList;
    }

    public void setCertificateList(List<ActiveCertificateEntity> certificateList) {
        this.certificateList = certificateList;
    }

    public List<ActiveChildOrgMemberEntity> getOrgMemberList() {
        return orgMemberList;
    }

    public void setOrgMemberList(List<ActiveChildOrgMemberEntity> orgMemberList) {
        this.orgMemberList = orgMemberList;
    }

    public List<ActiveChildMemberEntity> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<ActiveChildMemberEntity> memberList) {
        this.memberList = memberList;
    }

    public List<ActiveChildEntity> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(List<ActiveChildEntity> placeList) {
        this.placeList = placeList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ActiveChildInterestEntity> getInterestList() {
        return interestList;
    }

    public void setInterestList(List<ActiveChildInterestEntity> interestList) {
        this.interestList = interestList;
    }

    public List<String> getUndertaker() {
        return undertaker;
    }

    public void setUndertaker(List<String> undertaker) {
        this.undertaker = undertaker;
    }

    public String getApplyrange() {
        return applyrange;
    }

    public void setApplyrange(String applyrange) {
        this.applyrange = applyrange;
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

    public List<ChildActiveEntity> getChildActiveEntities() {
        return childActiveEntities;
    }

    public void setChildActiveEntities(List<ChildActiveEntity> childActiveEntities) {
        this.childActiveEntities = childActiveEntities;
    }

    public List<ActivePlanEntity> getActivePlanEntities() {
        return activePlanEntities;
    }

    public void setActivePlanEntities(List<ActivePlanEntity> activePlanEntities) {
        this.activePlanEntities = activePlanEntities;
    }

    public List<RewardEntity> getRewardEntities() {
        return rewardEntities;
    }

    public void setRewardEntities(List<RewardEntity> rewardEntities) {
        this.rewardEntities = rewardEntities;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public int getOrganizerIconId() {
        return organizerIconId;
    }

    public void setOrganizerIconId(int organizerIconId) {
        this.organizerIconId = organizerIconId;
    }

    public String getKindContent() {
        return kindContent;
    }

    public void setKindContent(String kindContent) {
        this.kindContent = kindContent;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public List<OrganizerEntity> getOrganizers() {
        return organizers;
    }

    public void setOrganizers(List<OrganizerEntity> organizers) {
        this.organizers = organizers;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    /**
     * The only constructor, so every row must be given its kind up front. For example, new
     * ActiveArrangementItemEntity(TYPE_FIVE) gives a row whose getItemType returns 5 while all its
     * content fields are still empty.
     */
    public ActiveArrangementItemEntity(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Static shortcuts that return TYPE_ONE and TYPE_TWO, the same as reading the constants; the
     * other kinds have no such methods.
     */
    public static int getTypeOne() {
        return TYPE_ONE;
    }

    public static int getTypeTwo() {
        return TYPE_TWO;
    }


    /**
     * Called by the adapter for each position to choose the view type; it returns the value fixed
     * at construction.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

}
