/*
 * Holds an interview feedback result: one overall solutionState int plus a list of
 * DescriptionEntity entries. Per the class comment sample, each of those entries carries its own
 * solutionState too.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 面试反馈结果实体
 *
 */
public class CheckInterViewFeedBackEntity extends CommonEntity {
    /**
     * solutionState : 1
     * descriptionList : [{"solutionState":1,"quizResultIdentity":"面试反馈","applyTo":59,"remark":"四大皆空号首发的是西安"},{"solutionState":1,"quizResultIdentity":"面试反馈","applyTo":59,"remark":"四大皆空号首发的是西安"}]
     */

    private int solutionState;
    /**
     * Null until setDescriptionList runs; the overall solutionState is kept separately and is not
     * derived from these entries.
     */
    private List<DescriptionEntity> descriptionList;

    public void setSolutionState(int solutionState) {
        this.solutionState = solutionState;
    }

    public void setDescriptionList(List<DescriptionEntity> descriptionList) {
        this.descriptionList = descriptionList;
    }

    public int getSolutionState() {
        return solutionState;
    }

    public List<DescriptionEntity> getDescriptionList() {
        return descriptionList;
    }
}
