/*
 * Id and name of one activity organise mode, exposed only through getters; both are strings that
 * stay null unless supplied.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityOrganizeModeResultListEntity extends CommonEntity {

    private String activityOrganizeModeId;
    private String activityOrganizeModeName;

    public String getActivityOrganizeModeId() {
        return activityOrganizeModeId;
    }

    public String getActivityOrganizeModeName() {
        return activityOrganizeModeName;
    }
}
