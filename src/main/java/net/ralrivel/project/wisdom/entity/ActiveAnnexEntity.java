/*
 * Attachment data holder with a file path, file type, file URL, name and id. Only fileType has a
 * setter, so the other fields cannot be changed through this class.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveAnnexEntity extends CommonEntity {

    private String filePath;
    private int fileType;
    private String fileUrl;
    private String name;
    private String id;

    public String getFilePath() {
        return filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
