/*
 * Shows the list of teams passed in through the intent and lets the user join one. onCreate reads
 * the ids, the history flag and the serialized team list from the intent, builds the adapter over
 * that list, then sets the count label's visibility. A click on a row posts a join request through
 * WisdomHttpUtil with this activity's handler. The reply comes back to handleMessage, which routes
 * it by arg1 to joinClassRoomTeamHandle. On success that method opens GroupDiscussionActivity with
 * the ids kept from the intent plus the plan and team ids from the request's params, and finishes
 * this screen.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.HasClassRoomTeamListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.GroupDiscussionListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 协作探究分组列表
 */
public class GroupDiscussionListActivity extends SubFragmentActivity
		implements IActivityHandleMessage {

	private TextView mGroupPeopleCountTv;
	private ListView mGroupDiscussionLv;
	private GroupDiscussionListAdapter mGroupDiscussionAdapter;
	/**
	 * Held exactly as read from the intent and may be null. The adapter is built over this same
	 * reference.
	 */
	private List<HasClassRoomTeamListEntity> mTeamList;
	
	/**
	 * These three ids are read once in onCreate and only forwarded to GroupDiscussionActivity. The
	 * join request does not send them.
	 */
	private String mClassRoomId;
	private String mInteractionId;
	private String mTaskId;
	/**
	 * Also only forwarded; it is false when the extra is absent.
	 */
	private boolean mIsHistoryTag;// 是否查看历史

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_group_discussion_list);
		
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle(getString(R.string.group_discussion));
		mInteractionId = getIntent().getStringExtra("interactionId");
		mTaskId = getIntent().getStringExtra("taskId");
		mClassRoomId = getIntent().getStringExtra("classroomId");
		mIsHistoryTag = getIntent().getBooleanExtra("isHistoryTag", false);
		// The extra is cast to a team list without checking its element type. When the extra is
		// absent the value is null, which the check below allows.
		mTeamList = (List<HasClassRoomTeamListEntity>) getIntent().getSerializableExtra("teamList");
		// This must run after mTeamList is read, because the adapter is built over it. It must
		// also run before the visibility branch, which needs mGroupPeopleCountTv.
		initView();
		if (mTeamList != null && !mTeamList.isEmpty()) {
			// Only the first team's max user number decides. FIXED_GROUP hides the count label, and
			// INVISIBLE keeps its space in the layout. With no teams, the label keeps its layout
			// default.
			if (mTeamList.get(0).getMaxUserNum() == GroupDiscussionListAdapter.FIXED_GROUP) {
				mGroupPeopleCountTv.setVisibility(View.INVISIBLE);
			} else {
				mGroupPeopleCountTv.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initView() {
		mGroupPeopleCountTv = (TextView) findViewById(R.id.group_people_count_tv);
		mGroupDiscussionLv = (ListView) findViewById(R.id.group_discussion_lv);
		mGroupDiscussionAdapter = new GroupDiscussionListAdapter(this, mTeamList);
		mGroupDiscussionLv.setAdapter(mGroupDiscussionAdapter);

		mGroupDiscussionAdapter.setOnItemClickListener(new GroupDiscussionListAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(HasClassRoomTeamListEntity item) {
				initDataJoinClassroomTeam(item);
			}
		});
	}
	
	/**
	 * Builds the join request from the clicked team's plan and team ids and the current user's id.
	 * No loading dialog is shown here, though handleMessage cancels one when the reply arrives.
	 */
	private void initDataJoinClassroomTeam(HasClassRoomTeamListEntity item) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("planId", item.getPlanId());
		params.put("teamId", item.getId());
		params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
		// Vars.INTERACTION_CURRENT_JOINCLASSROOMTEAM_REQUREST must match the case in handleMessage, or the reply is dropped silently.
		WisdomHttpUtil.sendAsyncPostRequest(
				Urls.INTERACTION_CURRENT_JOINCLASSROOMTEAM_URI,
				"1.0", params, getActivityHandler(this),
				Vars.INTERACTION_CURRENT_JOINCLASSROOMTEAM_REQUREST,
				CommitEntity.class);
	}
	
	/**
	 * A nonzero arg2 means the request failed, and obj holds the error text shown as a toast. On
	 * zero, the plan and team ids are read back from the request params stored in the message data
	 * under "params", not from the clicked item. finish() removes this list from the back stack.
	 * Any exception, such as a missing params entry, is printed and the screen stays open.
	 */
	private void joinClassRoomTeamHandle (Message msg) {
			if (msg.arg2 != 0) {
				String errMsg = (String) msg.obj;
				Toast.makeText(WisdomApplication.getInstance(), errMsg, Toast.LENGTH_SHORT).show();
			} else {
				try {
					HashMap params = (HashMap) msg.getData().get("params");
					
					Intent intent = new Intent(GroupDiscussionListActivity.this, GroupDiscussionActivity.class);
					intent.putExtra("interactionId", mInteractionId);
					intent.putExtra("taskId", mTaskId);
					intent.putExtra("teamPlanId", (String)params.get("planId"));
					intent.putExtra("teamId", (String)params.get("teamId"));
					intent.putExtra("classroomId", mClassRoomId);
					intent.putExtra("isHistoryTag", mIsHistoryTag);
					startActivity(intent);
					finish();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	@Override
	public void handleMessage(Message message, Activity activity) {
		// The dialog is cancelled for every message before the switch, so unknown codes also clear
		// it.
		LoadingProgressDialog.cancelLoadingDialog();
		switch (message.arg1) {
		case Vars.INTERACTION_CURRENT_JOINCLASSROOMTEAM_REQUREST:
			joinClassRoomTeamHandle(message);
			break;

		default:
			break;
		}
	}
}
