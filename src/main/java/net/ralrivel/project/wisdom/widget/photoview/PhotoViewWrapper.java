/*
 * Wraps a PhotoView that fills this RelativeLayout. The view starts hidden and is shown only once
 * setUrl hands Glide an image address to load into it. Glide first loads a reduced-size thumbnail,
 * then the full image.
 */
package net.ralrivel.project.wisdom.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

/**
 * 图片查看器的外部包装类
 */
public class PhotoViewWrapper extends RelativeLayout {
    protected PhotoView  photoView;
    protected Context mContext;
    protected View loadingDialog;

    public PhotoViewWrapper(Context ctx) {
        super(ctx);
        mContext = ctx;
        init();
    }

    public PhotoViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Returns the inner view created in init, so callers can set listeners or scale on it
     * directly.
     */
    public PhotoView getImageView() {
        return photoView;
    }

    /**
     * Both constructors call this after storing mContext, which must be set first because the
     * PhotoView is built from it.
     */
    protected void init() {

        photoView = new PhotoView(mContext);
        photoView.enable();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(params);
        addView(photoView);
        // Kept GONE so nothing empty shows until setUrl makes it visible.
        photoView.setVisibility(View.GONE);
    }
    
    public void setUrl(String url) {
    	photoView.setVisibility(View.VISIBLE);

        // thumbnail(0.1f) asks Glide to load a copy at a tenth of the full size and show it while
        // the full image loads.
        Glide.with(mContext).load(url).thumbnail(0.1f).into(photoView);
    }


}
