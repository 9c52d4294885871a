/*
 * Read-only holder for one classroom entry: ids for the classroom, course, course version and
 * term, plus course and teacher names, two image URLs and three int counters. No code here assigns
 * any field, so each getter returns the default (null or 0) unless the field was filled
 * reflectively.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ClassroomListEntity extends CommonEntity {

    private String classroomId;
    private String courseName;
    private String courseId;
    private String courseVersionId;
    private String teacherName;
    private String mobileImageUrl;
    /**
     * gradeScore, gradeNum and currentTerm are primitives, so an absent value reads as 0, not
     * null.
     */
    private int gradeScore;
    private int gradeNum;
    private int currentTerm;
    private String termId;
    private String webImageUrl;

    public String getClassroomId() {
        return classroomId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseVersionId() {
        return courseVersionId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getMobileImageUrl() {
        return mobileImageUrl;
    }

    public int getGradeScore() {
        return gradeScore;
    }

    public int getGradeNum() {
        return gradeNum;
    }

    public int getCurrentTerm() {
        return currentTerm;
    }

    public String getTermId() {
        return termId;
    }

    public String getWebImageUrl() {
        return webImageUrl;
    }
}
