/*
 * Read-only holder for an activity's name, remark and start time, all plain strings; the start
 * time is never parsed, so its format is whatever was stored.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OffLineActivityEntity extends CommonEntity {
    private String name;
    private String remark;
    private String startTime;

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartTime() {
        return startTime;
    }
}
