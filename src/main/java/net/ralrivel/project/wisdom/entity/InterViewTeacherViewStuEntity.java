package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * Talk detail with the student as the counterpart. It mirrors InterViewStuViewTeacherEntity with
 * student fields in place of teacher fields, and it adds the student's quiz answers.
 */
public class InterViewTeacherViewStuEntity extends CommonEntity {
    //教师talk详情时的属性返回
    private int targetCount;

    /**
     * createTime and talkTime are unparsed strings, so any ordering or arithmetic on them needs
     * parsing first.
     */
    private String createTime;//talk创建时间

    private String address;//地点

    private String talkTime;

    private String contactWay;//有效联系方式

    /**
     * talkState is an int with no range check, and it reads 0 when never set.
     */
    private int talkState;

    private String description;

    private String studentName;

    private String studentOrgName;

    /**
     * studentImgUrl and studentImageUrl are two distinct fields, each with its own accessors. A
     * value set through one is not visible through the other, so the reader must use the same name
     * as the writer.
     */
    private String studentImgUrl;

    private String teacherConfirmDescription;

    /**
     * studentId is a String, and nothing here links it to the entries in studentList.
     */
    private String studentId;

    private String studentImageUrl;

    private String studentSpecialtyName;

    /**
     * quizName and quizInfoList are set independently, so a name can be present while the answer
     * list is still null.
     */
    private String quizName;
    /**
     * studentList and quizInfoList are kept by reference. The getters return the stored lists, not
     * copies.
     */
    private List<InterViewPersonalInfoEntity> studentList;
    private String targetContactWay;
    //学生回复的咨询问卷结果集
    private List<ConsultingAskQuestionInfoEntity> quizInfoList;

    public void setStudentImageUrl(String studentImageUrl) {
        this.studentImageUrl = studentImageUrl;
    }

    public String getStudentImageUrl() {
        return studentImageUrl;
    }

    public void setStudentImgUrl(String studentImgUrl) {
        this.studentImgUrl = studentImgUrl;
    }

    public String getStudentImgUrl() {
        return studentImgUrl;
    }

    public void setQuizInfoList(List<ConsultingAskQuestionInfoEntity> quizInfoList) {
        this.quizInfoList = quizInfoList;
    }

    public List<ConsultingAskQuestionInfoEntity> getQuizInfoList() {
        return quizInfoList;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public String getQuizName() {
        return quizName;
    }

    public void setTeacherConfirmDescription(String teacherConfirmDescription) {
        this.teacherConfirmDescription = teacherConfirmDescription;
    }

    public String getTeacherConfirmDescription() {
        return teacherConfirmDescription;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * the setter method of property studentName.
     * @param studentName Sets the value of property studentName
     */
    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * the setter method of property studentOrgName.
     * @param studentOrgName Sets the value of property studentOrgName
     */
    public void setStudentOrgName(String studentOrgName) {
        this.studentOrgName = studentOrgName;
    }

    /**
     * the setter method of property studentSpecialtyName.
     * @param studentSpecialtyName Sets the value of property studentSpecialtyName
     */
    public void setStudentSpecialtyName(String studentSpecialtyName) {
        this.studentSpecialtyName = studentSpecialtyName;
    }

    /**
     * the getter method of property studentId.
     * @return the property studentId
     */
    public String getStudentId() {        
        return studentId;
    }

    /**
     * the getter method of property studentName.
     * @return the property studentName
     */
    public String getStudentName() {        
        return studentName;
    }

    /**
     * the getter method of property studentOrgName.
     * @return the property studentOrgName
     */
    public String getStudentOrgName() {        
        return studentOrgName;
    }

    /**
     * the getter method of property studentSpecialtyName.
     * @return the property studentSpecialtyName
     */
    public String getStudentSpecialtyName() {        
        return studentSpecialtyName;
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
     * the setter method of property studentList.
     * @param studentList Sets the value of property studentList
     */
    public void setStudentList(List<InterViewPersonalInfoEntity> studentList) {
        this.studentList = studentList;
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
     * the getter method of property studentList.
     * @return the property studentList
     */
    public List<InterViewPersonalInfoEntity> getStudentList() {        
        return studentList;
    }



}
