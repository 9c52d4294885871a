/*
 * Supplies Html.fromHtml with images decoded from local file paths.
 */
package net.ralrivel.project.corelib.widget;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Html.fromHtml的本地图片获取：source为本地文件路径
 */
public class ImgGetter implements Html.ImageGetter {

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = Drawable.createFromPath(source);
        if (drawable != null) {
            // Bounds at the intrinsic size give the image its natural size in the text; a path
            // that fails to decode yields null.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
