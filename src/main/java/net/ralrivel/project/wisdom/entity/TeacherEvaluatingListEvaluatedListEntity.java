/*
 * One evaluated row with task id, course name, teacher name, start and end dates and score, all
 * strings and read-only.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherEvaluatingListEvaluatedListEntity extends CommonEntity {
    private String courseName;
    private String endDate;
    /**
     * A string, so sorting or averaging scores needs parsing, and the caller must handle text that
     * does not parse.
     */
    private String score;
    private String startDate;
    private String taskId;
    private String teacherName;

    public String getCourseName() {
        return courseName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getScore() {
        return score;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
