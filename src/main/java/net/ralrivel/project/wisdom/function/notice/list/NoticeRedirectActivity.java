/*
 * Reuses the intent from a tapped notification to open either the detail screen named in its
 * extras or SplashActivity, clears the notification for the notice's resource id, then closes
 * itself. Which screen opens depends on whether ActivityManager still holds a main activity.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.os.Bundle;

import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.entity.NoticeCmdEntity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.NotifationManager;

/**
 * 点击通知消息后的中转页：extras "notice"（NoticeCmdEntity）与 "startActivityName"（要打开的详情页类名）。
 * 主界面还在时直接打开详情页并传 "resId"、"isNotification"，否则先启动 SplashActivity
 */
public class NoticeRedirectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        NoticeCmdEntity notice = (NoticeCmdEntity) intent.getSerializableExtra("notice");
        String startActivityName = intent.getStringExtra("startActivityName");
        String resId = notice.getResId();
        // Both a live main activity and a target class name are needed; if either is missing, the
        // app restarts from SplashActivity and the original extras stay attached.
        if (ActivityManager.getInstance().getMainActivity() == null || startActivityName == null) {
            intent.setClass(this, SplashActivity.class);
            intent.putExtra("isNotification", true);
        } else {
            intent.setClassName(this, startActivityName);
            // setFlags replaces any flags the incoming intent carried. CLEAR_TOP brings back a
            // running detail screen and closes whatever sits above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("resId", resId);
            intent.putExtra("isNotification", true);
        }
        NotifationManager.getInstance().cleanNotification(resId);
        startActivity(intent);
        // Finishing at once keeps this relay screen out of the back stack.
        finish();
    }

}
