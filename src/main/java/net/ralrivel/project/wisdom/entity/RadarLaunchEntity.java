/*
 * Holds only a rollcall id, read-only and null until filled.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class RadarLaunchEntity extends CommonEntity {
    private String rollcallId;

    public String getRollcallId() {
        return rollcallId;
    }
}
