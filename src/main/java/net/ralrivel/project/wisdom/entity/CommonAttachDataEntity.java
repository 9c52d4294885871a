/*
 * Read-only attachment record holding an attachment URL, a thumbnail string and asyCode; with no
 * setters, each value arrives only by reflection or stays null.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class CommonAttachDataEntity extends CommonEntity {

    private String attachUrl;
    private String thumbnail;
    private String asyCode;

    public String getAttachUrl() {
        return attachUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getAsyCode() {
        return asyCode;
    }
}
