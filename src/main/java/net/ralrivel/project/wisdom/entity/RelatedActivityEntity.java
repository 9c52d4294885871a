/*
 * Read-only task summary with a task name, an image and a start time, an int sign-up type field,
 * and int personal and team restriction fields, each paired with a max total and a pass total.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class RelatedActivityEntity extends CommonEntity {
    private String imageUrl;
    private int isPersonalRestriction;
    private int isTeamRestriction;
    /**
     * Each max total is stored apart from its pass total, so nothing here keeps the passed count
     * within the maximum; both read 0 when unfilled.
     */
    private int personalMaxNumTotal;
    private int personalPassNumTotal;
    private int signUpTypeFlag;
    private String startTime;
    private String taskName;
    private int teamMaxNumTotal;
    private int teamPassNumTotal;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsPersonalRestriction() {
        return isPersonalRestriction;
    }

    public int getIsTeamRestriction() {
        return isTeamRestriction;
    }

    public int getPersonalMaxNumTotal() {
        return personalMaxNumTotal;
    }

    public int getPersonalPassNumTotal() {
        return personalPassNumTotal;
    }

    public int getSignUpTypeFlag() {
        return signUpTypeFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTeamMaxNumTotal() {
        return teamMaxNumTotal;
    }

    public int getTeamPassNumTotal() {
        return teamPassNumTotal;
    }
}
