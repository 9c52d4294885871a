/*
 * Read-only reply: reply time, reply content and chineseName, all strings; the time is not parsed,
 * so ordering by it compares text.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class DiscussionDetailReplyEntity extends CommonEntity {

    private String replyTime;
    private String replyContent;
    private String chineseName;

    public String getReplyTime() {
        return replyTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getChineseName() {
        return chineseName;
    }
}
