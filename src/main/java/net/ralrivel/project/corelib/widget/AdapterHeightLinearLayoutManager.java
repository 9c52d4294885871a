/*
 * A LinearLayoutManager that turns on auto-measure so a wrap_content RecyclerView takes its height
 * from its items.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 高度随列表项展开的LinearLayoutManager（RecyclerView为wrap_content并嵌套在滚动容器中时，
 * 由自动测量按全部列表项计算高度）
 */
public class AdapterHeightLinearLayoutManager extends LinearLayoutManager {

    public AdapterHeightLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
