/*
 * Shows one group's name, id and member ids, looked up by the "groupId" extra. The group comes
 * first from EMClient's local group list and otherwise from the group held in AppContext. If
 * neither source yields the requested id, the screen closes. Tapping a member opens the group
 * chat, but only when the current user is one of the members.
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

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.global.AppContext;

/**
 * 群资料：群名、群 id 和成员（groupId）；成员可进入群聊天
 */
public class GroupDetailsActivity extends SubFragmentActivity {

    private EMGroup mGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        String groupId = getIntent().getStringExtra("groupId");
        mGroup = EMClient.getInstance().groupManager().getGroup(groupId);
        if (mGroup == null) {
            // 搜索页从服务器取到的群
            mGroup = AppContext.getInstance().getGroup();
        }
        // The AppContext group may be left over from an earlier search, so its id is compared with
        // the requested one; a mismatch, or no group at all, closes the screen before any view is
        // filled.
        if (mGroup == null || !mGroup.getGroupId().equals(groupId)) {
            finish();
            return;
        }
        setHeaderTitle(mGroup.getGroupName());
        ((TextView) findViewById(R.id.chat_detail_title_tv)).setText(mGroup.getGroupName());
        ((TextView) findViewById(R.id.chat_detail_content_tv)).setText(mGroup.getGroupId());
        final List<String> members = mGroup.getMembers();
        ListView listView = (ListView) findViewById(R.id.chat_detail_lv);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, members));
        // Non-members get a list that ignores taps; in a member's list every row opens the same
        // group chat, whichever member is tapped.
        if (members.contains(EMClient.getInstance().getCurrentUser())) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(GroupDetailsActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                    intent.putExtra("groupId", mGroup.getGroupId());
                    intent.putExtra("showName", mGroup.getGroupName());
                    startActivity(intent);
                }
            });
        }
    }
}
