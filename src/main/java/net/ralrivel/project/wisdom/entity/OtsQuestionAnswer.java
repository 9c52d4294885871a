/*
 * Answer record that is mostly written: setters fill the question and option ids, the content, the
 * int right and score values, and a nested answer list. Only content can be read back through a
 * getter.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OtsQuestionAnswer extends CommonEntity {
    private String content;
    private String questionId;
    private int right;
    private int score;
    /**
     * The list holds the same type, so answers can nest to any depth; the setter keeps the
     * reference it is given, so later changes to that list show here.
     */
    private List<OtsQuestionAnswer> subQuestionAnswerList;
    private String optionId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSubQuestionAnswerList(List<OtsQuestionAnswer> subQuestionAnswerList) {
        this.subQuestionAnswerList = subQuestionAnswerList;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }
}
