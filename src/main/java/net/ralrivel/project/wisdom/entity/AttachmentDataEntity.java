/*
 * Folder summary holding a name, file count, top image path and Bitmap, filled through setters; it
 * does not extend CommonEntity.
 */
package net.ralrivel.project.wisdom.entity;

import android.graphics.Bitmap;

public class AttachmentDataEntity {

    private String folderName;
    private int fileCounts;
    private String topImagePath;
    /**
     * Holding the Bitmap keeps its pixel memory reachable for as long as this object is reachable.
     */
    private Bitmap topImageBitmap;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFileCounts(int fileCounts) {
        this.fileCounts = fileCounts;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

    public void setTopImageBitmap(Bitmap topImageBitmap) {
        this.topImageBitmap = topImageBitmap;
    }
}
