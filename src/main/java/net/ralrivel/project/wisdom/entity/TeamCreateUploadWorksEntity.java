/*
 * Stores the metadata of one uploaded works attachment (id, name, extension, size, path and works
 * type) and hands each value back unchanged; it is the element type of the attachment list in
 * TeamCreateCommitWorksEntity.
 */
package net.ralrivel.project.wisdom.entity;

public class TeamCreateUploadWorksEntity extends CommitEntity {

    private String attachmentId;
    private String attachmentName;
    private String attachmentExt;
    /**
     * The size is an int, so it reads 0 until set and cannot hold a value above 2147483647.
     */
    private int attachmentSize;
    private String attachmentPath;
    /**
     * This has the same field name as in TeamCreateTeamWorksTypeEntity, but the two classes share
     * no code, so a change to one is not reflected in the other.
     */
    private String worksType;

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }
    public String getAttachmentId() {
        return attachmentId;
    }

    public void setWorksType(String worksType) {
        this.worksType = worksType;
    }
    public String getWorksType() {
        return worksType;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public void setAttachmentExt(String attachmentExt) {
        this.attachmentExt = attachmentExt;
    }

    public void setAttachmentSize(int attachmentSize) {
        this.attachmentSize = attachmentSize;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getAttachmentExt() {
        return attachmentExt;
    }

    public int getAttachmentSize() {
        return attachmentSize;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }
}
