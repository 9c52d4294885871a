/*
 * Lists the groups EMClient holds for the user and opens the group chat for the tapped one.
 * onResume fills mGroups and the adapter's name list together and in the same order, so a row
 * position picks the matching EMGroup. The static instance points at the most recently created
 * page and is cleared on destroy.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 我加入的群聊；点一个群进入群聊天
 */
public class GroupsActivity extends SubFragmentActivity {

    /** 最近打开的群聊列表页面 */
    public static GroupsActivity instance;

    /**
     * Runs parallel to the adapter's strings: adapter item i is the name of mGroups.get(i).
     */
    private final List<EMGroup> mGroups = new ArrayList<EMGroup>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_list);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("群聊");
        instance = this;
        ListView listView = (ListView) findViewById(R.id.chat_list_lv);
        mEmpty = (TextView) findViewById(R.id.chat_list_empty_tv);
        // The adapter gets its own list of names, so its clear and add calls leave mGroups
        // untouched.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMGroup group = mGroups.get(position);
                Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                intent.putExtra("groupId", group.getGroupId());
                intent.putExtra("showName", group.getGroupName());
                startActivity(intent);
            }
        });
    }

    /** 重新读出群列表（群有变化时 AppContext 也会调用） */
    @Override
    public void onResume() {
        super.onResume();
        mGroups.clear();
        // Groups are read again each time the page resumes; both lists are cleared first so
        // repeated resumes do not duplicate rows.
        mGroups.addAll(EMClient.getInstance().groupManager().getAllGroups());
        mAdapter.clear();
        for (EMGroup group : mGroups) {
            mAdapter.add(group.getGroupName());
        }
        mEmpty.setVisibility(mGroups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Only the page that is still registered clears the field, so destroying an older page
        // does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
