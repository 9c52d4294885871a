/*
 * Holds one answer in several shapes at once: a content string, one id, a list of ids and a list
 * of OtsAnswerPair entries. The class fills none of them, so any may be null.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OtsPaperQuestionAnswer extends CommonEntity {
    private String content;
    private String id;
    private List<String> idList;
    private List<OtsAnswerPair> pairList;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public List<String> getIdList() {
        return idList;
    }

    public List<OtsAnswerPair> getPairList() {
        return pairList;
    }
}
