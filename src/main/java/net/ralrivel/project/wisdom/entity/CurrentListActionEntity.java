/*
 * Holds a classroom record id, an index, a removed count, a refresh marker, a host URL and a list
 * of InteractionDtoEntity items. The interaction list can be read and replaced, while detailCode
 * can only be written through this class.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class CurrentListActionEntity extends CommonEntity {

    private String classroomRecordId;
    /**
     * index and removedCount are primitives, so both read 0 when unset.
     */
    private int index;
    private int removedCount;
    private int detailCode;
    private List<InteractionDtoEntity> interactionList;
    private int refreshed;
    private String hostUrl;

    public String getClassroomRecordId() {
        return classroomRecordId;
    }

    public int getIndex() {
        return index;
    }

    public int getRemovedCount() {
        return removedCount;
    }

    public void setDetailCode(int detailCode) {
        this.detailCode = detailCode;
    }

    public List<InteractionDtoEntity> getInteractionList() {
        return interactionList;
    }

    public void setInteractionList(List<InteractionDtoEntity> interactionList) {
        this.interactionList = interactionList;
    }

    public int getRefreshed() {
        return refreshed;
    }

    public String getHostUrl() {
        return hostUrl;
    }
}
