/*
 * Adds pull-to-refresh around an AdapterView child such as a ListView or GridView. The child is
 * found after inflation, or again through initContentAdapterView when content is added in code,
 * and the footer goes after it. Top and bottom are judged from the first and last visible child
 * views. Refresh triggers are passed to the optional listeners.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

/**
 * 下拉刷新、上拉加载更多的AdapterView容器（内容为一个AdapterView子视图）
 */
public class PullToRefreshView extends PullRefreshLayout {

    /** 内容中的AdapterView */
    AdapterView<?> mAdapterView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initContentAdapterView();
    }

    /**
     * 内容加入后调用：找到其中的AdapterView并在其后加上底部加载视图
     */
    public void initContentAdapterView() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                mAdapterView = (AdapterView<?>) view;
            }
        }
        // addFooterView adds the footer only once, so a later call only rescans, and the footer
        // stays where the first call placed it.
        addFooterView();
    }

    @Override
    boolean isContentAtTop() {
        if (mAdapterView == null) {
            return false;
        }
        View first = mAdapterView.getChildAt(0);
        // An empty list counts as at the top, so it can still be pulled down. Otherwise the first
        // item must be shown and its top must not be above the top padding.
        return first == null || (mAdapterView.getFirstVisiblePosition() == 0 && first.getTop() >= mAdapterView.getPaddingTop());
    }

    @Override
    boolean isContentAtBottom() {
        if (mAdapterView == null) {
            return false;
        }
        // An empty list is never at the bottom, so pulling up needs at least one item.
        View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
        // The last visible item must be the final adapter position and end within the bottom
        // padding, e.g. height 800 and padding 10 need a bottom of 790 or less.
        return last != null && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                && last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
    }

    @Override
    void onHeaderRefresh() {
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    @Override
    void onFooterRefresh() {
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }
}
