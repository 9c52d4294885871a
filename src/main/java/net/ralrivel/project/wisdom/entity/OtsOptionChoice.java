/*
 * One option inside an OtsAnswerArea, with an id and content text; both are read-only here.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OtsOptionChoice extends CommonEntity {
    private String content;
    private String id;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }
}
