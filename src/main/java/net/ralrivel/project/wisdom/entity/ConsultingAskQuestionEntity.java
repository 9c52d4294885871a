/*
 * Holds one page of quiz categories: a page number and a list of ConsultingAskQuestionInfoEntity
 * items.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ConsultingAskQuestionEntity extends CommonEntity{

    /**
     * Primitive int, so it is 0 until setPageNo runs, and nothing checks that it is positive.
     */
    private int pageNo;
    private List<ConsultingAskQuestionInfoEntity> quizCategoryList;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<ConsultingAskQuestionInfoEntity> getQuizCategoryList() {
        return quizCategoryList;
    }

    public void setQuizCategoryList(List<ConsultingAskQuestionInfoEntity> quizCategoryList) {
        this.quizCategoryList = quizCategoryList;
    }
}
