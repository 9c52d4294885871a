/*
 * A RecyclerView with nested scrolling turned off in every constructor, so a scrolling parent
 * handles the scroll and fling together with the rest of its content.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在滚动布局或列表项中的 RecyclerView：不参与嵌套滚动，由外层布局滚动
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Applied in the three-argument constructor, which both other constructors chain to.
        setNestedScrollingEnabled(false);
    }
}
