/*
 * Organisation-level result with four string fields, each writable through a setter; name is the
 * only one with a getter in this class.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityOrgLevelResultEntity extends CommonEntity {

    private String name;
    private String id;
    /**
     * The level code and level name are set independently, so keeping them matched is the caller's
     * job.
     */
    private String activityOrgLevelCode;
    private String activityOrgLevelName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setActivityOrgLevelCode(String activityOrgLevelCode) {
        this.activityOrgLevelCode = activityOrgLevelCode;
    }

    public void setActivityOrgLevelName(String activityOrgLevelName) {
        this.activityOrgLevelName = activityOrgLevelName;
    }
}
