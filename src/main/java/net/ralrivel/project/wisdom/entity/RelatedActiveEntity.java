/*
 * Read-only summary of a related activity task: its name, its image, start and end time strings,
 * and a member count with a maximum.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class RelatedActiveEntity extends CommonEntity {
    private String activityTaskName;
    private String endTime;
    private String imageUrl;
    private int maxMemberNum;
    /**
     * memberNum and maxMemberNum are separate ints; nothing here keeps memberNum at or below the
     * maximum.
     */
    private int memberNum;
    private String startTime;

    public String getActivityTaskName() {
        return activityTaskName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public String getStartTime() {
        return startTime;
    }
}
