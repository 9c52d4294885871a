/*
 * Read-only detail of one question together with its replies: author avatar and name, title,
 * description, creation time, reply and invited counts, category labels, and a list of
 * ConsultingListDetailAnswerEntity replies.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ConsultingListDetailInfoEntity extends CommonEntity {

    private String imageUrl;
    /**
     * isMyquiz is a string, not a boolean, so callers compare its text; it is null when absent.
     */
    private String isMyquiz;
    private String realName;
    private String description;
    private String createTime;
    private String title;
    private String replyNum;
    private int invitedNum;
    private List<String> quizCategoryList;
    /**
     * Both list getters return the stored reference with no copy and no null-to-empty
     * substitution, so callers should check for null before iterating.
     */
    private List<ConsultingListDetailAnswerEntity> careerQuizReplyList;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsMyquiz() {
        return isMyquiz;
    }

    public String getRealName() {
        return realName;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public int getInvitedNum() {
        return invitedNum;
    }

    public List<String> getQuizCategoryList() {
        return quizCategoryList;
    }

    public List<ConsultingListDetailAnswerEntity> getCareerQuizReplyList() {
        return careerQuizReplyList;
    }
}
