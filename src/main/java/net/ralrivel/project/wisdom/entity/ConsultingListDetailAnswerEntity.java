/*
 * Read-only reply shown within a question's detail: id, avatar, replier type, real name, content,
 * praise count and creation time.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ConsultingListDetailAnswerEntity extends CommonEntity {

    private String id;
    private String imageUrl;
    /**
     * replierType is a primitive int, so a missing value reads as 0; what each number means is not
     * decided in this class.
     */
    private int replierType;
    private String realName;
    private String content;
    private String praiseNum;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getReplierType() {
        return replierType;
    }

    public String getRealName() {
        return realName;
    }

    public String getContent() {
        return content;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getCreateTime() {
        return createTime;
    }
}
