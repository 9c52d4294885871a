/*
 * Same shape as InterViewListEntity: a BasePageEntity subclass whose paginateData holds one page
 * of InterViewPersonalInfoEntity rows.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class InterViewTargetListEntity extends BasePageEntity {

    /**
     * Stored and returned by reference, with no copy.
     */
    private List<InterViewPersonalInfoEntity> paginateData;

    public void setPaginateData(List<InterViewPersonalInfoEntity> paginateData) {
        this.paginateData = paginateData;
    }

    public List<InterViewPersonalInfoEntity> getPaginateData() {
        return paginateData;
    }

}
