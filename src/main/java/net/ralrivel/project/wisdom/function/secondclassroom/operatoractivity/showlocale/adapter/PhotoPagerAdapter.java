/*
 * Pages through a list of image paths in a ViewPager, one zoomable PhotoView per page.
 * instantiateItem turns each path into a web or file URI, loads it with Glide and adds the view to
 * the container, and destroyItem removes it again. Taps on any page go to one shared
 * PhotoViewClickListener, if one is set.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads that
     * same list rather than a copy.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Read when a tap happens, not when the page is built, so a listener set after pages exist
     * still gets their taps.
     */
    public PhotoViewClickListener listener;

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }


    public PhotoPagerAdapter(Context mContext, List<String> paths) {
        this.mContext = mContext;
        this.paths = paths;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        String photo = paths.get(position);
        Uri uri;
        // Any string starting with http, https included, is treated as a remote URL, and every
        // other string as a local file path.
        if (photo.startsWith("http")) {
            uri = Uri.parse(photo);
        } else {
            uri = Uri.fromFile(new File(photo));
        }
        Glide.with(mContext).load(uri)
                .placeholder(R.mipmap.defautbackground)
                .error(R.mipmap.defautbackground)
                .crossFade()
                .into(photoView);
        photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    listener.OnPhotoTapListener(view, x, y);
                }
            }
        });
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {//需重写这个方法
        // Reporting every page as gone makes the ViewPager destroy and rebuild all pages on
        // notifyDataSetChanged, so edits to the path list show up.
        return POSITION_NONE;
    }

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float v, float v1);
    }
}
