/*
 * Pairs a file path with a Bitmap, both fixed by the constructor because there are no setters. The
 * Bitmap stays reachable for as long as this object is.
 */
package net.ralrivel.project.wisdom.entity;

import android.graphics.Bitmap;

public class AttachmentItemDataEntity {

    private String filePath;
    private Bitmap bitmap;

    public AttachmentItemDataEntity(String filePath, Bitmap bitmap) {
        this.filePath = filePath;
        this.bitmap = bitmap;
    }

    public String getFilePath() {
        return filePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
