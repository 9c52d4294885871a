/*
 * A linear layout manager with auto-measure turned on, so a wrap_content RecyclerView sizes itself
 * to all its items.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在滚动布局中的线性布局管理器：按全部内容测量高度（wrap_content）
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
