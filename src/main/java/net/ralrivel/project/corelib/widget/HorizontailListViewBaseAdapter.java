package net.ralrivel.project.corelib.widget;

import android.widget.BaseAdapter;

/**
 * HorizontalListView（导航标题栏）使用的适配器：可设置选中位置
 */
public abstract class HorizontailListViewBaseAdapter extends BaseAdapter {

    /** 选中第i项 */
    public abstract void setSelectIndex(int i);
}
