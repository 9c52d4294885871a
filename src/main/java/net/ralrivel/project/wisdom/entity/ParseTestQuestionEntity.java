package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ParseTestQuestionEntity extends CommonEntity {
    private List<OtsPaperQuestion> questions;
    private String userContentMapping;

    public List<OtsPaperQuestion> getQuestions() {
        return questions;
    }

    public String getUserContentMapping() {
        return userContentMapping;
    }
}
