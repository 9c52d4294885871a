/*
 * Shows a pull-to-refresh header whose height follows the drag and whose status text follows four
 * ordered states: normal, release to refresh, refreshing and done. onMove grows or shrinks the
 * visible container and switches between the first two states around a 60dp threshold.
 * releaseAction either enters refreshing and holds the header at the threshold height, or
 * collapses it. refreshComplete records the time and returns the header to zero height and the
 * normal state.
 */
package net.ralrivel.project.corelib.widget.xrecyclerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新头：高度随下拉变化，松开超过阈值进入刷新状态
 */
public class ArrowRefreshHeader extends LinearLayout {

    /**
     * The states are ordered, and callers compare them with < and <=, so the values must keep this
     * order.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private LinearLayout mContainer;
    private TextView mStatusTextView;
    private TextView mTimeTextView;
    private int mState = STATE_NORMAL;
    /** 刷新时保持的高度，也是触发刷新的下拉距离 */
    private int mMeasuredHeight;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 60dp in pixels; it is both the pull distance that arms a refresh and the height held
        // while refreshing.
        mMeasuredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(VERTICAL);
        mContainer.setGravity(Gravity.CENTER);
        mStatusTextView = new TextView(context);
        mStatusTextView.setText("下拉刷新");
        mTimeTextView = new TextView(context);
        mTimeTextView.setVisibility(GONE);
        mContainer.addView(mStatusTextView);
        mContainer.addView(mTimeTextView);
        // The inner container starts at height 0, and its height, not the outer layout's, is the
        // visible height.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** 是否显示上次刷新时间 */
    public void setRefreshTimeVisible(boolean show) {
        mTimeTextView.setVisibility(show ? VISIBLE : GONE);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        // Setting the current state again skips the text update.
        if (state == mState) {
            return;
        }
        switch (state) {
            case STATE_NORMAL:
                mStatusTextView.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mStatusTextView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mStatusTextView.setText("正在刷新...");
                break;
            case STATE_DONE:
                mStatusTextView.setText("刷新完成");
                break;
            default:
                break;
        }
        mState = state;
    }

    public int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        // Negative heights are clamped to 0.
        lp.height = height < 0 ? 0 : height;
        mContainer.setLayoutParams(lp);
    }

    public void onMove(float delta) {
        // Upward drags are ignored while the header is fully hidden; once it is visible, negative
        // deltas shrink it.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // Only the first two states follow the drag, so the text stays unchanged during a
            // refresh. With a 180px threshold, height 181 switches to release and 180 stays
            // normal.
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /**
     * 松手：超过阈值进入刷新并返回true，否则收起
     */
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        // A refresh starts only from the first two states; releasing during a refresh returns
        // false and keeps the held height.
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        // Snaps to the threshold height while refreshing, and to 0 otherwise.
        setVisibleHeight(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return isOnRefresh;
    }

    public void refreshComplete() {
        mTimeTextView.setText("上次更新时间：" + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date()));
        // Sets DONE and then NORMAL, so the header is hidden and the next pull starts from the
        // normal state.
        setState(STATE_DONE);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
