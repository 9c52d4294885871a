/*
 * Attachment of a work detail with name, extension, path and URL strings. It has the same four
 * fields as ActivityTeamWorkDetailAttachmentResultEntity, declared in a different order.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityWorkDetailAttachmentResultEntity extends CommonEntity {

    private String attachmentName;
    private String attachmentExt;
    private String attachmentPath;
    private String attachmentUrl;

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getAttachmentExt() {
        return attachmentExt;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }
}
