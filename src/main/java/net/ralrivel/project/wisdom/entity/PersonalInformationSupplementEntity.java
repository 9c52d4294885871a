/*
 * Gathers three lists into one object: BatchListEntity, LevelListEntity and OrganizationListEntity
 * items. Each getter returns its list as stored, and a list that is never filled is null rather
 * than empty.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class PersonalInformationSupplementEntity extends CommonEntity {
    private List<BatchListEntity> batchList;
    private List<LevelListEntity> levelList;
    private List<OrganizationListEntity> organizationList;

    public List<BatchListEntity> getBatchList() {
        return batchList;
    }

    public List<LevelListEntity> getLevelList() {
        return levelList;
    }

    public List<OrganizationListEntity> getOrganizationList() {
        return organizationList;
    }
}
