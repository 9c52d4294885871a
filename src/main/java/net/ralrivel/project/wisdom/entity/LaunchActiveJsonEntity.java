/*
 * Wraps an ActivityJsonIndex part and an ActivityJsonNext part in one CommonEntity so the two
 * travel together. Neither part depends on the other.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveJsonEntity  extends CommonEntity {

    /**
     * Nothing creates either part here, so both start null until their setters run.
     */
    private ActivityJsonIndex activityJsonIndex;
    private ActivityJsonNext activityJsonNext;

    public ActivityJsonIndex getActivityJsonIndex() {
        return activityJsonIndex;
    }

    public void setActivityJsonIndex(ActivityJsonIndex activityJsonIndex) {
        this.activityJsonIndex = activityJsonIndex;
    }

    public ActivityJsonNext getActivityJsonNext() {
        return activityJsonNext;
    }

    public void setActivityJsonNext(ActivityJsonNext activityJsonNext) {
        this.activityJsonNext = activityJsonNext;
    }
}
