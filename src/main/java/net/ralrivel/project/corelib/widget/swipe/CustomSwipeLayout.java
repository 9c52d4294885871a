/*
 * Adds code-driven opening and closing to SwipeLayout, plus a switch that sets mCanMove and closes
 * the layout when moving is turned off.
 */
package net.ralrivel.project.corelib.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可在代码中控制展开/收起和是否允许滑动的SwipeLayout
 */
public class CustomSwipeLayout extends SwipeLayout {

    /** SimulateScroll：收起菜单 */
    public static final int SCROLL_CLOSE = 1;
    /** SimulateScroll：展开菜单 */
    public static final int SCROLL_OPEN = 2;

    public CustomSwipeLayout(Context context) {
        super(context);
    }

    public CustomSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 模拟滑动：1 收起菜单，2 展开菜单
     */
    public void SimulateScroll(int type) {
        // Only SCROLL_OPEN opens; every other value, not just SCROLL_CLOSE, closes.
        if (type == SCROLL_OPEN) {
            open();
        } else {
            close();
        }
    }

    /** 是否允许左滑显示菜单 */
    public void setMove(boolean canMove) {
        mCanMove = canMove;
        // Disabling also calls close(), so turning movement off leaves the layout closed.
        if (!canMove) {
            close();
        }
    }
}
