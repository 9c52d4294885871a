/*
 * Full-screen pager of zoomable images built from the "imageList" extra, starting at "index".
 * ImagePagerAdapter inflates one page per image, loads the image with Glide into a PhotoView and
 * shows a spinner until loading ends. The title follows the selected page through updateTitle. The
 * "clickFinish" flag lets a tap on the image close the screen.
 */
package net.ralrivel.project.wisdom.function.common.preview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import net.ralrivel.project.corelib.widget.LazyViewPager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 通用图片预览：左右滑动查看多张图片。
 * extras: "imageList"（图片地址，完整地址或文件服务器上的路径），"index"（首先显示的位置），
 * "showTitle"（标题显示 "预览附件(当前/总数)"），"clickFinish"（点击图片关闭页面）
 */
public class PreviewImageActivity extends SubFragmentActivity {

  private LazyViewPager mViewPager;
  private ArrayList<String> mImageList;
  private boolean mShowTitle;
  private boolean mClickFinish;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(getLayoutInflater().inflate(R.layout.activity_homework_preview_image, null), false, false);
    this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

    mImageList = getIntent().getStringArrayListExtra("imageList");
    // A missing list becomes an empty one, so the pager has no pages and updateTitle can still
    // read the size.
    if (mImageList == null) {
      mImageList = new ArrayList<>();
    }
    // A negative index is raised to 0, so -2 opens the first image; larger values go to the pager
    // unchanged.
    int index = Math.max(getIntent().getIntExtra("index", 0), 0);
    mShowTitle = getIntent().getBooleanExtra("showTitle", false);
    mClickFinish = getIntent().getBooleanExtra("clickFinish", false);

    mViewPager = (LazyViewPager) findViewById(R.id.activity_notice_preview_image_viewpager);
    mViewPager.setAdapter(new ImagePagerAdapter());
    mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        updateTitle(position);
      }
    });
    mViewPager.setCurrentItem(index);
    // updateTitle is called directly so the starting page gets its title without relying on a
    // page-change event.
    updateTitle(index);
  }

  private void updateTitle(int position) {
    // With showTitle on, the third of five images reads "预览附件(3/5)"; with it off, the fixed "预览图片"
    // is shown.
    mTitle.setText(mShowTitle ? "预览附件(" + (position + 1) + "/" + mImageList.size() + ")" : "预览图片");
  }

  private String getImageUrl(int position) {
    String url = mImageList.get(position);
    // Strings starting with "http" or "file", and paths of existing local files, are used as they
    // are; anything else is treated as a file-server path and prefixed with the current root.
    if (url != null && !url.startsWith("http") && !url.startsWith("file") && !new java.io.File(url).exists()) {
      url = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + url;
    }
    return url;
  }

  /**
   * Pages are created on demand and removed when the pager drops them; the page view itself serves
   * as the key object, which isViewFromObject compares by identity.
   */
  private class ImagePagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return mImageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View imageLayout = LayoutInflater.from(PreviewImageActivity.this).inflate(R.layout.preview_image_pager_item, container, false);
      PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.preview_image_pager_item_image);
      final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.preview_image_pager_item_loading);
      // The page layout's download button is hidden on every page.
      imageLayout.findViewById(R.id.preview_image_pager_item_download).setVisibility(View.GONE);

      // The attacher gives the PhotoView its zoom gestures and tap callback; a tap does nothing
      // unless clickFinish was set.
      PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoView);
      photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
          if (mClickFinish) {
            finish();
          }
        }
      });

      spinner.setVisibility(View.VISIBLE);
      // If loading fails, the ic_error image takes the picture's place; both listener methods hide
      // the spinner, and the failure one also shows a toast.
      Glide.with(PreviewImageActivity.this).load(getImageUrl(position)).error(R.mipmap.ic_error)
          .listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
              spinner.setVisibility(View.GONE);
              Toast.makeText(PreviewImageActivity.this, getString(R.string.notice_loading_image_error), Toast.LENGTH_SHORT).show();
              // Returning false lets Glide go on to put the error drawable into the view.
              return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
              spinner.setVisibility(View.GONE);
              // Returning false lets Glide go on to put the loaded image into the view.
              return false;
            }
          }).into(photoView);

      container.addView(imageLayout, 0);
      return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }
}
