/*
 * Read-only row of the answer list: title, description, reply count, creation time and id.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ConsultingAllAnswerListInfoEntity extends CommonEntity {

    private String title;
    private String description;
    /**
     * replyNum and createTime are strings, so they can be shown as received but must be parsed
     * before any arithmetic or ordering by time.
     */
    private String replyNum;
    private String createTime;
    private String id;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }
}
