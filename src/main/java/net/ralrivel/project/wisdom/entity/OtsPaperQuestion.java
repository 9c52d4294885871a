/*
 * Describes one question on a paper as a set of text fields with a float score, its stored
 * OtsPaperQuestionAnswer, an OtsAnswerArea of choices and a list of OtsSubQuestion children. The
 * children carry much the same fields one level down, so a full walk of a question reads its own
 * fields and then each child's. Every field is read-only here.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OtsPaperQuestion extends CommonEntity {
    private OtsPaperQuestionAnswer answer;
    private OtsAnswerArea answerArea;
    private String answerMode;
    private String questionId;
    private String questiontypename;
    /**
     * A float score keeps fractional values such as 2.5.
     */
    private float score;
    private String sequenceNumber;
    private String solvingProcess;
    private String stem;
    private List<OtsSubQuestion> subqustionList;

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

    public String getQuestiontypename() {
        return questiontypename;
    }

    public float getScore() {
        return score;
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

    public List<OtsSubQuestion> getSubqustionList() {
        return subqustionList;
    }
}
