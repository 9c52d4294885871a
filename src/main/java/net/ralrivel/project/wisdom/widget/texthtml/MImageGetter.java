/*
 * Supplies drawables for img tags while Html parses text for a TextView. getDrawable returns an
 * empty LevelListDrawable at once and starts a Glide load. When the image arrives, it adds a
 * bitmap level at the image's pixel size. It then resets the TextView's text so the spans are laid
 * out again with the new bounds. GIF sources show only their first frame as a still bitmap.
 */
package net.ralrivel.project.wisdom.widget.texthtml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class MImageGetter implements Html.ImageGetter {
   TextView container;
   Context c;

   public MImageGetter(TextView t, Context context){
      c = context;
      container = t;
   }

   @Override
   public Drawable getDrawable(String source) {
      // Returned empty with zero bounds, so the image takes no space until loading completes; the
      // callbacks fill this same object later, which is why it is final.
      final LevelListDrawable drawable = new LevelListDrawable();
      // Only a source ending in lowercase ".gif" takes the GIF path; ".GIF" or a query string
      // after the extension goes through asBitmap.
      if (source.endsWith(".gif")) {
         Glide.with(c).load(source).asGif().into(new SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(GifDrawable gifDrawable, GlideAnimation<? super GifDrawable> glideAnimation) {
               if (gifDrawable != null) {
                  try {
                     Bitmap bitmap = gifDrawable.getFirstFrame();
                     Drawable resizeDrawable = new BitmapDrawable(bitmap);
                     // Level 1 is the only level added, so setLevel(1) switches the drawable to
                     // the loaded image.
                     drawable.addLevel(1, 1, resizeDrawable);
                     drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                     drawable.setLevel(1);
                     container.invalidate();
                     // Setting the same text again makes the TextView lay out its spans anew with
                     // the new bounds; invalidate alone only redraws.
                     container.setText(container.getText());
                  } catch (Throwable throwable) {
                  }
               }
            }
         });
      } else {
         // Sources not ending in ".gif" are decoded as a plain bitmap.
         Glide.with(c).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
               if (bitmap != null) {
                  try {
                     Drawable resizeDrawable = new BitmapDrawable(bitmap);
                     drawable.addLevel(1, 1, resizeDrawable);
                     drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                     drawable.setLevel(1);
                     container.invalidate();
                     container.setText(container.getText());
                  } catch (Exception e) {
                  }
               }
            }
         });
      }
      return drawable;
   }

   /**
    * Scales widths up to 300 up by 1.2 and widths of 600 or more down by 1.2, truncating to int,
    * e.g. 250x100 becomes 300x120 and 720x480 becomes 600x400; widths in between keep their size.
    */
   private void setDrawableBounds(Drawable drawable, int width, int height) {
      if (width <= 300) {
         // 如果宽度不超过300，放大1.2倍
         double scaledWidth = (double) width;
         double scaledHeight = (double) height;
         double scale = 1.2;
         scaledWidth *= scale;
         scaledHeight *= scale;
         int finalw = (int) scaledWidth;
         int finalh = (int) scaledHeight;
         drawable.setBounds(0, 0, finalw, finalh);
      } else if (width >= 600) {
         // 如果宽度不小于600，缩小1.2倍
         double scaledWidth = (double) width;
         double scaledHeight = (double) height;
         double scale = 1.2;
         scaledWidth /= scale;
         scaledHeight /= scale;
         int finalw = (int) scaledWidth;
         int finalh = (int) scaledHeight;
         drawable.setBounds(0, 0, finalw, finalh);
      } else {// 直接显示
         drawable.setBounds(0, 0, width, height);
      }
   }
}
