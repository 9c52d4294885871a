/*
 * Groups PaperQuestionEntity children under a type name with int counts of total and right answers
 * and a right rate, all of which can be set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class QuestionTypeEntity extends CommonEntity {
    private List<PaperQuestionEntity> childDataList;
    private String name;
    private int rightNum;
    /**
     * rightRate is stored as given and is never derived from rightNum and totalNum. Setting
     * rightNum to 3 and totalNum to 4, for example, leaves rightRate unchanged until setRightRate
     * is called.
     */
    private int rightRate;
    private int totalNum;

    public List<PaperQuestionEntity> getChildDataList() {
        return childDataList;
    }

    public void setChildDataList(List<PaperQuestionEntity> childDataList) {
        this.childDataList = childDataList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getRightRate() {
        return rightRate;
    }

    public void setRightRate(int rightRate) {
        this.rightRate = rightRate;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
