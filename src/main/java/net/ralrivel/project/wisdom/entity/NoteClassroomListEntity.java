/*
 * Read-only view of one classroom: course id, name and version, teacher, term, grade number and
 * score, and three image URL variants. There are no setters, so ints read 0 and strings null
 * unless filled reflectively.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NoteClassroomListEntity extends CommonEntity {
    private String classroomId;
    private String courseId;
    private String courseName;
    private String courseVersionId;
    /**
     * currentTerm is an int while termId is a string; nothing here relates the two.
     */
    private int currentTerm;
    private int gradeNum;
    private int gradeScore;
    /**
     * imageUrl, mobileImageUrl and webImageUrl are independent, and no getter falls back from one
     * to another, so a caller choosing an image must handle each being null.
     */
    private String imageUrl;
    private String mobileImageUrl;
    private String teacherName;
    private String termId;
    private String webImageUrl;

    public String getClassroomId() {
        return classroomId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public int getCurrentTerm() {
        return currentTerm;
    }

    public int getGradeNum() {
        return gradeNum;
    }

    public int getGradeScore() {
        return gradeScore;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMobileImageUrl() {
        return mobileImageUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTermId() {
        return termId;
    }

    public String getWebImageUrl() {
        return webImageUrl;
    }
}
