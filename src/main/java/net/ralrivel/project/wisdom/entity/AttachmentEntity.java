/*
 * One attachment slot holding a local file path, an addBtn flag and an int file type, all fixed by
 * one of three constructors.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class AttachmentEntity extends CommonEntity {

    private String localFilePath;
    private boolean addBtn;
    private int fileType;

    public AttachmentEntity() {
    }

    /**
     * Sets only addBtn, leaving localFilePath null and fileType 0.
     */
    public AttachmentEntity(boolean addBtn) {
        this.addBtn = addBtn;
    }

    /**
     * Sets all three fields at once, and nothing checks that the path matches the file type.
     */
    public AttachmentEntity(String localFilePath, boolean addBtn, int fileType) {
        this.localFilePath = localFilePath;
        this.addBtn = addBtn;
        this.fileType = fileType;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public boolean isAddBtn() {
        return addBtn;
    }

    public int getFileType() {
        return fileType;
    }
}
