/*
 * Logs the action of each broadcast it receives at debug level under the class-name tag and
 * changes no state.
 */
package net.ralrivel.project.wisdom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 课程开始广播接收器（HeartbeatService发送的COURSE_START_ACTION）
 */
public class CourseStartReceiver extends BroadcastReceiver {

    private static final String TAG = "CourseStartReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "课程开始：" + intent.getAction());
    }
}
