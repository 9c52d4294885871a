/*
 * A staggered grid layout manager with auto-measure turned on, so a wrap_content RecyclerView
 * measures to its content.
 */
package net.ralrivel.project.wisdom.widget;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流布局管理器，高度随内容（wrap_content）自动测量
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        setAutoMeasureEnabled(true);
    }
}
