/*
 * Pairs an id with a list of content strings; the getter hands back the stored list, not a copy.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OtsAnswerPair extends CommonEntity {
    private List<String> contentList;
    private String id;

    public List<String> getContentList() {
        return contentList;
    }

    public String getId() {
        return id;
    }
}
