/*
 * Holds the tag data list and builds one view per item through getView. notifyDataChanged calls
 * the single registered listener, which TagFlowLayout uses to rebuild its children.
 */
package net.ralrivel.project.wisdom.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据适配器：getView 为每条数据生成一个标签
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;

    private OnDataChangedListener mOnDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    /**
     * Only one listener is kept; registering another replaces the previous one.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        // A null list counts as empty, so a layout given a null list shows no tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public List<T> getDataList() {
        return mTagDatas;
    }

    /**
     * 替换数据，之后调用 notifyDataChanged 刷新
     */
    public void resetData(List<T> datas) {
        mTagDatas = datas;
    }

    /**
     * 数据变化后重建标签
     */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
