/*
 * Shows one chat conversation in a ListView and sends text messages through the Hyphenate EMClient
 * chat manager. onCreate sets up the views and adapter, reads the chat target from the intent,
 * then registers a message listener; onDestroy removes that listener and clears the static
 * activityInstance. Each change goes through refresh: a received message, a successful send,
 * onResume or onNewIntent. refresh reloads every message of the conversation keyed by
 * mToChatUsername, marks them read and scrolls to the newest. getToChatUsername exposes the
 * current target to other code.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * 聊天页面：与一个用户（userId）或一个群（chatType=2, groupId）的消息，可发送文本
 */
public class ChatActivity extends SubFragmentActivity {

    /**
     * Values of the chatType intent extra. readExtras and sendText test only for CHATTYPE_GROUP,
     * so any other value is handled as a single chat.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    /** 当前打开的聊天页面，没有时为 null */
    public static ChatActivity activityInstance;

    private ListView mMessageList;
    private EditText mInput;
    private ArrayAdapter<EMMessage> mAdapter;
    /**
     * The adapter shows this list directly. refresh clears and refills it in place, so the adapter
     * must be notified after each change.
     */
    private List<EMMessage> mMessages = new ArrayList<EMMessage>();

    /**
     * Set by readExtras; it is CHATTYPE_SINGLE when the intent has no chatType extra.
     */
    private int mChatType;
    /** 单聊为对方用户名，群聊为群 id */
    private String mToChatUsername;

    /**
     * The received batch is ignored, because refresh rereads the whole conversation. runOnUiThread
     * moves that work onto the thread that owns the views.
     */
    private EMMessageListener mMessageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }

        // Command messages, read acks, delivery acks and message changes are not acted on, so the
        // list does not update on those events.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // Set before the listener is registered. onDestroy clears it only while it still points at
        // this instance, so destroying an older page does not unset a newer one.
        activityInstance = this;

        mMessageList = (ListView) findViewById(R.id.chat_message_list);
        mInput = (EditText) findViewById(R.id.chat_input_et);
        Button send = (Button) findViewById(R.id.chat_send_btn);
        // Passes the raw text. sendText trims it only to test whether it is empty.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(mInput.getText().toString());
            }
        });
        // simple_list_item_2 has two text views. The base getView fills text1 from the message's
        // toString, and the override below overwrites it with the sender name and puts the message
        // text in text2.
        mAdapter = new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mMessages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // A text body shows its message, any other body shows its toString, and a null
                // body shows an empty string.
                EMMessage message = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(senderName(message));
                ((TextView) view.findViewById(android.R.id.text2)).setText(message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : (message.getBody() == null ? "" : message.getBody().toString()));
                return view;
            }
        };
        mMessageList.setAdapter(mAdapter);

        // Must run before any refresh, since refresh looks up the conversation by mToChatUsername.
        readExtras(getIntent());
        // Registered here and removed in onDestroy, so the listener lives as long as the page and
        // still fires while the page is paused.
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
    }

    /** 从 extras 取聊天对象和标题 */
    private void readExtras(Intent intent) {
        mChatType = intent.getIntExtra("chatType", CHATTYPE_SINGLE);
        String title;
        // For a group, the title falls back from teamName to showName and then to the group id.
        // For a single chat, it uses showName and then the user id.
        if (mChatType == CHATTYPE_GROUP) {
            mToChatUsername = intent.getStringExtra("groupId");
            title = intent.getStringExtra("teamName");
            if (StringUtil.isEmpty(title)) {
                title = intent.getStringExtra("showName");
            }
        } else {
            mToChatUsername = intent.getStringExtra("userId");
            title = intent.getStringExtra("showName");
        }
        // Example: a single chat with userId set and no showName extra shows the userId as its
        // title.
        setHeaderTitle(StringUtil.isEmpty(title) ? mToChatUsername : title);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 通知栏带来的同一会话的新消息只需刷新
        if (intent.hasExtra("userId") || intent.hasExtra("groupId")) {
            // setIntent makes later getIntent calls return this intent, and readExtras then
            // switches mChatType, the target and the title.
            setIntent(intent);
            readExtras(intent);
        }
        // Runs on both paths, so an intent without either extra still reloads the current
        // conversation.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so messages that arrived while the page was hidden are shown and
        // marked read.
        refresh();
    }

    /** 重新读出会话消息并标为已读 */
    private void refresh() {
        // Cleared first, so a missing conversation shows an empty list instead of messages left
        // from before.
        mMessages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mToChatUsername);
        // When getConversation returns null, nothing is added or marked read.
        if (conversation != null) {
            mMessages.addAll(conversation.getAllMessages());
            // Every message loaded here is marked read, including ones the listener loaded while
            // the page was in the background.
            conversation.markAllMessagesAsRead();
        }
        mAdapter.notifyDataSetChanged();
        // Scrolls to the last item; with 5 messages that is position 4. The step is skipped when
        // the list is empty, since position -1 would be out of range.
        if (!mMessages.isEmpty()) {
            mMessageList.setSelection(mMessages.size() - 1);
        }
        // Called last, after the messages have been marked read.
        appContext.hxRefreshUI();
    }

    private String senderName(EMMessage message) {
        // Own messages get a fixed label. Other messages get the sender's show name from the
        // cached user record, or the raw sender id when that name is empty.
        if (message.direct() == EMMessage.Direct.SEND) {
            return "我";
        }
        User user = UserUtils.getUserInfo(message.getFrom());
        String name = userManager.getShowName(user);
        return StringUtil.isEmpty(name) ? message.getFrom() : name;
    }

    private void sendText(String content) {
        // Whitespace-only input is dropped, but accepted text is sent with its surrounding spaces
        // kept. content is not null here because it comes from getText().toString().
        if (StringUtil.isEmpty(content.trim())) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, mToChatUsername);
        // Without this step the message keeps the default single chat type and would be sent as a
        // single chat addressed to the group id.
        if (mChatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // Both outcomes post to the UI thread. The input is cleared only on success, so text that
        // failed to send stays in the box for another try.
        EMClient.getInstance().chatManager().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInput.setText("");
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the error string from the SDK; the code argument is not used.
                        Toast.makeText(ChatActivity.this, "发送失败：" + error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Null until readExtras has run, or when the intent carried no matching id extra.
     */
    public String getToChatUsername() {
        return mToChatUsername;
    }

    @Override
    protected void onDestroy() {
        // Removing the listener before super.onDestroy means no later message callback refreshes
        // this destroyed page.
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }
}
