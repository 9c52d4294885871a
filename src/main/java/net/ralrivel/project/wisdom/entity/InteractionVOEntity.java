/*
 * Short interaction view with an activity type, id, task id, task name and published flag. Unlike
 * InteractionDtoEntity, its id field is named id rather than interactionId.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class InteractionVOEntity extends CommonEntity {

    private int activityType;
    private String id;
    private String taskId;
    private String taskName;
    /**
     * published defaults to false, so an unfilled record reads as unpublished.
     */
    private boolean published;

    public int getActivityType() {
        return activityType;
    }

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public boolean isPublished() {
        return published;
    }
}
