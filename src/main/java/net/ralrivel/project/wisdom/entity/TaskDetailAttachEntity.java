/*
 * One task attachment described by extension, name, size and URL; the size is a string, so
 * arithmetic on it needs parsing first.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TaskDetailAttachEntity extends CommonEntity {
    private String fileExtName;
    private String fileName;
    private String fileSize;
    private String fileUrl;

    public String getFileExtName() {
        return fileExtName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
