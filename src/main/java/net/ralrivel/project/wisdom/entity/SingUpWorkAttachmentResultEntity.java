/*
 * Describes one attachment by extension, name, storage path and URL, all strings read through
 * getters only.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class SingUpWorkAttachmentResultEntity extends CommonEntity {
    private String attachmentExt;
    private String attachmentName;
    /**
     * Path and URL are held separately; nothing here derives one from the other.
     */
    private String attachmentPath;
    private String attachmentUrl;

    public String getAttachmentExt() {
        return attachmentExt;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }
}
