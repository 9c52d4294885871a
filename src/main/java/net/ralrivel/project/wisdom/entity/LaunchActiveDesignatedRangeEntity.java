/*
 * Groups three lists that together make up a designated range: organisations, batches and
 * specialties. Each list is set and read on its own.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveDesignatedRangeEntity extends CommonEntity {
    /**
     * All three lists share the element type LaunchActiveCategoryListEntity, so org, batch and
     * specialty choices have one entry shape. Each list is null until its setter is called.
     */
    private List<LaunchActiveCategoryListEntity> orgList;
    private List<LaunchActiveCategoryListEntity> batchList;
    private List<LaunchActiveCategoryListEntity> specialtyList;

    public void setOrgList(List<LaunchActiveCategoryListEntity> orgList) {
        this.orgList = orgList;
    }

    public void setBatchList(List<LaunchActiveCategoryListEntity> batchList) {
        this.batchList = batchList;
    }

    public void setSpecialtyList(List<LaunchActiveCategoryListEntity> specialtyList) {
        this.specialtyList = specialtyList;
    }

    public List<LaunchActiveCategoryListEntity> getOrgList() {
        return orgList;
    }

    public List<LaunchActiveCategoryListEntity> getBatchList() {
        return batchList;
    }

    public List<LaunchActiveCategoryListEntity> getSpecialtyList() {
        return specialtyList;
    }
}
