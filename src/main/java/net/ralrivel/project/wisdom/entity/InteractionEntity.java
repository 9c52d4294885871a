/*
 * Groups activities under one date. The date is kept as a string and the activities as a list of
 * ActivityEntity, which may be null if unset.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class InteractionEntity extends CommonEntity {

    private String date;
    private List<ActivityEntity> activities;

    public String getDate() {
        return date;
    }

    public List<ActivityEntity> getActivities() {
        return activities;
    }
}
