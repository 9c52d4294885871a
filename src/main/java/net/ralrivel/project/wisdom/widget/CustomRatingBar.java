/*
 * A horizontal row of star ImageViews for showing or entering a rating. Callers set the size,
 * padding and both drawables, and then call createStarView, which builds starCount views using the
 * current values. setStar then swaps the drawables on the existing children. Changing a setting
 * after createStarView has no effect until createStarView is called again.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 星级评分条：先设置星星大小、间距和图片，再 createStarView，之后 setStar 设置点亮的星星数
 */
public class CustomRatingBar extends LinearLayout {

    /** 星星总数 */
    private int starCount = 5;

    /** 星星大小（像素） */
    private float starImageSize;

    /** 星星间距（像素） */
    private float starPadding;

    private Drawable starEmptyDrawable;

    private Drawable starFillDrawable;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public void setStarPadding(float starPadding) {
        this.starPadding = starPadding;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    /**
     * 按当前设置生成星星；可点击时点第 n 颗星即评 n 星
     */
    public void createStarView() {
        // Clears earlier stars, so calling createStarView again rebuilds the row instead of
        // appending to it.
        removeAllViews();
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
            // Only the gaps between stars get a margin. Five 40 px stars with 10 px padding take
            // 5×40 + 4×10 = 240 px.
            if (i < starCount - 1) {
                params.rightMargin = Math.round(starPadding);
            }
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every star starts empty, so any existing rating has to be shown with setStar
            // afterwards.
            imageView.setImageDrawable(starEmptyDrawable);
            // Clickability is read when the stars are built, so setClickable(true) must be called
            // before createStarView for taps to work.
            if (isClickable()) {
                // The tapped star's rating is captured as i + 1, so tapping the third star lights
                // three.
                final int star = i + 1;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStar(star);
                    }
                });
            }
            addView(imageView);
        }
    }

    /**
     * 点亮前 star 颗星星
     */
    public void setStar(int star) {
        // Lights the children with index below star. For example, setStar(3) fills 0, 1 and 2. A
        // value of 0 or less leaves all stars empty, and a value of starCount or more fills them
        // all.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < star ? starFillDrawable : starEmptyDrawable);
        }
    }
}
