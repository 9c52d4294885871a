/*
 * Looks up the class name of the activity on top of the front task through ActivityManager.
 */
package com.easemob.chatuidemo.utils;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

public class CommonUtils {

    /** 栈顶 Activity 的类名，取不到时为 "" */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Requests just one task, the most recent, whose topActivity is the foreground screen.
        List<RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
