/*
 * One answer option: content text and an int right value, both read-only.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class VideoQuestionOption extends CommonEntity {
    private String content;
    private int right;

    public String getContent() {
        return content;
    }

    public int getRight() {
        return right;
    }
}
