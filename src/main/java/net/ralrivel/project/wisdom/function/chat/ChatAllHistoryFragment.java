/*
 * Shows the chat conversations held by EMClient's chat manager as a two-line list and opens
 * ChatActivity for the tapped one. refresh rebuilds mConversations, which the adapter reads
 * directly, so the view updates by clearing, refilling and sorting that list and then calling
 * notifyDataSetChanged. onResume calls refresh every time the fragment comes back, so unread
 * counts and last messages reflect what happened on the chat screen. showName is used both when
 * drawing rows and when handling clicks, so the list and the chat header show the same name.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * 会话列表：每个会话显示对方（或群）名称、最后一条消息和未读数，最新的在前
 */
public class ChatAllHistoryFragment extends Fragment {

    /**
     * Backing list of the adapter; row drawing and click positions both index into it, and refresh
     * changes it right before notifyDataSetChanged.
     */
    private final List<EMConversation> mConversations = new ArrayList<EMConversation>();
    private ArrayAdapter<EMConversation> mAdapter;
    private TextView mEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.chat_list_lv);
        mEmpty = (TextView) view.findViewById(R.id.chat_list_empty_tv);
        // The stock two-line layout is used: text1 gets the name plus the unread count, such as
        // "Team (3)" for three unread messages and plain "Team" at zero, and text2 gets the last
        // message.
        mAdapter = new ArrayAdapter<EMConversation>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, mConversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                int unread = conversation.getUnreadMsgCount();
                ((TextView) row.findViewById(android.R.id.text1)).setText(showName(conversation) + (unread > 0 ? " (" + unread + ")" : ""));
                EMMessage last = conversation.getLastMessage();
                ((TextView) row.findViewById(android.R.id.text2)).setText(last == null || last.getBody() == null ? "" : last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : last.getBody().toString());
                return row;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                EMConversation conversation = mConversations.get(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // Group chats pass chatType and groupId; one-to-one chats pass only userId and no
                // chatType.
                if (conversation.isGroup()) {
                    intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                    intent.putExtra("groupId", conversation.conversationId());
                } else {
                    intent.putExtra("userId", conversation.conversationId());
                }
                intent.putExtra("showName", showName(conversation));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * A group is named from the locally known group and a user from UserManager's display name; in
     * both cases the conversation id is used when no name is found.
     */
    private String showName(EMConversation conversation) {
        if (conversation.isGroup()) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
            return group == null ? conversation.conversationId() : group.getGroupName();
        }
        User user = UserUtils.getUserInfo(conversation.conversationId());
        String name = UserManager.getInstance().getShowName(user);
        return name == null ? conversation.conversationId() : name;
    }

    /** 重新读出会话列表 */
    public void refresh() {
        // refresh is public and may run before onCreateView has built the adapter and the empty
        // view; in that case it does nothing.
        if (mAdapter == null) {
            return;
        }
        mConversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations without a last message are skipped, which also keeps the comparator
            // below from dereferencing a null message.
            if (conversation.getLastMessage() != null) {
                mConversations.add(conversation);
            }
        }
        Collections.sort(mConversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                // The arguments are swapped to sort newest first: last messages at 200 and 100 ms
                // put the 200 one first.
                return Long.compare(rhs.getLastMessage().getMsgTime(), lhs.getLastMessage().getMsgTime());
            }
        });
        mAdapter.notifyDataSetChanged();
        // The empty text shows only when no conversation has a message.
        mEmpty.setVisibility(mConversations.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
