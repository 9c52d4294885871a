/*
 * One evaluation paper for a course: task id, paper id, course name, an int answer state and the
 * question list, with each question holding its own options. Fields are read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherEvaluatingEntity extends CommonEntity {
    private int answerState;
    private String courseName;
    private String paperId;
    private List<TeacherEvaluatingQuestionEntity> questionList;
    private String taskId;

    public int getAnswerState() {
        return answerState;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getPaperId() {
        return paperId;
    }

    public List<TeacherEvaluatingQuestionEntity> getQuestionList() {
        return questionList;
    }

    public String getTaskId() {
        return taskId;
    }
}
