/*
 * Shows the members of one discussion group in a grid. onCreate reads the "teamId" and "groupName"
 * extras, binds an adapter to mList and calls initData. initData posts teamId to the member-list
 * endpoint and shows a loading dialog. The reply comes back through the activity handler to
 * handleMessage, which replaces the list contents in place and refreshes the adapter, or toasts
 * the error text. mList must stay the same object, because the adapter was built around it.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.DiscussionGroupMembersListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.DiscussionGroupMembersAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 小组讨论的组员
 */
public class DiscussionGroupMembersActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**
     * Group id from the "teamId" extra, sent as the only request parameter.
     */
    private String mTeamId;
    /**
     * Backing list given to the adapter once in onCreate. It is refreshed with clear and addAll so
     * the adapter keeps seeing the same instance.
     */
    private List<DiscussionGroupMembersListEntity> mList = new ArrayList<>();
    private DiscussionGroupMembersAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTeamId = getIntent().getStringExtra("teamId");
        String groupName = getIntent().getStringExtra("groupName");
        setContentView(R.layout.activity_discussion_group_members);
        this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // Falls back to the generic group-members string when no group name was passed or it is
        // empty.
        this.setHeaderTitle(StringUtil.isNotEmpty(groupName) ? groupName : getString(R.string.group_members));
        GridView gridView = (GridView) findViewById(R.id.discussion_group_members_gv);
        mAdapter = new DiscussionGroupMembersAdapter(this, mList);
        gridView.setAdapter(mAdapter);
        initData();
    }

    /**
     * 获取组员列表
     */
    private void initData() {
        Map<String, String> httpParams = new HashMap<String, String>();
        httpParams.put("teamId", mTeamId);
        // The TypeToken makes the response parse into a list of member entities, which is what
        // handleMessage casts msg.obj to.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LISTCLASSROOMTEAMMEMBER_URI,
                "1.0",
                httpParams,
                this.getActivityHandler(this), Vars.INTERACTION_CURRENT_LISTCLASSROOMTEAMMEMBER_REQUREST,
                new TypeToken<List<DiscussionGroupMembersListEntity>>() {
                });
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        // The dialog is closed before the request-code check, so any message that reaches this
        // handler dismisses it.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg1 != Vars.INTERACTION_CURRENT_LISTCLASSROOMTEAMMEMBER_REQUREST) {
            return;
        }
        // An arg2 of 0 means success, with msg.obj holding the parsed list. Any other value means
        // msg.obj is an error message string.
        if (msg.arg2 == 0) {
            List<DiscussionGroupMembersListEntity> list = (List<DiscussionGroupMembersListEntity>) msg.obj;
            mList.clear();
            // A null list on success leaves the grid empty instead of failing.
            if (list != null) {
                mList.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
