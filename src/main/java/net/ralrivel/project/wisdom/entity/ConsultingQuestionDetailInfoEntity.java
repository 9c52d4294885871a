/*
 * Read-only pair of a description and its creation time, both strings; it is the element type of
 * ConsultingQuestionDetailEntity's careerAdditionList.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ConsultingQuestionDetailInfoEntity extends CommonEntity {

    private String description;
    private String createTime;

    public String getDescription() {
        return description;
    }

    public String getCreateTime() {
        return createTime;
    }
}
