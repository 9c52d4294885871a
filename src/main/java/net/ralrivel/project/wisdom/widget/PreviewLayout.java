/*
 * A full-screen image pager for previewing a group of images. setData installs an adapter that
 * builds a PhotoView per page and loads its URL with Glide. startScaleUpAnimation waits for
 * layout, shrinks the layout onto the current image's thumbnail bounds, and animates it to full
 * screen. startScaleDownAnimation animates back to the bounds of whichever page is current, then
 * removes the layout from its parent. With no bounds, both animations fade instead.
 */
package net.ralrivel.project.wisdom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.entity.ThumbViewInfoEntity;
import net.ralrivel.project.wisdom.widget.photoview.PhotoView;

/**
 * 九宫格图片的全屏预览：从缩略图位置放大进入，可左右翻页，返回时缩小回当前图片的缩略图位置后移除自身
 */
public class PreviewLayout extends FrameLayout {

    /**
     * The length of both the enter and exit animations, in milliseconds.
     */
    private static final long ANIM_DURATION = 300;

    private ViewPager mViewPager;

    private List<ThumbViewInfoEntity> mThumbViewInfoList;

    public PreviewLayout(Context context) {
        this(context, null);
    }

    public PreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Clickable, so touches on the preview are not passed to the views beneath it.
        setClickable(true);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param thumbViewInfoList 全部图片（地址与缩略图位置）
     * @param position          首先显示的图片
     */
    public void setData(List<ThumbViewInfoEntity> thumbViewInfoList, int position) {
        mThumbViewInfoList = thumbViewInfoList;
        // The adapter reads mThumbViewInfoList, so it must not be replaced while the pager is
        // showing.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mThumbViewInfoList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(getContext());
                photoView.enable();
                container.addView(photoView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // Loads the page's image URL into the PhotoView with Glide.
                Glide.with(getContext()).load(mThumbViewInfoList.get(position).getUrl()).into(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // false jumps straight to the page without a scroll animation.
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * 从当前图片的缩略图位置放大到全屏
     */
    public void startScaleUpAnimation() {
        // Posted so the animation starts after layout, when getWidth and getHeight are known.
        // Before layout they are 0, and applyThumbState would fall back to a fade.
        post(new Runnable() {
            @Override
            public void run() {
                applyThumbState();
                // setListener(null) clears any listener left by a previous scale-down, which would
                // otherwise remove the view when this animation ends.
                animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).alpha(1f)
                        .setDuration(ANIM_DURATION).setListener(null).start();
            }
        });
    }

    /**
     * 缩小回当前图片的缩略图位置，结束后从父布局移除
     */
    public void startScaleDownAnimation() {
        Rect bounds = currentBounds();
        // A top-left pivot lets the translation move the view's corner straight to the bounds'
        // corner. A 1080×1920 layout shrinking to bounds (100,200)-(370,470) scales by 0.25 and
        // about 0.14 and shifts by 100,200.
        setPivotX(0f);
        setPivotY(0f);
        if (bounds != null && getWidth() > 0 && getHeight() > 0) {
            animate().scaleX((float) bounds.width() / getWidth())
                    .scaleY((float) bounds.height() / getHeight())
                    .translationX(bounds.left).translationY(bounds.top);
        } else {
            // Without thumbnail bounds or a measured size, the exit becomes a fade-out.
            animate().alpha(0f);
        }
        animate().setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal happens only after the animation ends, so the shrink stays visible.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(PreviewLayout.this);
                }
            }
        }).start();
    }

    /**
     * 把自身缩放、平移到当前图片的缩略图位置；没有位置时从透明开始
     */
    private void applyThumbState() {
        Rect bounds = currentBounds();
        setPivotX(0f);
        setPivotY(0f);
        if (bounds != null && getWidth() > 0 && getHeight() > 0) {
            setScaleX((float) bounds.width() / getWidth());
            setScaleY((float) bounds.height() / getHeight());
            setTranslationX(bounds.left);
            setTranslationY(bounds.top);
        } else {
            setAlpha(0f);
        }
    }

    /**
     * Returns the bounds for the page currently shown, so after swiping, the exit targets the new
     * image's thumbnail. Returns null when no data is set.
     */
    private Rect currentBounds() {
        if (mThumbViewInfoList == null || mThumbViewInfoList.isEmpty()) {
            return null;
        }
        return mThumbViewInfoList.get(mViewPager.getCurrentItem()).getBounds();
    }
}
