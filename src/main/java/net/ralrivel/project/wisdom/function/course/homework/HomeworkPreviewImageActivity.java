/*
 * Shows a swipeable, zoomable gallery of image attachments from the "imgAttachList" extra,
 * starting at the "attachIndex" page. Each page loads its URL through Universal Image Loader and
 * shows a spinner until loading succeeds or fails. Each page also has a download area. It saves
 * the image on the current pager page into the local images path. When the download reports a new
 * file, it stores a DatumeBaseEntity record for it. The title tracks the page as position/total,
 * and a page change rebuilds the adapter's views.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import java.util.Date;

import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.LazyViewPager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.DatumeBaseDao;
import net.ralrivel.project.wisdom.entity.DatumeBaseEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 作业布置:预览图片
 */
public class HomeworkPreviewImageActivity extends SubFragmentActivity {
  private static final String STATE_POSITION = "STATE_POSITION";
  /**
   * Values for comTarget, which is read from the "comTarget" extra and defaults to
   * RELEASED_TARGET.
   */
  public static int RELEASED_TARGET = 0x1;
  public static int RECEIVED_TARGET = 0x2;



  /**
   * Used only in titles; it is set to the list size at the end of onCreate.
   */
  private int totalNum = 0;
  /**
   * Zero-based index of the page to show first; an absent extra gives the first image.
   */
  private int attachIndex; // 需要预览的对应索引

  private ImageLoader mImageLoader;
  private DisplayImageOptions options;
  private ImagePagerAdapter mImagePagerAdapter;

  private LazyViewPager mViewPager;

  private ArrayList<UploadFileEntity> imgAttachList;
  private int comTarget = RELEASED_TARGET;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(getLayoutInflater().inflate(R.layout.activity_homework_preview_image, null), false, false);
    this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
    mTitle.setText("预览附件");

    imgAttachList = (ArrayList<UploadFileEntity>) getIntent().getSerializableExtra("imgAttachList");
    attachIndex = getIntent().getIntExtra("attachIndex", 0);

    mImageLoader = ImageLoader.getInstance();
    // The loader is a shared singleton, configured here with defaults before any page calls
    // displayImage.
    mImageLoader.init(ImageLoaderConfiguration.createDefault(this));

    comTarget = getIntent().getIntExtra("comTarget",RELEASED_TARGET);
    int pagerPosition = 0;
    // A saved STATE_POSITION is read when the activity is recreated, but nothing in this class
    // writes it.
    if (savedInstanceState != null) {
      pagerPosition = savedInstanceState.getInt(STATE_POSITION);
    }

    // Empty URIs show ic_empty and failures show ic_error; RGB_565 stores two bytes per pixel,
    // results are also cached on disc, and each image fades in over 300 ms.
    options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_empty).showImageOnFail(R.mipmap.ic_error).resetViewBeforeLoading(true)
        .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

    mViewPager = (LazyViewPager) findViewById(R.id.activity_notice_preview_image_viewpager);
    mImagePagerAdapter = new ImagePagerAdapter(this.imgAttachList);
    mViewPager.setAdapter(mImagePagerAdapter);
    mViewPager.setCurrentItem(pagerPosition);
    mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Positions are zero-based, so the third of five pages shows (3/5).
        mTitle.setText("预览附件(" + (position + 1) + "/" + totalNum + ")");
        // Calls notifyDataSetChanged on every page selection.
        mImagePagerAdapter.notifyDataSetChanged();
      }
    });
    // Runs after the pagerPosition call, so attachIndex decides which page is shown.
    mViewPager.setCurrentItem(attachIndex);

    totalNum = this.imgAttachList.size();
    // Sets the title for the start page directly; for example, attachIndex 0 with four images
    // shows (1/4).
    mTitle.setText("预览附件(" + (attachIndex + 1) + "/" + totalNum + ")");
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {

    }
  }

  /**
   * Each page is a layout holding a PhotoView, a spinner and a download area; the inflated layout
   * itself is the page key, which is why isViewFromObject compares by equals.
   */
  private class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<UploadFileEntity> images;
    private LayoutInflater inflater;
    private boolean isFinish = true;

    ImagePagerAdapter(ArrayList<UploadFileEntity> images) {
      this.images = images;
      inflater = getLayoutInflater();
    }

    /**
     * Removes exactly the layout that instantiateItem returned for that position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      ((LazyViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
      return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
      View imageLayout = inflater.inflate(R.layout.preview_image_pager_item, view, false);
      PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.preview_image_pager_item_image);
      // Wrapping the PhotoView in an attacher gives it pinch zoom; the tap listener is registered
      // but does nothing.
      PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoView);
      photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View tapView, float x, float y) {
        }
      });
      final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.preview_image_pager_item_loading);
      final LinearLayout imageDownloadLinearLayout = (LinearLayout) imageLayout.findViewById(R.id.preview_image_pager_item_download);
      imageDownloadLinearLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Disabling the area blocks repeat downloads; the dialog callback or the download result
          // handler enables it again.
          imageDownloadLinearLayout.setClickable(false);
          LoadingProgressDialog.showLoadingProgressDialog(HomeworkPreviewImageActivity.this, "下载中，请稍后...", new LoadingProgressDialog.OnClickListener() {
            @Override
            public void OnClick() {
              imageDownloadLinearLayout.setClickable(true);
            }
          });
          // The entity comes from the pager's current item at tap time, not from this page's
          // position.
          final UploadFileEntity currentAttachEntity = images.get(mViewPager.getCurrentItem());
          // The attachment's display name is both the file name saved under the images path and
          // the path stored in the record.
          final String newFilePath = currentAttachEntity.getName();
          new HttpDownLoadUtil(currentAttachEntity.getUrl(), Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH)
              .downAndSavefile(newFilePath,new Handler(){
                @Override
                public void handleMessage(Message msg) {
                  super.handleMessage(msg);
                  // The dialog is closed and the area enabled again before the result is checked,
                  // so this happens for every message, including ones without the result code.
                  LoadingProgressDialog.cancelLoadingDialog();
                  imageDownloadLinearLayout.setClickable(true);
                  // 629145: 下载文件结果；arg2: -1 失败，0 成功，1 已存在
                  if(msg.arg1 == 629145){
                    if(msg.arg2 == -1){
                      Toast.makeText(HomeworkPreviewImageActivity.this,"保存到资料库失败，存储空间不足或网络状态不佳，请稍后重试！",Toast.LENGTH_LONG).show();
                    }else {
                      // A record is saved only for result 0; result 1 means it already exists.
                      // The button is hidden and a toast shown only when the
                      // returned path equals newFilePath.
                      String dFilePath = (String) msg.obj;
                      // The record is built for both success and already-exists results, but only
                      // result 0 saves it.
                      DatumeBaseDao dao = new DatumeBaseDao(HomeworkPreviewImageActivity.this);
                        DatumeBaseEntity dbe = new DatumeBaseEntity();
                        dbe.setId(StringUtil.getUUID());
                        dbe.setResId(currentAttachEntity.getId());
                        dbe.setUserId(userManager.getCurrentUser().getUserId());
                        dbe.setName(currentAttachEntity.getName());
                        dbe.setFiletype(currentAttachEntity.getFileType());
                        dbe.setSize(currentAttachEntity.getAttachSize());
                        dbe.setPath(newFilePath);
                        dbe.setCreateTime(new Date());
                        if(msg.arg2 == 0){
                          dao.save(dbe);
                        }

                        // dFilePath comes from msg.obj; when it differs from newFilePath, the area
                        // stays visible and no toast is shown even on success.
                        if(newFilePath.equals(dFilePath)){
                          imageDownloadLinearLayout.setVisibility(View.GONE);
                          if(msg.arg2 == 1){
                            Toast.makeText(HomeworkPreviewImageActivity.this,"资料库中已经存在，请稍后到资料库中查看！",Toast.LENGTH_LONG).show();
                          }
                          if(msg.arg2 == 0){
                            Toast.makeText(HomeworkPreviewImageActivity.this,"已保存到资料库！",Toast.LENGTH_LONG).show();
                          }
                        }
                    }
                  }
                }
              });
        }
      });
      // Loads this position's URL with the shared options; the listener shows the spinner while
      // loading and hides it on completion or failure, with a toast on failure.
      mImageLoader.displayImage(this.images.get(position).getUrl(), photoView, options, new SimpleImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
          spinner.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
          Toast.makeText(HomeworkPreviewImageActivity.this, getString(R.string.notice_loading_image_error), Toast.LENGTH_SHORT).show();
          spinner.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
          spinner.setVisibility(View.GONE);
        }
      });

      ((LazyViewPager) view).addView(imageLayout, 0);

      DatumeBaseDao dao = new DatumeBaseDao(HomeworkPreviewImageActivity.this);
      String rId = images.get(position).getId();
      return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Identity works here because instantiateItem returns the page view itself as the key
      // object.
      return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
      // Returning null means no adapter state is saved, and restoreState ignores whatever it
      // receives.
      return null;
    }

    @Override
    public void startUpdate(View container) {
    }
  }
}
