/*
 * Describes one certificate level for an activity by linking the activity category and
 * target-object codes to a level code and name. It also holds a score and a student count. Every
 * field is stored and returned exactly as given, and nothing checks that the codes and the name
 * agree with each other.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveCertificateLeverEntity extends CommonEntity {
    /**
     * Identifier of this record. As a String it stays null until set, unlike score and studentNum,
     * which fall back to 0.
     */
    private String id;
    /**
     * 活动类型
     */
    private String activityCategoryCode;
    /**
     * 活动面向对象编码
     */
    private String activityOrgLevelCode;
    /**
     * 证书等级编码
     */
    private String certificateLevelCode;
    /**
     * 分数
     */
    private int score;
    /**
     * 证书等级名称
     */
    private String certificateLevelName;
    /**
     * 学生数量
     */
    private int studentNum;


    public void setId(String id) {
        this.id = id;
    }

    public void setActivityCategoryCode(String activityCategoryCode) {
        this.activityCategoryCode = activityCategoryCode;
    }

    public void setActivityOrgLevelCode(String activityOrgLevelCode) {
        this.activityOrgLevelCode = activityOrgLevelCode;
    }

    public void setCertificateLevelCode(String certificateLevelCode) {
        this.certificateLevelCode = certificateLevelCode;
    }

    /**
     * Stored without range checks, so zero or negative scores are kept as passed in.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public void setCertificateLevelName(String certificateLevelName) {
        this.certificateLevelName = certificateLevelName;
    }

    /**
     * The count is an int stored unchanged; nothing here ties it to the score or to any list of
     * students.
     */
    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public String getId() {
        return id;
    }

    public String getActivityCategoryCode() {
        return activityCategoryCode;
    }

    public String getActivityOrgLevelCode() {
        return activityOrgLevelCode;
    }

    public String getCertificateLevelCode() {
        return certificateLevelCode;
    }

    public int getScore() {
        return score;
    }

    public String getCertificateLevelName() {
        return certificateLevelName;
    }

    public int getStudentNum() {
        return studentNum;
    }
}
