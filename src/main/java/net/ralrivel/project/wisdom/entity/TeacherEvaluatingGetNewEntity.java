/*
 * Holds two int flags, hasTask and forced, plus a taskId string, all read-only.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherEvaluatingGetNewEntity extends CommonEntity {
    private int forced;
    private int hasTask;
    private String taskId;

    public int getForced() {
        return forced;
    }

    public int getHasTask() {
        return hasTask;
    }

    public String getTaskId() {
        return taskId;
    }
}
