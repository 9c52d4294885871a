/*
 * Wraps one page of InterViewPersonalInfoEntity rows in paginateData, on top of the state
 * inherited from BasePageEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class InterViewListEntity extends BasePageEntity {


    /**
     * Stays null until setPaginateData is called.
     */
    private List<InterViewPersonalInfoEntity> paginateData;

    public void setPaginateData(List<InterViewPersonalInfoEntity> paginateData) {
        this.paginateData = paginateData;
    }

    public List<InterViewPersonalInfoEntity> getPaginateData() {
        return paginateData;
    }

}
