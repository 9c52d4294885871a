/*
 * Callback through which a received Message is handed to the UI together with its Activity.
 */
package net.ralrivel.project.wisdom.base;

import android.app.Activity;
import android.os.Message;

/**
 * ActivityHandler收到消息后交给界面处理的回调
 */
public interface IActivityHandleMessage {

    void handleMessage(Message msg, Activity activity);
}
