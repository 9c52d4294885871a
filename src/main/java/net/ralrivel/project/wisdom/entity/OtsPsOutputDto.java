/*
 * Holds the OtsPaperQuestion list for one block of an OtsPaper; the getter returns the list as
 * stored.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OtsPsOutputDto extends CommonEntity {
    private List<OtsPaperQuestion> paperQuestionList;

    public List<OtsPaperQuestion> getPaperQuestionList() {
        return paperQuestionList;
    }
}
