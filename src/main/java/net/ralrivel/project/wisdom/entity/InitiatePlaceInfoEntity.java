/*
 * Read-only holder of an id and a task id, both null unless filled.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class InitiatePlaceInfoEntity extends CommonEntity {

    private String id;
    private String taskId;

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }
}
