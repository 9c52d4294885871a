/*
 * A vertical stack with a horizontal title strip above a frame of content pages; page i belongs to
 * title i, and only one page is visible. Callers add pages with addContentView. Tapping a title
 * runs backTo, which selects that title in the adapter, drops every later page and shows the
 * tapped one. Only then is the tap forwarded to the outside listener. mViewList, not the frame's
 * child order, decides which page is which.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分级导航视图：上方为各级标题（HorizontalListView），下方为与标题一一对应的内容页，显示最后加入的一页；
 * 点击第position个标题时删去其后的标题和内容页，回到该级
 */
public class NavigationPagesView extends LinearLayout {

    private final HorizontalListView mTitleListView;
    private final FrameLayout mContentLayout;
    /**
     * Index i holds the page for title i. Replacing a page re-adds it at the end of the frame, so
     * the frame's child order can differ from this list.
     */
    private final List<View> mViewList = new ArrayList<View>();
    private HorizontailListViewBaseAdapter mNavigationAdapter;
    private NavigationOnItemClickListener mNavigationOnItemClickListener;

    public interface NavigationOnItemClickListener {
        void onItemClickListener(View view, int position, long id);
    }

    public NavigationPagesView(Context context) {
        this(context, null);
    }

    public NavigationPagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleListView = new HorizontalListView(context);
        addView(mTitleListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentLayout = new FrameLayout(context);
        // Zero height with weight 1 lets the content fill whatever height the titles leave.
        addView(mContentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mTitleListView.setOnItemClickListener(new HorizontalListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Pages are trimmed before the outside listener runs, so it sees the shortened
                // list.
                backTo(position);
                if (mNavigationOnItemClickListener != null) {
                    mNavigationOnItemClickListener.onItemClickListener(view, position, id);
                }
            }
        });
    }

    public void setNavigationAdapter(HorizontailListViewBaseAdapter adapter) {
        mNavigationAdapter = adapter;
        mTitleListView.setAdapter(adapter);
    }

    public HorizontailListViewBaseAdapter getNavigationAdapter() {
        return mNavigationAdapter;
    }

    public void setNavigationOnItemClick(NavigationOnItemClickListener listener) {
        mNavigationOnItemClickListener = listener;
    }

    /**
     * 在第index页放入内容视图（已有该页则替换）并显示它
     */
    public void addContentView(View view, int index) {
        // An index within the list replaces that page; any larger index appends, e.g. index 5 with
        // two pages becomes page 2.
        if (index < mViewList.size()) {
            mContentLayout.removeView(mViewList.get(index));
            mViewList.set(index, view);
        } else {
            mViewList.add(view);
        }
        mContentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The new view is looked up by identity, so the page just set or appended becomes the
        // visible one.
        showPage(mViewList.indexOf(view));
    }

    public int getPageCount() {
        return mViewList.size();
    }

    public List<View> getViewList() {
        // Returns the live list, so changes made through it bypass the frame and the visibility
        // handling.
        return mViewList;
    }

    /** 回到第position级：选中该标题，删去其后的内容页 */
    private void backTo(int position) {
        if (mNavigationAdapter != null) {
            mNavigationAdapter.setSelectIndex(position);
        }
        // With four pages and position 1, pages 3 then 2 are removed from both the list and the
        // frame, leaving pages 0 and 1.
        for (int i = mViewList.size() - 1; i > position; i--) {
            mContentLayout.removeView(mViewList.remove(i));
        }
        // The clamp shows the last page when there are fewer pages than the tapped position. With
        // no pages it passes -1, and showPage then has nothing to hide.
        showPage(Math.min(position, mViewList.size() - 1));
    }

    private void showPage(int index) {
        for (int i = 0; i < mViewList.size(); i++) {
            // Other pages are GONE rather than INVISIBLE, so hidden pages take no layout space.
            mViewList.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }
}
