/*
 * ExpandableListView that draws one extra header view over its top rows, so the current group's
 * header stays pinned. On each scroll the adapter, which must implement IDockingController,
 * reports a state for the first visible position. The IDockingHeaderUpdateListener then fills the
 * header for that group, and the header is placed at the top or pushed up by the next row. Touches
 * on the visible header are intercepted, and a completed tap collapses and selects that group.
 * Nothing is shown until setDockingHeader is called.
 */
package net.ralrivel.project.wisdom.widget.dockingexpandablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import net.ralrivel.project.wisdom.widget.dockingexpandablelistview.controller.IDockingController;
import net.ralrivel.project.wisdom.widget.dockingexpandablelistview.controller.IDockingHeaderUpdateListener;

/**
 * 分组头部吸顶的 ExpandableListView：展开分组滚动时，分组头固定在列表顶部，点击吸顶头部收起该分组。
 * 适配器需实现 IDockingController。
 */
public class DockingExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * This view is not added as a child; onMeasure, onLayout and dispatchDraw measure, place and
     * draw it by hand.
     */
    private View mDockingHeader;

    private int mDockingHeaderWidth;

    private int mDockingHeaderHeight;

    private boolean mDockingHeaderVisible;

    /**
     * Group currently shown in the header, kept so a tap knows which group to collapse; it is -1
     * until the first update.
     */
    private int mDockingHeaderGroupPosition = -1;

    private IDockingHeaderUpdateListener mListener;

    /** 按下时是否落在吸顶头部上 */
    private boolean mDockingHeaderTouched;

    public DockingExpandableListView(Context context) {
        this(context, null);
    }

    public DockingExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DockingExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list listens to its own scroll; another setOnScrollListener call would replace this
        // and stop header updates.
        setOnScrollListener(this);
    }

    public void setDockingHeader(View header, IDockingHeaderUpdateListener listener) {
        mDockingHeader = header;
        if (header.getLayoutParams() == null) {
            // measureChild reads the layout params, so a header inflated without a parent gets
            // defaults here.
            header.setLayoutParams(generateDefaultLayoutParams());
        }
        mListener = listener;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mDockingHeader != null) {
            measureChild(mDockingHeader, widthMeasureSpec, heightMeasureSpec);
            mDockingHeaderWidth = mDockingHeader.getMeasuredWidth();
            mDockingHeaderHeight = mDockingHeader.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mDockingHeader != null) {
            // Places the header at the top; scroll updates may shift it up afterwards.
            mDockingHeader.layout(0, 0, mDockingHeaderWidth, mDockingHeaderHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDockingHeaderVisible) {
            // Drawn after the list's children so it covers them.
            drawChild(canvas, mDockingHeader, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateDockingHeader(firstVisibleItem);
    }

    private void updateDockingHeader(int firstVisibleItem) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (mDockingHeader == null || !(adapter instanceof IDockingController)) {
            return;
        }
        // firstVisibleItem is a flat position that also counts added header views; converting it
        // gives the packed group/child position.
        long packedPosition = getExpandableListPosition(firstVisibleItem);
        int type = getPackedPositionType(packedPosition);
        if (type == PACKED_POSITION_TYPE_NULL) {
            // 列表头部（addHeaderView）等非分组位置
            mDockingHeaderVisible = false;
            return;
        }
        int groupPosition = getPackedPositionGroup(packedPosition);
        // Group rows pass -1 as the child position.
        int childPosition = type == PACKED_POSITION_TYPE_CHILD ? getPackedPositionChild(packedPosition) : -1;
        int state = ((IDockingController) adapter).getDockingState(groupPosition, childPosition);
        switch (state) {
            case IDockingController.DOCKING_HEADER_HIDDEN:
                mDockingHeaderVisible = false;
                break;
            case IDockingController.DOCKING_HEADER_DOCKED:
                updateHeaderView(groupPosition);
                // Moves the header back to y = 0 in case an earlier DOCKING state had shifted it
                // up.
                mDockingHeader.layout(0, 0, mDockingHeaderWidth, mDockingHeaderHeight);
                mDockingHeaderVisible = true;
                break;
            case IDockingController.DOCKING_HEADER_DOCKING:
                updateHeaderView(groupPosition);
                // 下一分组头把吸顶头部往上推
                View firstView = getChildAt(0);
                int bottom = firstView == null ? mDockingHeaderHeight : firstView.getBottom();
                // With a header height of 60 and the first row ending at 45, y = -15, so the
                // header spans -15..45 and its bottom follows that row. Once the row's bottom is
                // 60 or more, y stays 0.
                int y = bottom < mDockingHeaderHeight ? bottom - mDockingHeaderHeight : 0;
                mDockingHeader.layout(0, y, mDockingHeaderWidth, mDockingHeaderHeight + y);
                mDockingHeaderVisible = true;
                break;
            default:
                break;
        }
        // A redraw is requested on every handled scroll, including the default branch, which
        // leaves visibility unchanged.
        invalidate();
    }

    private void updateHeaderView(int groupPosition) {
        mDockingHeaderGroupPosition = groupPosition;
        if (mListener != null) {
            // Runs before each positioning so the header content matches the group it will show.
            mListener.onUpdate(mDockingHeader, groupPosition, isGroupExpanded(groupPosition));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the gesture at ACTION_DOWN keeps the list from starting a scroll or item click
        // for a press on the header.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInDockingHeader(ev)) {
            mDockingHeaderTouched = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDockingHeaderTouched) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                mDockingHeaderTouched = false;
                // The tap counts only if the finger is lifted inside the header; lifting it
                // elsewhere just ends the gesture.
                if (isInDockingHeader(ev)) {
                    // 点击吸顶头部：收起分组并回到分组位置
                    int groupPosition = mDockingHeaderGroupPosition;
                    collapseGroup(groupPosition);
                    // Scrolls so that the collapsed group's own row is at the top.
                    setSelectedGroup(groupPosition);
                    mDockingHeaderVisible = false;
                    invalidate();
                }
            } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mDockingHeaderTouched = false;
            }
            // Every event of a header gesture is consumed here and never reaches the list's own
            // touch handling.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isInDockingHeader(MotionEvent ev) {
        // The hit test uses the header's current bounds, which may start above the list top when
        // it is pushed up; a hidden header never counts.
        return mDockingHeaderVisible
                && ev.getX() >= mDockingHeader.getLeft() && ev.getX() <= mDockingHeader.getRight()
                && ev.getY() >= mDockingHeader.getTop() && ev.getY() <= mDockingHeader.getBottom();
    }
}
