/*
 * Keeps one lazily created instance and a single static current Activity that callers set and read
 * directly, without going through the instance.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass;

import android.app.Activity;

public class ActivityManager {

    private static ActivityManager activityManager;

    private static Activity currentActivity;

    public static ActivityManager getIntance(){
        if(activityManager == null){
            activityManager = new ActivityManager();
        }
        return activityManager;

    }

    public static Activity getCurrentActivity(){
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity){
        currentActivity = activity;
    }
}
