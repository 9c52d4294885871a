/*
 * Read-only pair of a path URL and a rollcall id; neither is assigned here, so each stays null
 * until filled.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class QrcodeLaunchEntity extends CommonEntity {
    private String pathUrl;
    private String rollcallId;

    public String getPathUrl() {
        return pathUrl;
    }

    public String getRollcallId() {
        return rollcallId;
    }
}
