/*
 * Class history for one schedule: the schedule name and its list of InteractionDtoEntity items,
 * both read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ClassHistoryListEntity extends CommonEntity {

    private List<InteractionDtoEntity> interactionList;
    private String scheduleName;

    public List<InteractionDtoEntity> getInteractionList() {
        return interactionList;
    }

    public String getScheduleName() {
        return scheduleName;
    }
}
