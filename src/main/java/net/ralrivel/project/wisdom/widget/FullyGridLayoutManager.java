/*
 * A grid layout manager with auto-measure turned on, so a wrap_content RecyclerView sizes itself
 * to all its rows.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 嵌在滚动布局中的网格布局管理器：按全部内容测量高度（wrap_content）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
