/*
 * Shows a full-screen, swipeable viewer for the image URIs passed in the Intent as "imageList",
 * opening at the page given by "index". A ViewPager backed by the inner adapter inflates one
 * zoomable photo view per page and loads its image through the shared loader, showing a spinner
 * until loading finishes. The title shows the current page number and the total. When
 * "clickFinish" is true, tapping an image closes the screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览
 */

public class LaunchActivePreviewActivity extends SubFragmentActivity{
    /**
     * Key under which onCreate looks for a saved pager position when the activity is recreated.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    private ImageLoader mImageLoader;
    private ViewPager mViewPager;
    private DisplayImageOptions options;
    private ImagePagerAdapter mImagePagerAdapter;

    private ArrayList<String> mImgList;
    private int mIndex;
    private boolean mShowTitle;
    private boolean mClickFinish;
    /**
     * Set from the list size in onCreate and used in the title's page total.
     */
    private int totalNum=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_launch_active_preview);

        mImgList = (ArrayList<String>) getIntent().getSerializableExtra("imageList") ;
        mIndex = getIntent().getIntExtra("index", 0);
        mClickFinish = getIntent().getBooleanExtra("clickFinish", false);

        mImageLoader = ImageLoader.getInstance();
        // The loader singleton is set up with the default configuration before the adapter's first
        // displayImage call.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // This position is 0 unless the activity is restored, and setCurrentItem(mIndex) below
        // replaces it either way.
        int pagerPosition = savedInstanceState != null ? savedInstanceState.getInt(STATE_POSITION) : 0;

        // The display options set a fallback image for empty URIs and one for failures, cache
        // images on disc, and fade images in over 300 ms. RGB_565 uses two bytes per pixel instead
        // of four for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.default_list_img)
                .showImageOnFail(R.mipmap.ic_error)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        mViewPager = (ViewPager) findViewById(R.id.launch_view_pager);
        mImagePagerAdapter = new ImagePagerAdapter(mImgList);
        mViewPager.setAdapter(mImagePagerAdapter);
        mViewPager.setCurrentItem(pagerPosition);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so the page at position 2 shows as 3 out of
                // totalNum.
                mTitle.setText(String.format(getString(R.string.preview_image_attachment_num),position+1,totalNum)
                );
                mImagePagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setCurrentItem(mIndex);
        totalNum = mImgList.size();
        // Sets the first title, because the listener only fires on page changes; with index 0 and
        // 4 images it shows 1 and 4.
        mTitle.setText(String.format(getString(R.string.preview_image_attachment_num),mIndex+1,totalNum));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each page inflates a fresh layout with no reuse; destroyItem removes that layout from the
     * pager when the page is dropped.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> images;

        ImagePagerAdapter(ArrayList<String> images) {
            this.images = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = getLayoutInflater().inflate(R.layout.preview_img_list_item, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.preview_img_list_item_pv);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The tap-to-close listener is attached only when "clickFinish" was true in the
            // Intent.
            if (mClickFinish) {
                imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View v, float x, float y) {
                        LaunchActivePreviewActivity.this.finish();
                    }
                });
            }
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.preview_img_list_item_loading);
            // The spinner is shown when loading starts and hidden when it completes or fails; a
            // failure also shows a toast.
            mImageLoader.displayImage(images.get(position), imageView, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                    if (view instanceof PhotoView){
                        ((PhotoView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Toast.makeText(LaunchActivePreviewActivity.this, getString(R.string.notice_loading_image_error), Toast.LENGTH_SHORT).show();
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (view instanceof PhotoView){
                        ((PhotoView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    spinner.setVisibility(View.GONE);
                }
            });

            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is matched by its layout, because instantiateItem returns the layout itself
            // as the page key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state across recreation;
            // restoreState matches this by doing nothing.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }
}
