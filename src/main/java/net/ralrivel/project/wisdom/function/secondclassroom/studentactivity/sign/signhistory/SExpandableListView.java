/*
 * An ExpandableListView that is its own scroll listener and asks a LoadingListener for the next
 * page when scrolling stops with the last row on screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.signhistory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 可加载更多的 ExpandableListView：滑到最后一行时回调 onLoadMore
 */
public class SExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private boolean mLoadingMoreEnabled = true;
    private boolean mPullRefreshEnabled = true;
    private boolean mNoMore = false;
    private LoadingListener mLoadingListener;

    public SExpandableListView(Context context) {
        super(context);
        // Each constructor installs this class as scroll listener; setting another listener from
        // outside replaces it and stops load-more.
        setOnScrollListener(this);
    }

    public SExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public SExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
    }

    public void setmLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling settles to idle, and getCount counts group rows and expanded
        // child rows alike. For example, with 20 visible rows it fires once the last visible
        // position reaches 19. An empty list never fires. Each idle stop at the bottom fires
        // again, so the caller must guard against overlapping loads or call setNoMore.
        if (scrollState == SCROLL_STATE_IDLE && mLoadingListener != null && mLoadingMoreEnabled && !mNoMore
                && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
