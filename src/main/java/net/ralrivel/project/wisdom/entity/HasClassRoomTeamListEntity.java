/*
 * One team row with its id, name and plan id, and its current userNum against a maxUserNum cap.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class HasClassRoomTeamListEntity extends CommonEntity {

    /**
     * Both counts default to 0. No check here keeps userNum at or below maxUserNum, so compare
     * them yourself before treating a team as open.
     */
    private int maxUserNum;
    private String planId;
    private String id;
    private String name;
    private int userNum;

    public int getMaxUserNum() {
        return maxUserNum;
    }

    public String getPlanId() {
        return planId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUserNum() {
        return userNum;
    }
}
