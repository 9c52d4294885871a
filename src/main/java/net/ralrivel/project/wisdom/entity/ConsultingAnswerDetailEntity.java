/*
 * Read-only detail of one answer: the quiz title, the replier's avatar and real name, the content,
 * a praise count, the creation time and an isPraised marker.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ConsultingAnswerDetailEntity extends CommonEntity {

    private String quizTitle;
    private String imageUrl;
    private String realName;
    private String content;
    private String praiseNum;
    private String createTime;
    /**
     * isPraised is an int rather than a boolean, so it reads 0 when absent, while praiseNum is a
     * string and reads null.
     */
    private int isPraised;

    public String getQuizTitle() {
        return quizTitle;
    }

    public String getImageUrl() {
        return imageUrl;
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

    public int getIsPraised() {
        return isPraised;
    }
}
