/*
 * Page of transcript groups: a BasePageEntity whose paginateData is a list of
 * TranscriptGroupEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class TranscriptSecondEntity extends BasePageEntity {
    private List<TranscriptGroupEntity> paginateData;

    public List<TranscriptGroupEntity> getPaginateData() {
        return paginateData;
    }
}
