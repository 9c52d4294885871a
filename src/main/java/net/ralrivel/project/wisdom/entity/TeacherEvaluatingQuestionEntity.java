/*
 * One evaluation question with id, sequence, content, an int type and required flag, and its
 * option list. The chosen answer's option id, content and score are held as strings.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherEvaluatingQuestionEntity extends CommonEntity {
    private String answerOptionContent;
    private String answerOptionId;
    /**
     * A string here, while TeacherEvaluatingOptionEntity holds its score as a float, so comparing
     * them needs parsing, e.g. "2.5" to 2.5f.
     */
    private String answerOptionScore;
    private String content;
    private String id;
    private List<TeacherEvaluatingOptionEntity> optionList;
    private int questionType;
    private int required;
    private String sequence;

    public String getAnswerOptionContent() {
        return answerOptionContent;
    }

    public String getAnswerOptionId() {
        return answerOptionId;
    }

    public String getAnswerOptionScore() {
        return answerOptionScore;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public List<TeacherEvaluatingOptionEntity> getOptionList() {
        return optionList;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getRequired() {
        return required;
    }

    public String getSequence() {
        return sequence;
    }
}
