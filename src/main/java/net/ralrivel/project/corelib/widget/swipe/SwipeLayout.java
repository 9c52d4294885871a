/*
 * Lays out a full-width content child with the remaining children placed past its right edge as a
 * menu, and reveals the menu by scrolling the whole layout horizontally. onMeasure and onLayout
 * place the menu children from x = width onward, and getMenuWidth sums their widths to bound the
 * scroll. onInterceptTouchEvent takes over a gesture once it is mostly horizontal and past the
 * touch slop. onTouchEvent then drags the scroll and, on release, snaps open or closed depending
 * on whether more than half the menu is showing. mCanMove switches all of this off.
 */
package net.ralrivel.project.corelib.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左滑显示菜单的布局：第一个子视图为内容（占满宽度），其后的子视图依次排在右侧作为菜单（如标记已读、删除按钮）
 */
public class SwipeLayout extends ViewGroup {

    /**
     * Minimum movement in pixels before a move counts as a drag, taken from the system's scaled
     * touch slop.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    /** 是否允许滑动 */
    protected boolean mCanMove = true;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildAt(0);
        if (content != null) {
            // The content is forced to exactly the layout's width, so its measured height becomes
            // the row height used for every menu child.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            LayoutParams lp = menu.getLayoutParams();
            // A menu child with a positive pixel width gets exactly that width; MATCH_PARENT or
            // WRAP_CONTENT are negative constants, so those children are measured up to the full
            // width instead.
            int menuWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        // Menus start at the layout's right edge, out of view until scrolled; for example, width
        // 1080 with two 200px menus puts them at 1080-1280 and 1280-1480.
        int left = getMeasuredWidth();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // GONE children are skipped so the visible ones pack without gaps, matching the sum in
            // getMenuWidth.
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.layout(left, 0, left + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            left += menu.getMeasuredWidth();
        }
    }

    /** 菜单宽度，即最大滑动距离 */
    protected int getMenuWidth() {
        // Uses measured widths, so the result is 0 before the first measure pass; GONE children
        // are left out, as in onLayout.
        int menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) {
                menuWidth += menu.getMeasuredWidth();
            }
        }
        return menuWidth;
    }

    /** 收起菜单 */
    public void close() {
        scrollTo(0, 0);
    }

    /** 展开菜单 */
    public void open() {
        // Scrolling right by the full menu width pushes the content left and brings every visible
        // menu into view.
        scrollTo(getMenuWidth(), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanMove) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Only a move that is mostly horizontal and beyond the slop is taken; vertical
                // scrolls stay with the children and the parent.
                if (dx > mTouchSlop && dx > dy) {
                    mDragging = true;
                    // Keeps an enclosing scrolling parent, such as a list, from taking the rest of
                    // this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCanMove) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN arrives here when no child consumed it; returning true keeps the following
                // moves coming to this view.
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX: mLastX going from 300 to 280 adds 20. The
                // sum is then clamped to the range 0 to menu width.
                int x = getScrollX() + (int) (mLastX - ev.getX());
                mLastX = ev.getX();
                scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                mDragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // With a 400px menu, scrollX 201 snaps open and 200 snaps closed; a tap
                    // without a drag leaves the position unchanged.
                    if (getScrollX() > getMenuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
