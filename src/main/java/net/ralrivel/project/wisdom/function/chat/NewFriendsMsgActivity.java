/*
 * Lists the stored invitation and application messages from InviteMessgeDao and clears the unread
 * count of the new-friends entry. Both steps run in onResume, so the list is read again whenever
 * the page returns to the front, for example after a detail page.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;

import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.team.Adapter.NewFriendsMsgAdapter;

/**
 * 申请与通知：好友邀请、入群邀请和申请，可同意；打开后未读数清零
 */
public class NewFriendsMsgActivity extends SubFragmentActivity {

    private ListView mListView;
    private TextView mEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_list);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.Application_and_notify);
        mListView = (ListView) findViewById(R.id.chat_list_lv);
        mEmpty = (TextView) findViewById(R.id.chat_list_empty_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a new adapter from a fresh read instead of updating the old one.
        List<InviteMessage> messages = new InviteMessgeDao(this).getMessagesList();
        mListView.setAdapter(new NewFriendsMsgAdapter(this, 1, messages, null));
        mEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        Map<String, User> contacts = DemoHXSDKHelper.getInstance(this).getContactList();
        // The contact entry keyed "item_new_friends" carries the unread badge; it is reset only
        // when both the map and the entry exist.
        User newFriends = contacts == null ? null : contacts.get("item_new_friends");
        if (newFriends != null) {
            newFriends.setUnreadMsgCount(0);
        }
    }
}
