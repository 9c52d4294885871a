// Stand-in for BaseRecyclerViewAdapterHelper 2.x: an adapter whose rows take the layout of
// their item type.
package com.chad.library.adapter.base;

import java.util.List;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // An unregistered type gives layout 0 here; the library returns its TYPE_NOT_FOUND value.
        return layouts.get(viewType);
    }
}
