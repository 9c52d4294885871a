package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OtsAnswerPair extends CommonEntity {
    private String contentList;
    private String id;

    public String getContentList() {
        return contentList;
    }

    public String getId() {
        return id;
    }
}
