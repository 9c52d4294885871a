/*
 * One page of questions as QuestionListEntity items, plus a total question count kept separate
 * from the size of the list.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class AskListEntity extends CommonEntity {

    private List<QuestionListEntity> questionList;
    private int questionCount;

    public List<QuestionListEntity> getQuestionList() {
        return questionList;
    }

    public int getQuestionCount() {
        return questionCount;
    }
}
