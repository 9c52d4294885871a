/*
 * A ViewPager that catches IllegalArgumentException thrown while intercepting touch events, so a
 * bad pointer index during a multi-touch zoom ends that interception instead of crashing.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.previewdialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览用的 ViewPager：吞掉图片缩放手势引起的 IllegalArgumentException（pointerIndex out of range）
 */
public class ViewPagerFix extends ViewPager {

    public ViewPagerFix(Context context) {
        super(context);
    }

    public ViewPagerFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
