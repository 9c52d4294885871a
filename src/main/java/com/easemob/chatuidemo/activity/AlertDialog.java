/*
 * Shows a message in the dialog layout and returns the button pressed as the activity result to
 * the caller.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

/**
 * 对话框样式的提示页：显示 msg；cancel 为 true 时有取消按钮，titleIsCancel 为 true 时不显示标题。
 * 点确定返回 RESULT_OK，取消或返回键为 RESULT_CANCELED
 */
public class AlertDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_alert_dialog);
        TextView title = (TextView) findViewById(R.id.chat_alert_title_tv);
        ((TextView) findViewById(R.id.chat_alert_msg_tv)).setText(getIntent().getStringExtra("msg"));
        if (getIntent().getBooleanExtra("titleIsCancel", false)) {
            title.setVisibility(View.GONE);
        }
        View cancel = findViewById(R.id.chat_alert_cancel_btn);
        // The cancel button is only ever made visible here; its click listener is attached either
        // way.
        if (getIntent().getBooleanExtra("cancel", false)) {
            cancel.setVisibility(View.VISIBLE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so that the caller's onActivityResult receives
                // it.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.chat_alert_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
