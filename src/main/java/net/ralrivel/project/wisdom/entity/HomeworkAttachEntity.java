/*
 * Describes one homework attachment by its storage folder, file key, extension and original file
 * name.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class HomeworkAttachEntity extends CommonEntity {

    private String folder;
    /**
     * folder, fileKey and extName are stored separately, so callers that need a full location or
     * file name must join them.
     */
    private String fileKey;
    private String extName;
    private String originalName;

    public String getFolder() {
        return folder;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getExtName() {
        return extName;
    }

    public String getOriginalName() {
        return originalName;
    }
}
