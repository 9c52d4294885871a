/*
 * Holds one page of field labels for team creation: a page number and a list of
 * WorkLabelVOResultListBean items, each with an id, a category code and an ability id string per
 * the class comment sample.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 创建团队，领域参数返回实体
 *
 */
public class CreateTeamFieldListEntity extends CommonEntity {
    /**
     * pageNo : 2
     * skills : [{"id":"","categoryCode":"","abilityIdString":""},{"id":"","categoryCode":"","abilityIdString":""}]
     */

    private int pageNo;
    private List<WorkLabelVOResultListBean> skills;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Stores the list reference as given, null included.
     */
    public void setSkills(List<WorkLabelVOResultListBean> skills) {
        this.skills = skills;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<WorkLabelVOResultListBean> getSkills() {
        return skills;
    }

}
