/*
 * A horizontally scrolling row that rebuilds one view per adapter item inside a single
 * LinearLayout. Rebuilds happen whenever the adapter, its data or the click listener changes. The
 * click listener is attached to each item view during the rebuild.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列适配器各项的列表，可横向滚动；数据变化时重建各项
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * The only child, as HorizontalScrollView takes just one; every item view goes inside it.
     */
    private final LinearLayout mItemLayout;
    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Both change and invalidation rebuild every item, since no per-item updates are tracked.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshItems();
        }

        @Override
        public void onInvalidated() {
            refreshItems();
        }
    };

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mItemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering keeps a replaced adapter from triggering rebuilds of this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        refreshItems();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Rebuilding is needed because listeners are attached to item views only while they are
        // created.
        refreshItems();
    }

    private void refreshItems() {
        // Clearing first means each rebuild starts empty; a null adapter leaves the row empty.
        mItemLayout.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A null convertView means every item view is created fresh, with no recycling.
            final View item = mAdapter.getView(i, null, mItemLayout);
            final int position = i;
            if (mOnItemClickListener != null) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read from the adapter at click time, while the position was
                        // captured when the view was built.
                        mOnItemClickListener.onItemClick(item, position, mAdapter.getItemId(position));
                    }
                });
            }
            mItemLayout.addView(item);
        }
    }
}
