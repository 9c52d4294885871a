/*
 * Folder summary for local files holding a name, a file count and the Bitmap field topVideoBitmap.
 * Only the folder name can be read back, and unlike most entities here it does not extend
 * CommonEntity.
 */
package net.ralrivel.project.wisdom.entity;

import android.graphics.Bitmap;

public class AttachFileEntity {

    private String folderName;
    private int fileCounts;
    private Bitmap topVideoBitmap;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFileCounts(int fileCounts) {
        this.fileCounts = fileCounts;
    }

    public void setTopVideoBitmap(Bitmap topVideoBitmap) {
        this.topVideoBitmap = topVideoBitmap;
    }
}
