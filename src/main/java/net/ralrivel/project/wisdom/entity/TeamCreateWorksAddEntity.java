/*
 * Wraps a single list of WorkLabelVOResultListBean values for adding works; the getter returns the
 * stored list itself, which is null until the setter runs.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class TeamCreateWorksAddEntity extends CommitEntity{
    private List<WorkLabelVOResultListBean> workLabelVOResultList;

    public List<WorkLabelVOResultListBean> getWorkLabelVOResultList() {
        return workLabelVOResultList;
    }

    public void setWorkLabelVOResultList(List<WorkLabelVOResultListBean> workLabelVOResultList) {
        this.workLabelVOResultList = workLabelVOResultList;
    }

}
