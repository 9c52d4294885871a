/*
 * Adapter base that keeps a set of selected positions. toggleSelected flips one position and
 * rebinds that item, and subclasses read isIndexSelected while binding.
 */
package net.ralrivel.project.wisdom.widget.dragselectrecyclerview;

import android.support.v7.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录选中位置的 RecyclerView 适配器基类，子类在绑定时用 isIndexSelected 显示选中状态
 */
public abstract class DragSelectRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Set<Integer> mSelectedIndices = new HashSet<>();

    protected DragSelectRecyclerViewAdapter() {
    }

    /**
     * 切换 index 的选中状态并刷新该项
     */
    public void toggleSelected(int index) {
        // remove returns false when the index was not selected, so one call both tests for the
        // index and clears it.
        if (!mSelectedIndices.remove(index)) {
            mSelectedIndices.add(index);
        }
        notifyItemChanged(index);
    }

    public boolean isIndexSelected(int index) {
        return mSelectedIndices.contains(index);
    }
}
