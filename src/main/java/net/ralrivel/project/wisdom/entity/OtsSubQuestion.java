/*
 * One child question under an OtsPaperQuestion, with the same answer, answer area, mode, score and
 * text fields as its parent. It has no sub-question list of its own, so nesting stops at this
 * level.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OtsSubQuestion extends CommonEntity {
    private OtsPaperQuestionAnswer answer;
    private OtsAnswerArea answerArea;
    private String answerMode;
    private String questionId;
    private float score;
    /**
     * The int sequence sorts as a number, while the String sequenceNumber sorts as text, where
     * "10" comes before "2".
     */
    private int sequence;
    private String sequenceNumber;
    private String solvingProcess;
    private String stem;

    public OtsPaperQuestionAnswer getAnswer() {
        return answer;
    }

    public OtsAnswerArea getAnswerArea() {
        return answerArea;
    }

    public String getAnswerMode() {
        return answerMode;
    }

    public String getQuestionId() {
        return questionId;
    }

    public float getScore() {
        return score;
    }

    public int getSequence() {
        return sequence;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public String getSolvingProcess() {
        return solvingProcess;
    }

    public String getStem() {
        return stem;
    }
}
