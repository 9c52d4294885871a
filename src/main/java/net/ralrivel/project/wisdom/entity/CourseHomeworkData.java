/*
 * Holds homework settings as five ints (peerAssessment, studentRate, teacherRate, reviewRate and
 * writeType) and the peer assessment end time as a string. The rates are separate stored values,
 * and nothing checks that they stay in a range or add up to any total.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class CourseHomeworkData extends CommonEntity {
    /**
     * Every int field reads 0 until it is set, so an unset rate cannot be told apart from a rate
     * of 0.
     */
    private int peerAssessment;
    private int studentRate;
    private int teacherRate;
    private int reviewRate;
    private int writeType;
    /**
     * Kept as text and not parsed, so its format is whatever the caller sets.
     */
    private String peerAssessmentEndTime;


    public int getWriteType() {
        return writeType;
    }

    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }

    public int getPeerAssessment() {
        return peerAssessment;
    }

    public void setPeerAssessment(int peerAssessment) {
        this.peerAssessment = peerAssessment;
    }

    public int getTeacherRate() {
        return teacherRate;
    }

    public void setTeacherRate(int teacherRate) {
        this.teacherRate = teacherRate;
    }

    public int getStudentRate() {
        return studentRate;
    }

    public void setStudentRate(int studentRate) {
        this.studentRate = studentRate;
    }

    public int getReviewRate() {
        return reviewRate;
    }

    public void setReviewRate(int reviewRate) {
        this.reviewRate = reviewRate;
    }

    public String getPeerAssessmentEndTime() {
        return peerAssessmentEndTime;
    }

    public void setPeerAssessmentEndTime(String peerAssessmentEndTime) {
        this.peerAssessmentEndTime = peerAssessmentEndTime;
    }
}
