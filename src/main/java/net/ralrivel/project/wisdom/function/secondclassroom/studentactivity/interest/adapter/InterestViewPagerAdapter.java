/*
 * Serves a caller-owned list of fragments to a ViewPager, holding it by reference so that
 * additions made by the caller show up the next time getCount is read.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 兴趣页各分类 Fragment 的 ViewPager 适配器
 */
public class InterestViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragmentList;

    public InterestViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages; getItem has no null check and needs a position below
        // getCount.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
