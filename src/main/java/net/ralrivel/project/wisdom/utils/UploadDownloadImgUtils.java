/*
 * Writes a bitmap to a file path as JPEG at quality 100, creating missing parent directories
 * first. Failures to open or write the stream are logged and reported as false, and the stream is
 * closed in finally whatever the outcome.
 */
package net.ralrivel.project.wisdom.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存工具类
 */
public class UploadDownloadImgUtils {

    /**
     * 把图片以JPEG格式保存到本地
     *
     * @param path   保存路径
     * @param bitmap 图片
     * @return 是否保存成功
     */
    public static boolean saveLocalImg(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            // The mkdirs result is not checked; if the directory still does not exist, the
            // FileOutputStream constructor throws FileNotFoundException, an IOException, and the
            // method returns false.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return success;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
