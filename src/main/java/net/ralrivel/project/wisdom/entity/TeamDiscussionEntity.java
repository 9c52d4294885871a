/*
 * Read-only pair of a discussion's title and its content text, both exposed only through getters.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamDiscussionEntity extends CommonEntity {
    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
