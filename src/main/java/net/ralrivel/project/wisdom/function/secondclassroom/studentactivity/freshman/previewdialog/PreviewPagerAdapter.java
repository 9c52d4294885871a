/*
 * Builds one zoomable PhotoView page for each URL, loads it with Glide and sizes it from the
 * screen width. Pages are added to the container when created and removed when destroyed, and each
 * page's key object is the view itself.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.previewdialog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import net.ralrivel.project.wisdom.R;

import uk.co.senab.photoview.PhotoView;

public class PreviewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> images;

    public PreviewPagerAdapter(Context mContext, List<String> images) {
        this.mContext = mContext;
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        // The view is added before its layout params are read, because addView gives it default
        // params; reading them first would return null.
        container.addView(photoView);
        Glide.with(mContext).load(images.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.activity_default).into(photoView);
        // Throws ClassCastException unless the context given to the constructor is an Activity.
        DisplayMetrics screenPix = Utils.getScreenPix((Activity)mContext);
        ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
        layoutParams.width = screenPix.widthPixels;
        // The height is 1.3 times the screen width, so a 1080 px wide screen gives a 1404 px tall
        // page.
        layoutParams.height = (int) (screenPix.widthPixels * 1.3);
        photoView.setLayoutParams(layoutParams);
        return photoView;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough because instantiateItem returns the page view itself as
        // the key.
        return view == object;
    }
}
