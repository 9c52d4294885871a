/*
 * Holds four String arrays for award levels: certificate level codes and names, scores and student
 * numbers. Nothing checks that their lengths match, so reading index i from each assumes the
 * caller filled them in step.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveAwardLeverEntity extends CommonEntity {

    private String[] certificateLevelCodes;  // 层次证书等级Code集合

    private String[] scores;                 // 教学活动实测成绩集合

    private String[] studentNums;            // 学生人数集合

    private String[] certificateLevelNames;  // 层次证书名称集合

    /**
     * The array is stored by reference, so writes to it after this call show up through the
     * getter.
     */
    public void setCertificateLevelCodes(String[] certificateLevelCodes) {
        this.certificateLevelCodes = certificateLevelCodes;
    }

    public void setStudentNums(String[] studentNums) {
        this.studentNums = studentNums;
    }

    public void setScores(String[] scores) {
        this.scores = scores;
    }

    public void setCertificateLevelNames(String[] certificateLevelNames) {
        this.certificateLevelNames = certificateLevelNames;
    }

    /**
     * Returns the stored array itself, so callers can change its elements in place.
     */
    public String[] getCertificateLevelCodes() {
        return certificateLevelCodes;
    }

    public String[] getStudentNums() {
        return studentNums;
    }

    public String[] getScores() {
        return scores;
    }

    public String[] getCertificateLevelNames() {
        return certificateLevelNames;
    }
}
