/*
 * Start and end times for an activity, kept as strings; neither is parsed, and nothing checks that
 * the start comes before the end.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityJsonIndex extends CommonEntity {

    private String endTime;
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
