/*
 * Read-only detail of one question: title, author avatar and name, description, creation time,
 * isMyquiz, category labels, and careerAdditionList, whose ConsultingQuestionDetailInfoEntity
 * entries each hold a description and creation time.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ConsultingQuestionDetailEntity extends CommonEntity {

    private String title;
    private String imageUrl;
    private String realName;
    private String description;
    private String createTime;
    /**
     * The getter hands back this list itself, so a change a caller makes to it is seen by every
     * other holder of this object.
     */
    private List<ConsultingQuestionDetailInfoEntity> careerAdditionList;
    private String isMyquiz;
    private List<String> quizCategoryList;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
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

    public List<ConsultingQuestionDetailInfoEntity> getCareerAdditionList() {
        return careerAdditionList;
    }

    public String getIsMyquiz() {
        return isMyquiz;
    }

    public List<String> getQuizCategoryList() {
        return quizCategoryList;
    }
}
