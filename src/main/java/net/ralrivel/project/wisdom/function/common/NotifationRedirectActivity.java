/*
 * Receives the tap on a notification, reads the NotifationMessage and a target activity class name
 * from the extras, and forwards the same intent elsewhere. If ActivityManager has no main
 * activity, the intent goes to SplashActivity carrying the whole message. Otherwise it goes
 * straight to the named activity with type-specific extras. Either way, the notification keyed by
 * resId is cleared and this activity finishes.
 */
package net.ralrivel.project.wisdom.function.common;

import android.content.Intent;
import android.os.Bundle;

import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.dictionary.NotifationTypeEnum;
import net.ralrivel.project.wisdom.entity.MessageCmdEntity;
import net.ralrivel.project.wisdom.entity.NoticeCmdEntity;
import net.ralrivel.project.wisdom.entity.NotifationMessage;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.NotifationManager;

// 点击通知栏后对接的Activity
public class NotifationRedirectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String resId = null;
        Intent intent = getIntent();
        // This assumes getExtras() is non-null and that the serialized object is a
        // NotifationMessage subtype.
        NotifationMessage notifationMessage = (NotifationMessage)intent.getExtras().getSerializable("notifationMessage");
        String startActivityName = intent.getExtras().getString("startActivityName");
        if(ActivityManager.getInstance().getMainActivity() == null){
            // 当主界面不存在时,启动SplashActivity
            intent.setClass(this, SplashActivity.class);
            intent.putExtra("notifationMessage", notifationMessage);
            intent.putExtra("isNotification", true);
            // Here any type other than Notice is cast to MessageCmdEntity. The other branch checks
            // Message explicitly, so a type matching neither leaves resId null there.
            if(notifationMessage.getNotifationType() == NotifationTypeEnum.Notice.getValue()){
                resId = ((NoticeCmdEntity)notifationMessage).getResId();
            }else{
                resId = ((MessageCmdEntity)notifationMessage).getUsername();
            }
        }else{
            // 主界面存在,直接启动相应Activity
            intent.setClassName(this, startActivityName);
            // setFlags replaces any flags already on the intent; CLEAR_TOP removes activities
            // above an existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if(notifationMessage.getNotifationType() == NotifationTypeEnum.Notice.getValue()){
                resId = ((NoticeCmdEntity)notifationMessage).getResId();
                intent.putExtra("resId", resId);
                intent.putExtra("isNotification", true);
            }

            if(notifationMessage.getNotifationType() == NotifationTypeEnum.Message.getValue()){
                resId = ((MessageCmdEntity)notifationMessage).getUsername();
                // The same username goes into both userId and groupId.
                intent.putExtra("userId", ((MessageCmdEntity)notifationMessage).getUsername());
                intent.putExtra("groupId", ((MessageCmdEntity)notifationMessage).getUsername());
                intent.putExtra("chatType", ((MessageCmdEntity)notifationMessage).getChatType());
                intent.putExtra("showName", ((MessageCmdEntity)notifationMessage).getShowName());
            }
        }
        // 清除通知
        NotifationManager.getInstance().cleanNotification(resId);
        startActivity(intent);
        // Finishing right away keeps this redirect out of the back stack.
        finish();
    }

}
