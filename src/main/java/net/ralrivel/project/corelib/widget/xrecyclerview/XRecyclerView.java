/*
 * Extends RecyclerView by wrapping the caller's adapter in WrapAdapter, which puts a
 * pull-to-refresh header and any added header views before the data items and a load-more footer
 * after them. onTouchEvent feeds vertical drags, damped by DRAG_RATE, into ArrowRefreshHeader and
 * fires onRefresh when a release passes its threshold. onScrollStateChanged fires onLoadMore when
 * scrolling stops on the last row, and isLoadingData and isNoMore block repeated loads until
 * loadMoreComplete or setNoMore resets them. DataObserver forwards the inner adapter's change
 * events shifted by the header count.
 */
package net.ralrivel.project.corelib.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉刷新、上拉加载更多和添加头部视图的RecyclerView
 * <p>
 * 列表项位置：[刷新头][头部视图...][数据项...][加载更多底部]
 */
public class XRecyclerView extends RecyclerView {

    /**
     * The inner adapter must not use these view types, or types from HEADER_INIT_INDEX up to
     * HEADER_INIT_INDEX plus the header count minus 1, or its rows would be built as fixed rows.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /**
     * Added header i gets view type HEADER_INIT_INDEX + i.
     */
    private static final int HEADER_INIT_INDEX = 10002;
    /** 下拉阻尼 */
    private static final float DRAG_RATE = 3;

    /**
     * Headers are shown in the order they were added.
     */
    private ArrayList<View> mHeaderViews = new ArrayList<View>();
    private ArrowRefreshHeader mRefreshHeader;
    private LoadingMoreFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private int mLoadingMoreProgressStyle;
    /**
     * -1 means no previous Y is known; the next touch event seeds it.
     */
    private float mLastY = -1;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * A single observer instance, so setAdapter can unregister it from the previous adapter.
     */
    private final AdapterDataObserver mDataObserver = new DataObserver();

    /** 已设置到GridLayoutManager上的包装lookup及其包装的原始lookup */
    private GridLayoutManager.SpanSizeLookup mSpanLookup;
    /**
     * Together these let onAttachedToRecyclerView recognize its own wrapper on a later attach and
     * wrap the original lookup again instead of wrapping the wrapper.
     */
    private GridLayoutManager.SpanSizeLookup mSourceLookup;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return mRefreshHeader;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        // Toggling the refresh header shifts every position, so a full data change is reported.
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Hides the footer content when load-more is turned off.
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** 加载更多进度条样式，底部使用系统小号进度条 */
    public void setLoadingMoreProgressStyle(int style) {
        mLoadingMoreProgressStyle = style;
    }

    /**
     * 设置是否已无更多数据：为true时底部显示“没有更多了”且不再触发加载更多
     */
    public void setNoMore(boolean noMore) {
        // Also ends any load in progress, so a later scroll can trigger loading again when noMore
        // is false.
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
    }

    /**
     * 通知数据项position已改变（position为数据适配器中的位置）
     */
    public void notifyItemChanged(int position) {
        if (mWrapAdapter != null) {
            // Shifts a data position past the refresh header and the added headers: with refresh
            // on and two headers, data item 0 is row 3.
            mWrapAdapter.notifyItemChanged(position + mWrapAdapter.getHeadersCount());
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // Detaches from the previous inner adapter so its later changes no longer reach this
            // view.
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    /** 开始加载更多：滚动停止在最后一项且还有更多数据时调用 */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // No load starts while scrolling, without a listener, during a load, when load-more is
        // disabled, or after setNoMore(true).
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || isLoadingData || !loadingMoreEnabled || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisibleItemPosition;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered layouts report one last position per span, and the largest is used: [17,
            // 19] gives 19.
            int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
            }
        } else {
            // Any other layout manager must be a LinearLayoutManager for this cast.
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // Fires only when the last row is visible and the list has more rows than are on screen,
        // so a list that fits on one screen never loads more, and only when no refresh is running.
        if (layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && mRefreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
            isLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the last Y when a gesture arrives without a recorded DOWN.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used, so the delta does not depend on the list's own scrolling.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    // Damping by DRAG_RATE: a 90px finger move changes the header height by 30px.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is showing and not refreshing, the move skips
                    // RecyclerView's own handling, so the list does not scroll while the header
                    // grows.
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                // UP, CANCEL and any other action end the drag and clear the last Y.
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled) {
                    // releaseAction also collapses or holds the header, and it returns true only
                    // when a refresh starts.
                    if (mRefreshHeader.releaseAction()) {
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** 刷新头是否已显示在顶部 */
    private boolean isOnTop() {
        // True only while RecyclerView has the header row attached as a child.
        return mRefreshHeader.getParent() != null;
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                // A full change is forwarded as a full change, with no shifting needed.
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Ranges are shifted by the header count: data items 0-4, with refresh on and one
            // header, become rows 2-6.
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both positions are shifted by the header count.
            mWrapAdapter.notifyItemMoved(fromPosition + mWrapAdapter.getHeadersCount(), toPosition + mWrapAdapter.getHeadersCount());
        }
    }

    /**
     * 在数据适配器外包上刷新头、头部视图和加载更多底部
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int getHeadersCount() {
            // When enabled, the refresh header counts as a header and sits before the added views.
            return mHeaderViews.size() + (pullRefreshEnabled ? 1 : 0);
        }

        private int getFootersCount() {
            return loadingMoreEnabled ? 1 : 0;
        }

        boolean isRefreshHeader(int position) {
            return pullRefreshEnabled && position == 0;
        }

        boolean isHeader(int position) {
            return position >= 0 && position < getHeadersCount();
        }

        boolean isFooter(int position) {
            // When load-more is enabled the footer is always the last row, even with no data
            // items.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            } else if (viewType >= HEADER_INIT_INDEX && viewType < HEADER_INIT_INDEX + mHeaderViews.size()) {
                // Maps a header view type back to its index in mHeaderViews.
                return new SimpleViewHolder(mHeaderViews.get(viewType - HEADER_INIT_INDEX));
            }
            // Every other type is built by the inner adapter.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            // Header and footer rows have nothing to bind; data rows are bound at their inner
            // position.
            adapter.onBindViewHolder(holder, position - getHeadersCount());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getHeadersCount(), payloads);
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + adapter.getItemCount() + getFootersCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                // With refresh on, row 1 is header 0 and gets HEADER_INIT_INDEX; with refresh off,
                // row 0 gets it.
                return HEADER_INIT_INDEX + position - (pullRefreshEnabled ? 1 : 0);
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - getHeadersCount());
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                // Fixed rows report no stable id.
                return NO_ID;
            }
            return adapter.getItemId(position - getHeadersCount());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                GridLayoutManager.SpanSizeLookup current = gridManager.getSpanSizeLookup();
                // If the grid already holds this adapter's earlier wrapper, the saved original is
                // wrapped instead, which avoids stacking wrappers on each re-attach.
                final GridLayoutManager.SpanSizeLookup lookup = current == mSpanLookup ? mSourceLookup : current;
                mSourceLookup = lookup;
                mSpanLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isHeader(position) || isFooter(position)) {
                            // Header and footer rows span the full grid width.
                            return gridManager.getSpanCount();
                        }
                        // Data rows ask the original lookup with their inner position: with two
                        // headers, row 5 asks about item 3.
                        return lookup.getSpanSize(position - getHeadersCount());
                    }
                };
                gridManager.setSpanSizeLookup(mSpanLookup);
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Fixed rows are never passed to the inner adapter, which did not create them.
            if (holder instanceof SimpleViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // In a staggered grid, fixed rows take the full width.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            adapter.onViewAttachedToWindow(holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    /**
     * Holder for the refresh header, the added headers and the footer; its type is how the
     * callbacks tell fixed rows from data rows.
     */
    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
