/*
 * Extends BasePageEntity with one read-only list, paginateData, of WorkLabelVOResultListBean
 * items.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class TeamCreateFieldListEntity extends BasePageEntity {
    private List<WorkLabelVOResultListBean> paginateData;

    public List<WorkLabelVOResultListBean> getPaginateData() {
        return paginateData;
    }
}
