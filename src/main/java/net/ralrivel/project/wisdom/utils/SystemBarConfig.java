/*
 * Captures the screen height and the status bar height once, at construction, and derives the
 * content height from them. The status bar height comes from the framework dimen resource. If that
 * resource is missing, the status bar height stays 0 and getContentHeight returns the full screen
 * height.
 */
package net.ralrivel.project.wisdom.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * 系统状态栏信息
 */
public class SystemBarConfig {

    private int mStatusBarHeight;

    private int mScreenHeight;

    public SystemBarConfig(Activity activity) {
        Resources resources = activity.getResources();
        mScreenHeight = resources.getDisplayMetrics().heightPixels;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
    }

    /**
     * 状态栏高度
     */
    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    /**
     * 内容区域高度：屏幕高度减去状态栏高度
     */
    public int getContentHeight() {
        return mScreenHeight - mStatusBarHeight;
    }
}
