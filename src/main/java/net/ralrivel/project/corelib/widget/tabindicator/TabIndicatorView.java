/*
 * Builds a vertical bar with a row of equal-width tabs on top and a thin line below that is sized
 * and offset under the selected tab. Each tab shows text, text with a hidden red dot, or an image.
 * One of the setupLayoutWith methods must run first: setupTabs rebuilds the row and the per-tab
 * view lists that the refresh and update methods index by position. Clicks and setCurrentTab
 * change mCurrentIndex and send message 0 to mHandler. The refresh methods recolor the text or dim
 * the images, and they move the line using the view's current width.
 */
package net.ralrivel.project.corelib.widget.tabindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TAB指示栏：一行等宽的标签（文字、文字加提示点或图片），选中项下方显示指示线
 */
public class TabIndicatorView extends LinearLayout {

    /**
     * The selected color is used both for the selected tab's text and for the line.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#1B9EFC");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    /** 标签行 */
    private LinearLayout mTabLayout;
    /** 指示线 */
    private View mTabLine;
    /**
     * The three lists run in parallel with the tabs and are refilled by setupTabs; only the list
     * for the current mode has entries, and the badge list only in dot mode.
     */
    private final List<TextView> mTabTxtList = new ArrayList<TextView>();
    private final List<ImageView> mTabImgList = new ArrayList<ImageView>();
    private final List<View> mTabBadgeList = new ArrayList<View>();
    /**
     * Survives setupTabs calls unless it falls outside the new tab count.
     */
    private int mCurrentIndex;
    private int mTabCount;
    private boolean mUseImg;
    private boolean mNoLine;
    private boolean mIsCustomTabLineLength;
    private float mTabLineWidth;
    /**
     * Height in raw pixels, not dp; it is also the line's initial height.
     */
    private float mTabLineHeight = 8;
    private OnIndicateChangeListener mOnIndicateChangeListener;
    private final TabIndicateHandler mHandler = new TabIndicateHandler(this);

    public interface OnIndicateChangeListener {
        void onTabChanged(int selectedIndex);
    }

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(HORIZONTAL);
        // The tab row is 45dp tall and spans the full width.
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
        mTabLine = new View(context);
        mTabLine.setBackgroundColor(COLOR_SELECTED);
        // The line starts with width 0; refreshLine sets its width and left margin.
        addView(mTabLine, new LayoutParams(0, (int) mTabLineHeight));
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates; for example, 6dp at density 3 gives 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnIndicateChangeListener(OnIndicateChangeListener listener) {
        mOnIndicateChangeListener = listener;
    }

    /** 指示线是否使用setTabLineWidth设置的固定长度（否则与标签等宽） */
    public void setCustomTabLineLength(boolean custom) {
        mIsCustomTabLineLength = custom;
    }

    public void setTabLineWidth(float width) {
        mTabLineWidth = width;
    }

    public void setTabLineHeight(float height) {
        mTabLineHeight = height;
        // Only the height changes; width and margin stay as refreshLine last set them.
        LayoutParams lp = (LayoutParams) mTabLine.getLayoutParams();
        lp.height = (int) height;
        mTabLine.setLayoutParams(lp);
    }

    public boolean isUseImg() {
        return mUseImg;
    }

    public boolean isNoLine() {
        return mNoLine;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setupLayoutWithTxt(List<String> txtList) {
        setupTabs(txtList, null, false, false);
    }

    /** 标签文字右上角带提示点 */
    public void setupLayoutWithTxtDot(List<String> txtList) {
        setupTabs(txtList, null, true, false);
    }

    /** 不显示指示线 */
    public void setupLayoutWithTxtNoLine(List<String> txtList) {
        setupTabs(txtList, null, false, true);
    }

    public void setupLayoutWithImage(List<Drawable> imgList) {
        setupTabs(null, imgList, false, false);
    }

    /**
     * imgList being non-null selects image mode, and otherwise txtList must be non-null. An empty
     * list gives zero tabs, in which case refreshLine does nothing.
     */
    private void setupTabs(List<String> txtList, List<Drawable> imgList, boolean withDot, boolean noLine) {
        mTabLayout.removeAllViews();
        mTabTxtList.clear();
        mTabImgList.clear();
        mTabBadgeList.clear();
        mUseImg = imgList != null;
        mNoLine = noLine;
        mTabCount = mUseImg ? imgList.size() : txtList.size();
        // Falls back to the first tab when the old index no longer exists, for example index 4
        // after switching to three tabs.
        if (mCurrentIndex >= mTabCount) {
            mCurrentIndex = 0;
        }
        for (int i = 0; i < mTabCount; i++) {
            FrameLayout tab = new FrameLayout(getContext());
            if (mUseImg) {
                ImageView img = new ImageView(getContext());
                img.setImageDrawable(imgList.get(i));
                tab.addView(img, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                mTabImgList.add(img);
            } else {
                TextView txt = new TextView(getContext());
                txt.setText(txtList.get(i));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                txt.setGravity(Gravity.CENTER);
                tab.addView(txt, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                mTabTxtList.add(txt);
            }
            if (withDot) {
                View badge = new View(getContext());
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(Color.RED);
                badge.setBackgroundDrawable(dot);
                badge.setVisibility(GONE);
                // The dot is 6dp, pinned 10dp in from the tab's top and right edges.
                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.RIGHT);
                badgeParams.setMargins(0, dp(10), dp(10), 0);
                tab.addView(badge, badgeParams);
                mTabBadgeList.add(badge);
            }
            // A final copy lets each click listener capture its own tab index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index, true);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            mTabLayout.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        mTabLine.setVisibility(noLine ? GONE : VISIBLE);
        // Sends message 0 to mHandler, the same message that setCurrentTab and onSizeChanged send
        // after a change.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 选中第index个标签；notify为true时回调OnIndicateChangeListener
     */
    public void setCurrentTab(int index, boolean notify) {
        // Out-of-range indexes are ignored without a callback, including any index before setup,
        // while mTabCount is 0.
        if (index < 0 || index >= mTabCount) {
            return;
        }
        mCurrentIndex = index;
        mHandler.sendEmptyMessage(0);
        // The listener also runs when index is already the current tab, so every tab click
        // notifies.
        if (notify && mOnIndicateChangeListener != null) {
            mOnIndicateChangeListener.onTabChanged(index);
        }
    }

    /** 显示或隐藏第position个标签的提示点 */
    public void refreshIndicateView3(int position, boolean visibility) {
        // Ignores positions outside the badge list, so without dot mode every call does nothing.
        if (position >= 0 && position < mTabBadgeList.size()) {
            mTabBadgeList.get(position).setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    /** 更新第position个标签的文字 */
    public void refreshIndicateView4(int position, String txt) {
        if (position >= 0 && position < mTabTxtList.size()) {
            mTabTxtList.get(position).setText(txt);
        }
    }

    /** 更新标签文字颜色和指示线位置 */
    public void refreshIndicateView() {
        refreshTxtColor();
        refreshLine();
    }

    public void refreshIndicateViewNoLine() {
        refreshTxtColor();
    }

    public void refreshIndicateViewWithImage() {
        for (int i = 0; i < mTabImgList.size(); i++) {
            mTabImgList.get(i).setSelected(i == mCurrentIndex);
            // Unselected images are drawn at half opacity.
            mTabImgList.get(i).setAlpha(i == mCurrentIndex ? 1f : 0.5f);
        }
        refreshLine();
    }

    private void refreshTxtColor() {
        for (int i = 0; i < mTabTxtList.size(); i++) {
            mTabTxtList.get(i).setTextColor(i == mCurrentIndex ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void refreshLine() {
        if (mTabCount == 0) {
            return;
        }
        // Integer division of the whole view width: 1080 wide with 4 tabs gives 270. Before layout
        // getWidth is 0, so the line gets width 0.
        int tabWidth = getWidth() / mTabCount;
        // A custom line width is capped at the tab width.
        int lineWidth = mIsCustomTabLineLength ? (int) Math.min(mTabLineWidth, tabWidth) : tabWidth;
        LayoutParams lp = (LayoutParams) mTabLine.getLayoutParams();
        lp.width = lineWidth;
        // Centers the line under its tab: tab 2 with tab width 270 and line width 100 gives 540 +
        // 85 = 625.
        lp.leftMargin = tabWidth * mCurrentIndex + (tabWidth - lineWidth) / 2;
        mTabLine.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes trigger a refresh, because tab width and line position depend on
        // width alone.
        if (w != oldw) {
            mHandler.sendEmptyMessage(0);
        }
    }
}
