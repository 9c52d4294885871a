/*
 * Top of the ots tree: an OtsPaper, whose OtsPsOutputDto list leads to OtsPaperQuestion items,
 * sits next to three string ids for the answer paper record, the arrangement and the score entry.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OtsData extends CommonEntity {
    private String answerPaperRecordId;
    private String arrangementId;
    private OtsPaper paper;
    private String studentTestActivityScoreId;

    public String getAnswerPaperRecordId() {
        return answerPaperRecordId;
    }

    public String getArrangementId() {
        return arrangementId;
    }

    public OtsPaper getPaper() {
        return paper;
    }

    public String getStudentTestActivityScoreId() {
        return studentTestActivityScoreId;
    }
}
