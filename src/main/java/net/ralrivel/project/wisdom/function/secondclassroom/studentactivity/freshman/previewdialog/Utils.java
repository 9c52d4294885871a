/*
 * Gives the screen metrics of an activity's display, filled from the default display into a new
 * DisplayMetrics object.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.previewdialog;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 图片预览用的工具方法
 */
class Utils {

    /** 屏幕的宽高（像素） */
    static DisplayMetrics getScreenPix(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
