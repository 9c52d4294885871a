/*
 * Holds one classroom entry: classroom, course, version and term ids; the course and teacher
 * names; separate mobile and web image URLs; and two grade numbers. Each member is a plain
 * accessor. The class is Serializable with no declared serialVersionUID, so adding or removing
 * fields changes the derived value, and older serialized forms then no longer read back.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class HomeClassroomEntity implements Serializable {
    /**
     * 课堂ID
     */
    private String classroomId;
    /**
     * 课程ID
     */
    private String courseId;

    private String courseName;
    /**
     * 移动端背景图
     */
    private String mobileImageUrl;
    /**
     * 教师
     */
    private String teacherName;
    /**
     * 成绩
     */
    private int gradeScore;

    private String termId;
    /**
     * 总共考试分数
     */
    private int    gradeNum;
    /**
     * 网页端背景图
     */
    private String webImageUrl;
    /**
     * 课程版本
     */
    private String courseVersionId;

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public void setCourseVersionId(String courseVersionId) {
        this.courseVersionId = courseVersionId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getMobileImageUrl() {
        return mobileImageUrl;
    }

    /**
     * The mobile and web image URLs are kept apart, so setting one leaves the other unchanged.
     */
    public void setMobileImageUrl(String mobileImageUrl) {
        this.mobileImageUrl = mobileImageUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getGradeScore() {
        return gradeScore;
    }

    /**
     * No check keeps gradeScore within gradeNum. A score of 85 against a total of 100 is only as
     * consistent as the callers of the two setters make it, and either value reads 0 until set.
     */
    public void setGradeScore(int gradeScore) {
        this.gradeScore = gradeScore;
    }

    public int getGradeNum() {
        return gradeNum;
    }

    public void setGradeNum(int gradeNum) {
        this.gradeNum = gradeNum;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getWebImageUrl() {
        return webImageUrl;
    }

    public void setWebImageUrl(String webImageUrl) {
        this.webImageUrl = webImageUrl;
    }
}
