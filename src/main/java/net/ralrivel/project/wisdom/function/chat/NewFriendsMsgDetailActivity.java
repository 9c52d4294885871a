/*
 * Shows one invite message passed as the serializable "message" extra: the title is the sender's
 * display name, plus the group name for group messages, and the body is the reason.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.InviteMessage;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 一条申请或通知的详情（message）
 */
public class NewFriendsMsgDetailActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.Application_and_notify);
        InviteMessage message = (InviteMessage) getIntent().getSerializableExtra("message");
        String name = userManager.getShowName(message);
        // For a group message, name A and group B become "A  B", joined by two spaces.
        if (message.getGroupId() != null) {
            name = name + "  " + message.getGroupName();
        }
        ((TextView) findViewById(R.id.chat_detail_title_tv)).setText(name);
        ((TextView) findViewById(R.id.chat_detail_content_tv)).setText(message.getReason());
    }
}
