/*
 * Feeds a ViewPager with ready-made views, one page per map entry, using each entry's key as the
 * page title. The map is split into parallel title and view lists whose indices match. Those lists
 * supply the page count, the titles, and the view to attach or detach at each position.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：tab viewpager adapter
 */

public class TabPagerAdapter extends PagerAdapter {
    private            List<String>         mTitleList;
    private            List<View>           mViewList;
    private   Map<String, View> mTitleViewMap;

    public TabPagerAdapter(Map<String, View> mTitleViewMap) {
        this.mTitleViewMap = mTitleViewMap;
        initData();
    }

    /**
     * Rebuilds both lists from scratch in the map's iteration order, which is insertion order for
     * a LinkedHashMap and unspecified for a HashMap. A null or empty map leaves the lists
     * untouched, so before any data they stay null.
     */
    private void initData(){
        if(mTitleViewMap == null || mTitleViewMap.isEmpty()){
            return;
        }

        mTitleList = new ArrayList<>(mTitleViewMap.size());
        mViewList = new ArrayList<>(mTitleViewMap.size());

        for (Map.Entry<String, View> entry : mTitleViewMap.entrySet()) {
            mTitleList.add(entry.getKey());
            mViewList.add(entry.getValue());
        }
    }
    /**
     * 刷新数据
     * @param mTitleViewMap
     */
    public void refresh(Map<String, View> mTitleViewMap){
        // A null or empty map is ignored, so the pager keeps its current pages rather than going
        // blank.
        if(mTitleViewMap == null || mTitleViewMap.isEmpty()){
            return;
        }
        this.mTitleViewMap = mTitleViewMap;
        initData();
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is returned as the page's key, which isViewFromObject matches by
        // identity.
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(mTitleList == null || mTitleList.isEmpty()){
            return "";
        }
        // Out-of-range positions yield an empty title; with three titles, both position 3 and
        // position -1 return "".
        if(position < 0 || position > mTitleList.size() - 1){
            return "";
        }
        return mTitleList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
