/*
 * Supplies images for Html image tags in rich text by returning a drawable right away and filling
 * it in later. getDrawable answers from a soft-reference cache keyed by URL. On a miss it returns
 * a URLDrawable whose drawable_2 holds a placeholder, and starts an ImageGetterAsyncTask. That
 * task downloads and scales the image on a background thread. Back on the main thread it puts the
 * image into that same URLDrawable, caches it and enlarges the TextView given to setView. Scaling
 * reads the screen through getDefaultImageBounds, so the Context must be an Activity.
 */
package net.ralrivel.project.corelib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Display;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

import net.ralrivel.project.corelib.R;

/**
 * 只能用于富文本中的图片显示
 */
public class URLImageParser implements Html.ImageGetter {
    private Context          mContext;
    private boolean          mNeedRoom;
    /**
     * Only written from onPostExecute on the main thread. Soft references can be cleared by the
     * GC, so a key that is present can still give a null drawable, which falls through to a new
     * download.
     */
    private HashMap<String, SoftReference<Drawable>> imageCache  =
                                                                         new HashMap<String, SoftReference<Drawable>>(); //缓存图片
    /**
     * May be null, in which case loaded images are swapped in but no view is redrawn or resized.
     */
    private TextView         mView;

    public URLImageParser(Context ctx) {
        this(ctx, false);
    }

    /**
     * @param context
     * @param needRoom 图片是否需要放大3倍（求空间够用）
     */
    public URLImageParser(Context context, boolean needRoom) {
        mContext = context;
        mNeedRoom = needRoom;
    }

    public void setView(TextView view) {
        this.mView = view;
    }


    @SuppressWarnings("deprecation")
    @Override
    public Drawable getDrawable(String source) {
        // 从缓存中查询数据
        if (imageCache.containsKey(source)) {
            // A cleared entry stays in the map until a later successful load of the same URL
            // overwrites it.
            SoftReference<Drawable> softReference = imageCache.get(source);

            Drawable d = softReference.get();
            if (d != null) {
                return d;
            }
        }
        //添加一个默认图片
        URLDrawable urlDrawable = new URLDrawable(mContext);
        // The returned object is kept by the caller, so replacing drawable_2 later changes what
        // that same object holds without a new getDrawable call.
        urlDrawable.drawable_2 = mContext.getResources().getDrawable(R.mipmap.placeholder_img);

        if (mView != null) {
            mView.invalidate();
        }

        // 执行异步任务，获取网络图片
        ImageGetterAsyncTask getterTask = new ImageGetterAsyncTask(urlDrawable);
        // Every miss starts its own task, so two tags with the same URL both download until one
        // result is cached.
        getterTask.execute(source);

        return urlDrawable;
    }

    @SuppressWarnings("deprecation")
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        URLDrawable urlDrawable;
        /**
         * Set in doInBackground and read in onPostExecute as the cache key.
         */
        String      source;

        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // A failed download leaves the placeholder in place and caches nothing.
            if (result != null) {
                urlDrawable.drawable_2 = result;

                imageCache.put(source, new SoftReference<>(result));

                if (mView != null) {
                    mView.invalidate();
                    // 再次调用textView来显示图片
                    mView.setHeight(mView.getHeight() + result.getIntrinsicHeight());
                    mView.setEllipsize(null);// 让图片不显示省略号
                }
            }
        }

        @Override
        protected Drawable doInBackground(String... strings) {
            source = strings[0];
            return fetchDrawable(source);
        }

        public Drawable fetchDrawable(String urlString) {
            Drawable drawable = null;
            InputStream is = null;
            try {

                is = new URL(urlString).openStream();
                // Any exception from parsing the URL, connecting or decoding returns null, which
                // onPostExecute ignores.
                drawable = Drawable.createFromStream(is, "");
            } catch (Exception e) {

                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            if (drawable == null) {
                return null;
            }

            Rect bounds = getDefaultImageBounds();
            int w = bounds.width();
            int h = bounds.height();
            double radioW = drawable.getIntrinsicWidth() / (double) w;
            double radioY = drawable.getIntrinsicHeight() / (double) h;
            // The larger ratio wins so both sides fit the box. With a 1440x1920 box, a 2880x960
            // image gives ratios 2 and 0.5, scale 2, bounds 1440x480.
            double scale = radioW > radioY ? radioW : radioY;
            // Clamped so images are only shrunk. A 200x100 image in that box has ratios below 1
            // and keeps 200x100.
            scale = scale < 1 ? 1 : scale;

            if (mNeedRoom) {
                int w2 = (int) (drawable.getIntrinsicWidth() / scale);
                int h2 = (int) (drawable.getIntrinsicHeight() / scale);
                //图片过小时将drawable放大为3倍
                if ((radioW > radioY && w2 < (w / 5)) || (radioW < radioY && h2 < (h / 5))) {
                    drawable
                            .setBounds(0, 0, w2 * 3, h2 * 3);
                } else {
                    drawable.setBounds(0, 0, w2, h2);
                }
            } else {
                //按比例调整显示
                drawable
                        .setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / scale),
                                (int) (drawable.getIntrinsicHeight() / scale));
            }
            return drawable;
        }
    }

    /**
     * 按照屏幕尺寸，设置图片的显示大小(按4:3返回默认矩形大小)
     * @return 默认图片显示矩形
     */

    public Rect getDefaultImageBounds() {
        //图片显示
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        int w = display.getWidth(), h = display.getHeight();
        // Makes a 4:3 box from the longer side. For example, 1920x1080 landscape gives 1920x1440,
        // and 1080x1920 portrait gives 1440x1920, so the box can be larger than the screen.
        if (w >= h) {
            h = w * 3 / 4;
        } else {
            w = h * 3 / 4;
        }
        return new Rect(0, 0, w, h);
    }

}
