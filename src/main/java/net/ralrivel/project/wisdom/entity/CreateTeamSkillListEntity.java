/*
 * Same shape as CreateTeamFieldListEntity, but its skills list holds MyTeamSkillsEntity items,
 * each with an id, an ability name and an image url per the class comment sample.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 创建团队，技能参数返回实体
 *
 */
public class CreateTeamSkillListEntity extends CommonEntity {
    /**
     * pageNo : 2
     * skills : [{"id":"","abilityName":"","imgUrl":""},{"id":"","abilityName":"","imgUrl":""}]
     */

    private int pageNo;
    private List<MyTeamSkillsEntity> skills;

    /**
     * Nothing checks the page number, so zero or negative values are stored as given.
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setSkills(List<MyTeamSkillsEntity> skills) {
        this.skills = skills;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<MyTeamSkillsEntity> getSkills() {
        return skills;
    }

}
