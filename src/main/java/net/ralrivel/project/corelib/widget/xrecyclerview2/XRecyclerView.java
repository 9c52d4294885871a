/*
 * Subclass of the xrecyclerview XRecyclerView that takes pull-to-refresh and load-more handling
 * through one LoadingListener. The constructors only pass through to the parent.
 * setLoadingListener splits the single listener into the parent's separate refresh and load-more
 * listeners.
 */
package net.ralrivel.project.corelib.widget.xrecyclerview2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载更多的RecyclerView，刷新和加载更多通过一个LoadingListener回调
 */
public class XRecyclerView extends net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView {

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Both parent listeners are set on every call, so the last listener passed wins for refresh
     * and load-more alike.
     */
    public void setLoadingListener(final LoadingListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }
}
