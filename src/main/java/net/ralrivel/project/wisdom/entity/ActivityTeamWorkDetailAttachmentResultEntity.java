/*
 * Attachment of a team work detail, holding the URL, file name, extension and path as read-only
 * strings.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityTeamWorkDetailAttachmentResultEntity extends CommonEntity {

    private String attachmentUrl;
    private String attachmentName;
    /**
     * The extension is stored apart from the name, so a caller that needs a full file name must
     * join the two itself.
     */
    private String attachmentExt;
    private String attachmentPath;

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getAttachmentExt() {
        return attachmentExt;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }
}
