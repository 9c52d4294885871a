/*
 * Carries the full detail of one activity: cover image, audit rule, organizers and places, roles
 * and leaders, custom form, certificates, application scope and window, task, counts and
 * attachments. It extends CommonEntity and adds only fields with plain getters and setters, so any
 * rule linking fields, such as counts against limits, lives in the code that reads it. Several
 * lists reuse the element types of ActiveArrangementItemEntity, but places and the apply range
 * have different types there, so moving data between the two needs conversion.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveDetailsEntity extends CommonEntity {

    private String imageUrl; //活动发布页封面图片地址
    private int needAudit; //0==报名无需审核   1==报名需要审核
    private List<String> undertaker;//承办部门
    /**
     * Holds PlaceEntity items, whereas ActiveArrangementItemEntity keeps its place list as
     * ActiveChildEntity, so the two lists cannot be assigned to each other directly.
     */
    private List<PlaceEntity> placeList; //地点集合
    /**
     * Each entry is an ActiveChildMemberEntity, which carries one role's own sign-up window and
     * team rules, separate from the activity-wide window held in applyStartTime and applyEndTime
     * here.
     */
    private List<ActiveChildMemberEntity> memberList; //角色集合
    private List<ActiveChildOrgMemberEntity> orgMemberList; //负责人
    private String description; //活动详情
    private List<ActiveChildInterestEntity> interestList; //活动自定义表单
    private List<ActiveCertificateEntity> certificateList; //证书集合
    private List<ActivityScopeEntity> activityScopeList;
    /**
     * An int code here, while ActiveArrangementItemEntity stores applyrange as a String.
     * applyrangeName is set separately, and nothing here keeps it in step with the code.
     */
    private int applyrange;
    private String applyrangeName;
    /**
     * Kept as raw strings; the class does not parse them or check that the start comes first.
     */
    private String applyStartTime; //报名开始时间
    private String applyEndTime; //报名结束时间

    /**
     * Set on its own and not derived from fileList, so the count and the list's size can differ if
     * only one of them is filled.
     */
    private int attachmentNum; //附件个数
    private String mnemonicCode;
    private String tutorTeacherName;  //导师名称
    private String tutorTeacherMobile; //导师电话

    /**
     * The accessors for taskId and taskName come before the fields they use, which Java allows;
     * both fields start as null until set.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    private String taskId;
    private String taskName;

    private String activitySubjectName;
    private String activityCategoryName;
    private String activityModeName;
    private String organizeModeName;
    private String activityRoleScoreRuleDesc;
    private String activityOrgName;
    /**
     * Both counts are independent ints, and the class never compares memberNum with maxMemberNum.
     * A reader showing free places, say 50 minus 38 giving 12, must itself handle a count above
     * the limit.
     */
    private int maxMemberNum;
    private int memberNum;  //已报名人数

    /**
     * Both guidance scope lists use ActivityScopeResultEntity, unlike activityScopeList, which
     * holds ActivityScopeEntity, so they are not interchangeable.
     */
    private List<ActivityScopeResultEntity> activityStudentGuidanceScopeList; //指导学生范围
    private List<ActivityScopeResultEntity> activityTeacherGuidanceScopeList; //指导老师范围
    /**
     * Declared after the other fields but accessed like them; setFileList keeps the caller's list
     * itself, not a copy.
     */
    private List<ActiveAnnexEntity> fileList; //活动附件

    public String getActivitySubjectName() {
        return activitySubjectName;
    }

    public void setActivitySubjectName(String activitySubjectName) {
        this.activitySubjectName = activitySubjectName;
    }

    public String getActivityCategoryName() {
        return activityCategoryName;
    }

    public void setActivityCategoryName(String activityCategoryName) {
        this.activityCategoryName = activityCategoryName;
    }

    public String getActivityModeName() {
        return activityModeName;
    }

    public void setActivityModeName(String activityModeName) {
        this.activityModeName = activityModeName;
    }

    public String getOrganizeModeName() {
        return organizeModeName;
    }

    public void setOrganizeModeName(String organizeModeName) {
        this.organizeModeName = organizeModeName;
    }

    public String getActivityRoleScoreRuleDesc() {
        return activityRoleScoreRuleDesc;
    }

    public void setActivityRoleScoreRuleDesc(String activityRoleScoreRuleDesc) {
        this.activityRoleScoreRuleDesc = activityRoleScoreRuleDesc;
    }

    public String getActivityOrgName() {
        return activityOrgName;
    }

    public void setActivityOrgName(String activityOrgName) {
        this.activityOrgName = activityOrgName;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public void setMaxMemberNum(int maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getNeedAudit() {
        return needAudit;
    }

    public void setNeedAudit(int needAudit) {
        this.needAudit = needAudit;
    }

    public List<String> getUndertaker() {
        return undertaker;
    }

    public void setUndertaker(List<String> undertaker) {
        this.undertaker = undertaker;
    }

    public List<PlaceEntity> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(List<PlaceEntity> placeList) {
        this.placeList = placeList;
    }

    public List<ActiveChildMemberEntity> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<ActiveChildMemberEntity> memberList) {
        this.memberList = memberList;
    }

    public List<ActiveChildOrgMemberEntity> getOrgMemberList() {
        return orgMemberList;
    }

    public void setOrgMemberList(List<ActiveChildOrgMemberEntity> orgMemberList) {
        this.orgMemberList = orgMemberList;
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

    public List<ActiveCertificateEntity> getCertificateList() {
        return certificateList;
    }

    public void setCertificateList(List<ActiveCertificateEntity> certificateList) {
        this.certificateList = certificateList;
    }

    public int getApplyrange() {
        return applyrange;
    }

    public void setApplyrange(int applyrange) {
        this.applyrange = applyrange;
    }

    public String getApplyrangeName() {
        return applyrangeName;
    }

    public void setApplyrangeName(String applyrangeName) {
        this.applyrangeName = applyrangeName;
    }

    public List<ActivityScopeEntity> getActivityScopeList() {
        return activityScopeList;
    }

    public void setActivityScopeList(List<ActivityScopeEntity> activityScopeList) {
        this.activityScopeList = activityScopeList;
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

    public List<ActiveAnnexEntity> getFileList() {
        return fileList;
    }

    public void setFileList(List<ActiveAnnexEntity> fileList) {
        this.fileList = fileList;
    }

    public int getAttachmentNum() {
        return attachmentNum;
    }

    public void setAttachmentNum(int attachmentNum) {
        this.attachmentNum = attachmentNum;
    }

    public String getMnemonicCode() {
        return mnemonicCode;
    }

    public void setMnemonicCode(String mnemonicCode) {
        this.mnemonicCode = mnemonicCode;
    }

    public String getTutorTeacherName() {
        return tutorTeacherName;
    }

    public void setTutorTeacherName(String tutorTeacherName) {
        this.tutorTeacherName = tutorTeacherName;
    }

    public String getTutorTeacherMobile() {
        return tutorTeacherMobile;
    }

    public void setTutorTeacherMobile(String tutorTeacherMobile) {
        this.tutorTeacherMobile = tutorTeacherMobile;
    }

    public List<ActivityScopeResultEntity> getActivityStudentGuidanceScopeList() {
        return activityStudentGuidanceScopeList;
    }

    public void setActivityStudentGuidanceScopeList(List<ActivityScopeResultEntity> activityStudentGuidanceScopeList) {
        this.activityStudentGuidanceScopeList = activityStudentGuidanceScopeList;
    }

    public List<ActivityScopeResultEntity> getActivityTeacherGuidanceScopeList() {
        return activityTeacherGuidanceScopeList;
    }

    public void setActivityTeacherGuidanceScopeList(List<ActivityScopeResultEntity> activityTeacherGuidanceScopeList) {
        this.activityTeacherGuidanceScopeList = activityTeacherGuidanceScopeList;
    }
}
