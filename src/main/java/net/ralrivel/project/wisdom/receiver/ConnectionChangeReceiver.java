/*
 * Reacts to connectivity broadcasts. With no active network, or one that is not connected, it
 * shows a network error toast. Otherwise it starts the course record upload service, but only
 * while AppContext.isStudyFinish is true.
 */
package net.ralrivel.project.wisdom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.service.UploadCourseRecordService;

/**
 * 网络变化广播接收器，网络断开时提示，网络可用时上传未同步的课程观看点
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, as when no connection is up, counts the same as disconnected.
        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(context, R.string.common_network_error, Toast.LENGTH_SHORT).show();
        } else if (AppContext.isStudyFinish) {
            // 网络可用且不在学习中时，上传未同步的课程观看点
            context.startService(new Intent(context, UploadCourseRecordService.class));
        }
    }
}
