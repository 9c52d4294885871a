/*
 * Calls lazyLoad each time the page becomes visible in a pager, not only the first time, and keeps
 * the current visibility in isVisible.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载 Fragment：在 ViewPager 中变为可见时调用 lazyLoad，子类据 isVisible 和自己的准备状态决定是否加载
 */
public abstract class LazyFragment extends Fragment {

    /** 当前是否对用户可见 */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super so that isVisible matches what the fragment stored.
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
