package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * Talk detail with the teacher as the counterpart; InterViewTeacherViewStuEntity holds the same
 * talk fields with student details in place of teacher ones. Every value is stored as given, with
 * no format or range checks.
 */
public class InterViewStuViewTeacherEntity extends CommonEntity {
    //学生talk详情时的属性返回
    private int targetCount;

    /**
     * createTime and talkTime are plain strings and no date format is parsed or enforced.
     * Comparing them as strings only orders correctly when both use the same fixed-width format.
     */
    private String createTime;

    private String address;

    /**
     * isGrade is an int code rather than a boolean, and it reads 0 when never set.
     */
    private int isGrade;

    private String talkTime;

    /**
     * contactWay and targetContactWay are separate values; setting one leaves the other untouched.
     */
    private String contactWay;

    private String teacherName;
    //目标联系方式
    private String targetContactWay;

    /**
     * talkState is an int with no range check here, so an unset state reads as 0.
     */
    private int talkState;

    private String description;

    private String teacherOrgName;


    private String teacherImgUrl;

    /**
     * studentList is stored and returned by reference, so a caller that modifies the returned list
     * changes this entity.
     */
    private List<InterViewPersonalInfoEntity> studentList;

    private String quizName;

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public String getQuizName() {
        return quizName;
    }

    public void setStudentList(List<InterViewPersonalInfoEntity> studentList) {
        this.studentList = studentList;
    }

    public List<InterViewPersonalInfoEntity> getStudentList() {
        return studentList;
    }

    public void setIsGrade(int isGrade) {
        this.isGrade = isGrade;
    }

    public int getIsGrade() {
        return isGrade;
    }

    /**
     * the setter method of property targetContactWay.
     * @param targetContactWay Sets the value of property targetContactWay
     */
    public void setTargetContactWay(String targetContactWay) {
        this.targetContactWay = targetContactWay;
    }

    /**
     * the getter method of property targetContactWay.
     * @return the property targetContactWay
     */
    public String getTargetContactWay() {
        return targetContactWay;
    }

    /**
     * the setter method of property description.
     * @param description Sets the value of property description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * the getter method of property description.
     * @return the property description
     */
    public String getDescription() {
        return description;
    }

    /**
     * the setter method of property targetCount.
     * @param targetCount Sets the value of property targetCount
     */
    public void setTargetCount(int targetCount) {
        this.targetCount = targetCount;
    }

    /**
     * the setter method of property talkTime.
     * @param talkTime Sets the value of property talkTime
     */
    public void setTalkTime(String talkTime) {
        this.talkTime = talkTime;
    }

    /**
     * the setter method of property address.
     * @param address Sets the value of property address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * the setter method of property contactWay.
     * @param contactWay Sets the value of property contactWay
     */
    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    /**
     * the setter method of property talkState.
     * @param talkState Sets the value of property talkState
     */
    public void setTalkState(int talkState) {
        this.talkState = talkState;
    }

    /**
     * the setter method of property createTime.
     * @param createTime Sets the value of property createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * the setter method of property teacherName.
     * @param teacherName Sets the value of property teacherName
     */
    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * the setter method of property teacherOrgName.
     * @param teacherOrgName Sets the value of property teacherOrgName
     */
    public void setTeacherOrgName(String teacherOrgName) {
        this.teacherOrgName = teacherOrgName;
    }

    /**
     * the setter method of property teacherConfirmDescription.
     * @param teacherConfirmDescription Sets the value of property teacherConfirmDescription
     */
    public void setTeacherConfirmDescription(String teacherConfirmDescription) {
        this.teacherConfirmDescription = teacherConfirmDescription;
    }

    /**
     * the getter method of property targetCount.
     * @return the property targetCount
     */
    public int getTargetCount() {        
        return targetCount;
    }

    /**
     * the getter method of property talkTime.
     * @return the property talkTime
     */
    public String getTalkTime() {        
        return talkTime;
    }

    /**
     * the getter method of property address.
     * @return the property address
     */
    public String getAddress() {        
        return address;
    }

    /**
     * the getter method of property contactWay.
     * @return the property contactWay
     */
    public String getContactWay() {        
        return contactWay;
    }

    /**
     * the getter method of property talkState.
     * @return the property talkState
     */
    public int getTalkState() {        
        return talkState;
    }

    /**
     * the getter method of property createTime.
     * @return the property createTime
     */
    public String getCreateTime() {        
        return createTime;
    }

    /**
     * the getter method of property teacherName.
     * @return the property teacherName
     */
    public String getTeacherName() {        
        return teacherName;
    }

    /**
     * the getter method of property teacherOrgName.
     * @return the property teacherOrgName
     */
    public String getTeacherOrgName() {        
        return teacherOrgName;
    }

    /**
     * the getter method of property teacherConfirmDescription.
     * @return the property teacherConfirmDescription
     */
    public String getTeacherConfirmDescription() {        
        return teacherConfirmDescription;
    }

    //教师回复信息
    private String teacherId;

    /**
     * This field is declared after the accessors that use it. Java resolves fields across the
     * whole class, so its position here has no effect.
     */
    private String teacherConfirmDescription;

    /**
     * the setter method of property teacherId.
     * @param teacherId Sets the value of property teacherId
     */
    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * the getter method of property teacherId.
     * @return the property teacherId
     */
    public String getTeacherId() {        
        return teacherId;
    }


    /**
     * the setter method of property teacherImgUrl.
     * @param teacherImgUrl Sets the value of property teacherImgUrl
     */
    public void setTeacherImgUrl(String teacherImgUrl) {
        this.teacherImgUrl = teacherImgUrl;
    }

    /**
     * the getter method of property teacherImgUrl.
     * @return the property teacherImgUrl
     */
    public String getTeacherImgUrl() {        
        return teacherImgUrl;
    }

}
