/*
 * An attachment described by extension, name, path and an int size, read-only; as an int the size
 * cannot exceed 2147483647.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamCreateAttachEntity extends CommonEntity {
    private String fileExt;
    private String fileName;
    private String filePath;
    private int fileSize;

    public String getFileExt() {
        return fileExt;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileSize() {
        return fileSize;
    }
}
