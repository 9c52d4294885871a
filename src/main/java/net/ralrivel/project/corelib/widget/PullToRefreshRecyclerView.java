/*
 * Adds pull-to-refresh around a RecyclerView child declared in the layout. After inflation it
 * finds that child and adds the footer after it. It judges top and bottom by whether the list can
 * scroll further. Refresh triggers from the base class go to the two optional listeners, and
 * onRefreshComplete collapses both ends.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新、上拉加载更多的RecyclerView容器（内容为布局中的一个RecyclerView子视图）
 */
public class PullToRefreshRecyclerView extends PullRefreshLayout {

    private RecyclerView mRecyclerView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshRecyclerView(Context context) {
        super(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshRecyclerView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshRecyclerView view);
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
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Every child is checked, and the last RecyclerView found wins.
            if (view instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) view;
            }
        }
        // Runs after the scan so the footer is appended below the content.
        addFooterView();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Requires that inflation has already found a RecyclerView child.
        mRecyclerView.setAdapter(adapter);
    }

    /** 收起刷新头和底部加载视图 */
    public void onRefreshComplete() {
        // Collapses both ends at once, so one call ends either kind of refresh.
        onHeaderRefreshComplete();
        onFooterRefreshComplete();
    }

    @Override
    boolean isContentAtTop() {
        // Being unable to scroll up (-1) means the first item is fully shown; with no
        // RecyclerView, pulls never start.
        return mRecyclerView != null && !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    boolean isContentAtBottom() {
        // Being unable to scroll down (1) means the end of the list is reached.
        return mRecyclerView != null && !mRecyclerView.canScrollVertically(1);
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
