package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images over HTTP on a pool of five threads and keeps decoded results in a memory cache
 * keyed by URL. Results reach the ImageView through a Handler, so the view is only touched on that
 * Handler's thread. The loader paints the image (or the default) on the view before the callback
 * runs, unless the view's tag is by then a String other than the URL, or the view was tagged
 * with the URL and no longer is.
 */
public class NewAsyncImageLoader
{
    private static NewAsyncImageLoader mAsyncImageLoader;

    private ExecutorService mTheadPool;

    private LruCache<String, BitmapDrawable> mMemoryCache;

    private NewAsyncImageLoader()
    {
        mTheadPool = Executors.newFixedThreadPool(5);
        // The cache budget is an eighth of the heap limit in bytes, matching the byte count sizeOf
        // returns; a 64 MB limit gives an 8 MB cache.
        int cacheSize = (int)Runtime.getRuntime().maxMemory() / 8;
        mMemoryCache = new LruCache<String, BitmapDrawable>(cacheSize)
        {
            @Override
            protected int sizeOf(String key, BitmapDrawable drawable)
            {
                // Entries without a bitmap count as zero bytes, so they never push other entries
                // out.
                if (drawable == null || drawable.getBitmap() == null)
                {
                    return 0;
                }
                return drawable.getBitmap().getRowBytes() * drawable.getBitmap().getHeight();
            }
        };
    }

    public static NewAsyncImageLoader getInstance()
    {
        if (mAsyncImageLoader == null)
        {
            mAsyncImageLoader = new NewAsyncImageLoader();
        }
        return mAsyncImageLoader;
    }

    public interface ImageCallback
    {
        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView);
    }

    /**
     * Must be called on a thread with a Looper, because the Handler binds to the caller's thread.
     * A null URL reports null to the callback at once, on the calling thread, and leaves the view
     * alone. For a non-null URL, even a cache hit goes through the Handler, so the callback never
     * runs inside this call. If the view's tag is then a String other than imageUrl (a row recycled
     * for another item), or the view was tagged with imageUrl at this call and no longer is (a row
     * recycled for an item without an image), neither the view is painted nor the callback called;
     * any other view with no tag or a non-String tag is always painted.
     */
    public void loadDrawable(final Context context, final String imageUrl, final ImageView imageView, final Drawable defaultDrawable,
            final ImageCallback imageCallback)
    {
        if (imageUrl == null)
        {
            if (imageCallback != null)
            {
                imageCallback.imageLoaded(null, imageUrl, imageView);
            }
            return;
        }

        final boolean taggedWithUrl = imageView != null && imageUrl.equals(imageView.getTag());
        final Handler handler = new Handler()
        {
            public void handleMessage(android.os.Message msg)
            {
                Drawable drawable = (Drawable)msg.obj;
                if (imageView != null && (taggedWithUrl || imageView.getTag() instanceof String) && !imageUrl.equals(imageView.getTag()))
                {
                    return;
                }
                if (drawable == null) // 下载失败
                {
                    if (defaultDrawable != null && imageView != null)
                    {
                        imageView.setImageDrawable(defaultDrawable);
                    }
                }
                else
                // 若下载成功，则设置图片
                {
                    if (imageView != null)
                    {
                        // A drawable without a positive intrinsic size is treated like a failed
                        // download: the view gets the default image and the callback gets null.
                        if (drawable != null && drawable.getIntrinsicHeight() >0 && drawable.getIntrinsicWidth() > 0)
                        {
                            imageView.setImageDrawable(drawable);
                        }
                        else
                        {
                            imageView.setImageDrawable(defaultDrawable);
                        }
                    }
                }

                if (imageCallback != null)
                {
                    if (drawable != null && drawable.getIntrinsicHeight() >0 && drawable.getIntrinsicWidth() > 0)
                    {
                        imageCallback.imageLoaded(drawable, imageUrl, imageView);
                    }
                    else
                    {
                        imageCallback.imageLoaded(null, imageUrl, imageView);
                    }
                }
            };
        };

        // 优先从强引用缓存集合中拿Drawable
        Drawable cacheDrawable = mMemoryCache.get(imageUrl);
        if (cacheDrawable != null)
        {
            handler.sendMessage(handler.obtainMessage(0, cacheDrawable));
            return;
        }

        mTheadPool.execute(new Runnable()
        {
            public void run()
            {
                Log.d("imageLoader", "loadImage=" + imageUrl);
                // The view's current size bounds the decode scale.
                BitmapDrawable drawable = loadImageFromUrl(context, imageUrl, imageView == null ? 0 : imageView.getWidth(),
                        imageView == null ? 0 : imageView.getHeight());
                // 若下载的Drawable不为空，即成功并加入到缓存集合中
                if (drawable != null)
                {
                    mMemoryCache.put(imageUrl, drawable);
                }
                Message msg = handler.obtainMessage(0, drawable);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Decodes twice. The first pass reads only the bounds to pick a sample size. The pixels then
     * come from a fresh connection, because the first pass consumes the stream. RGB_565 keeps two
     * bytes per pixel. Any exception yields null.
     */
    private static BitmapDrawable loadImageFromUrl(Context context, String url, int targetWidth, int targetHeight)
    {
        InputStream in = null;
        try
        {
            in = getImageStream(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[100 * 1024];
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            if (in != null)
            {
                in.close();
            }
            // The target side is the shorter view edge and the pixel budget is the view area; a
            // 200x100 view gives 100 and 20,000.
            int targetSampleSize = Math.min(targetWidth, targetHeight) > 0 ? Math.min(targetWidth, targetHeight) : -1;
            int targetSize = targetSampleSize > 0 ? targetWidth * targetHeight : -1;
            options.inSampleSize = computeSampleSize(options, targetSampleSize, targetSize);
            options.inJustDecodeBounds = false;

            in = getImageStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null)
            {
                return null;
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
            }
        }
        return null;
    }

    public static InputStream getImageStream(String path) throws Exception {
    	URL url = new URL(path);
        final HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        if (conn.getResponseCode()==200) {
        	return new FilterInputStream(conn.getInputStream()) {
        	    @Override
        	    public void close() throws IOException {
        	        try {
        	            super.close();
        	        } finally {
        	            conn.disconnect();
        	        }
        	    }
        	};
        }
        InputStream err = conn.getErrorStream();
        if (err != null) {
            err.close();
        }
        conn.disconnect();
        return null;
    }
    
    /**
     * Rounds the initial size up to a power of two while it is at most 8, and otherwise up to a
     * multiple of 8: 5 becomes 8, 15 becomes 16, 17 becomes 24.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int target, int maxNumOfPixels)
    {
        int initialSize = computeInitialSampleSize(options, target, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8)
        {
            roundedSize = 1;
            while (roundedSize < initialSize)
            {
                roundedSize <<= 1;
            }
        }
        else
        {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that fits the pixel budget, and upperBound the largest
     * that keeps both sides at least target; -1 disables either bound. For a 2000x1500 image with
     * target 100 and budget 20,000: lower is ceil(sqrt(150)) = 13, upper is min(20, 15) = 15, so
     * the result is 15.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int target, int maxNumOfPixels)
    {

        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)Math
                .ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (target == -1) ? 128 : (int)Math.min(
                Math.floor(w / target), Math.floor(h / target));

        if (upperBound < lowerBound)
        {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((target == -1) && (maxNumOfPixels == -1))
        {
            return 1;
        }
        else if (target == -1)
        {
            return lowerBound;
        }
        else
        {
            return upperBound;
        }
    }

    public static class PatchInputStream extends FilterInputStream
    {
        protected PatchInputStream(InputStream in)
        {
            super(in);
        }

        /**
         * Repeats the underlying skip until n bytes are skipped or a call skips nothing, and
         * returns the total actually skipped.
         */
        public long skip(long n) throws IOException
        {
            long totalSkipped = 0L;
            while (totalSkipped < n)
            {
                long skipped = in.skip(n - totalSkipped);
                if (skipped == 0L) break;
                totalSkipped += skipped;
            }
            return totalSkipped;
        }
    }
}
