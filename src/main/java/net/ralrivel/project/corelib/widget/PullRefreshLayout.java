/*
 * Base for pull-to-refresh containers: a zero-height header text view sits above the content, and
 * subclasses may add a footer after it. onInterceptTouchEvent decides when a vertical drag becomes
 * a pull, using the subclass checks isContentAtTop and isContentAtBottom. onTouchEvent then grows
 * the header or footer. On release it either collapses that view or enters the refreshing state
 * and calls onHeaderRefresh or onFooterRefresh. The refreshing flags block new pulls until the
 * matching complete method clears them.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载布局的共用部分：顶部刷新头、内容、底部加载视图
 * <p>
 * 内容在顶部时下拉、在底部时上拉，拉出的距离超过阈值后松手即进入刷新状态并回调，
 * 完成后由 onHeaderRefreshComplete/onFooterRefreshComplete 收起
 */
abstract class PullRefreshLayout extends LinearLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * Pulled height in pixels that turns a release into a refresh: 50dp, e.g. 100px at density 2.
     */
    private final int mRefreshHeight;
    /**
     * Drags shorter than the platform touch slop are left to the content, so taps and small
     * jitters still reach it.
     */
    private final int mTouchSlop;
    /**
     * Raw screen Y of the last handled touch point, used to compute each move's delta.
     */
    private float mLastY;
    /**
     * The current gesture's pull, chosen while intercepting and reset on each down event and on
     * release.
     */
    private int mPullMode = PULL_NONE;
    private boolean mHeaderRefreshing;
    private boolean mFooterRefreshing;
    /**
     * Extra text shown under the refreshing message; null shows the message alone.
     */
    private CharSequence mLastUpdated;

    PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = createStateView("下拉刷新");
        // Inserted at index 0 with height 0, so the header stays above inflated content and is
        // hidden until pulled.
        addView(mHeaderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private TextView createStateView(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    /** 在内容之后加上底部加载视图（只加一次） */
    void addFooterView() {
        // The guard keeps repeated calls from adding a second footer.
        if (mFooterView == null) {
            mFooterView = createStateView("上拉加载更多");
            addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }

    /** 内容是否已在顶部，可以下拉刷新 */
    abstract boolean isContentAtTop();

    /** 内容是否已在底部，可以上拉加载 */
    abstract boolean isContentAtBottom();

    abstract void onHeaderRefresh();

    abstract void onFooterRefresh();

    private void setHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Height is clamped at 0, so dragging back past the start simply hides the view.
        lp.height = Math.max(0, height);
        view.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with no pull; mLastY anchors the slop check.
                mLastY = ev.getRawY();
                mPullMode = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                // While either side is refreshing, or before the finger passes the slop, events
                // keep flowing to the content.
                if (mHeaderRefreshing || mFooterRefreshing || Math.abs(deltaY) < mTouchSlop) {
                    break;
                }
                // Returning true takes the rest of the gesture from the content. Resetting mLastY
                // to the current point makes the header grow from here instead of jumping by the
                // slop distance.
                if (deltaY > 0 && isContentAtTop()) {
                    mPullMode = PULL_DOWN;
                    mLastY = ev.getRawY();
                    return true;
                }
                // A pull up needs a footer, which is why onTouchEvent can use mFooterView without
                // a null check in PULL_UP mode.
                if (deltaY < 0 && mFooterView != null && isContentAtBottom()) {
                    mPullMode = PULL_UP;
                    mLastY = ev.getRawY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPullMode == PULL_NONE) {
            // With no pull chosen, the event gets the ordinary layout touch handling.
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Movement is halved for resistance: a 40px drag down grows the header by 20px.
                int delta = (int) ((ev.getRawY() - mLastY) / 2);
                mLastY = ev.getRawY();
                if (mPullMode == PULL_DOWN) {
                    setHeight(mHeaderView, mHeaderView.getLayoutParams().height + delta);
                    mHeaderView.setText(mHeaderView.getLayoutParams().height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
                } else {
                    // Dragging up gives a negative delta, so subtracting it grows the footer; a
                    // 40px drag up adds 20px.
                    setHeight(mFooterView, mFooterView.getLayoutParams().height - delta);
                    mFooterView.setText(mFooterView.getLayoutParams().height >= mRefreshHeight ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullMode == PULL_DOWN) {
                    // At or past the threshold it refreshes; with a 100px threshold, 99px
                    // collapses and 100px refreshes.
                    if (mHeaderView.getLayoutParams().height >= mRefreshHeight) {
                        headerRefreshing();
                    } else {
                        setHeight(mHeaderView, 0);
                    }
                } else {
                    if (mFooterView.getLayoutParams().height >= mRefreshHeight) {
                        footerRefreshing();
                    } else {
                        setHeight(mFooterView, 0);
                    }
                }
                // Cancel is handled like release, and the mode resets so later events return to
                // the default handling.
                mPullMode = PULL_NONE;
                return true;
            default:
                // Any other action during a pull is consumed.
                return true;
        }
    }

    /** 进入下拉刷新状态并回调 */
    void headerRefreshing() {
        mHeaderRefreshing = true;
        // The view is held at exactly the threshold height while refreshing, however far it was
        // pulled.
        setHeight(mHeaderView, mRefreshHeight);
        mHeaderView.setText(mLastUpdated == null ? "正在刷新..." : "正在刷新...\n" + mLastUpdated);
        // The callback runs last, so a listener that completes at once finds the refreshing state
        // already set and can clear it.
        onHeaderRefresh();
    }

    /** 进入上拉加载状态并回调 */
    void footerRefreshing() {
        mFooterRefreshing = true;
        setHeight(mFooterView, mRefreshHeight);
        mFooterView.setText("正在加载...");
        onFooterRefresh();
    }

    public void setLastUpdated(CharSequence lastUpdated) {
        mLastUpdated = lastUpdated;
    }

    public void onHeaderRefreshComplete() {
        mHeaderRefreshing = false;
        // Clearing the flag lets onInterceptTouchEvent start pulls again.
        setHeight(mHeaderView, 0);
        mHeaderView.setText("下拉刷新");
    }

    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        // The new text is stored first so the next refresh shows it.
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }

    public void onFooterRefreshComplete() {
        mFooterRefreshing = false;
        setHeight(mFooterView, 0);
        // The footer may not exist; setHeight already skips null, but the text update needs its
        // own check.
        if (mFooterView != null) {
            mFooterView.setText("上拉加载更多");
        }
    }
}
