/*
 * Shows a study group's details and settings, built from two sources: the chat SDK group and a
 * team member list fetched from the app server. onCreate first looks up the SDK group locally; if
 * it is missing, a background fetch posts the result to groupHandler, which closes the screen or
 * runs the same setup. The setup is initView then initData, whose server reply fills the member
 * grid through handler. The field flag mirrors which chat switch icon shows. Clicks on the switch
 * change it at once and post openState, and handler reverts it on failure. Rename and
 * clear-history return through onActivityResult.
 */
package net.ralrivel.project.wisdom.function.team;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ShowTypeEnum;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.StudyGroupDetailDataEntity;
import net.ralrivel.project.wisdom.entity.StudyGroupDetailUserEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.team.Adapter.StudyGroupAdapter;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class StudyGroupDetailDataActivity extends SubFragmentActivity implements View.OnClickListener {

	private static final String TAG = "GroupDetailsActivity";
	private static final int REQUEST_CODE_ADD_USER = 0;
	private static final int REQUEST_CODE_EXIT = 1;
	private static final int REQUEST_CODE_EXIT_DELETE = 2;
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
	private static final int REQUEST_CODE_ADD_TO_BALCKLIST = 4;
	private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;

	private String groupId;
	private EMGroup group;
	private StudyGroupAdapter mStudyGroupAdapter;
	private ProgressDialog progressDialog;
	private ExpandGridView mExpandGridView;
	private TextView mMemberNum;
	private ImageView mBlockGroupMsg, mUnBlockGroupMsg;
	private RelativeLayout mCloseChat, mGroupName, mMembers, mClearAllHistory;
	private LinearLayout mLenearlayout;
	private TextView mTextLine;
	private ScrollView mStudyGroupScrollview;
	private boolean flag = true;
	private String teamName;
	private String teamId;
	private int roletype = 0;
	private int openState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_group_detail_datas);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		teamName = intent.getStringExtra("teamName");
		teamId = intent.getStringExtra("teamId");
		// Only 1 puts the screen in the flag-false state; any other value, including the default 0
		// when the extra is absent, leaves the flag true.
		openState = intent.getIntExtra("openState", 0);
		// Reads the SDK's local group store; a null here means the group must be fetched from the
		// server before any views are bound.
		group = EMClient.getInstance().groupManager().getGroup(groupId);

		if (group == null) {
			appContext();
		} else {
			initView();
			initData();
		}
	}

	/**
	 * 获取群组详情
	 */
	private void appContext() {
		// The server fetch runs off the main thread. Its result, or null after a
		// HyphenateException, goes to groupHandler, which was created with the activity and so
		// handles it on the main thread.
		AppContext.getInstance().executeThread(new Runnable() {
			public void run() {
				EMGroup grouptemp;
				try {
					grouptemp = EMClient.getInstance().groupManager()
							.getGroupFromServer(groupId);
				} catch (HyphenateException e) {
					e.printStackTrace();
					grouptemp = null;
				}
				Message msg = new Message();
				msg.obj = grouptemp;
				groupHandler.sendMessage(msg);
			}
		});
	}



	private void initView() {
		mGroupName = (RelativeLayout) findViewById(R.id.rl_change_group_name);
		mGroupName.setOnClickListener(this);
		mCloseChat = (RelativeLayout) findViewById(R.id.rl_close_chat);
		mCloseChat.setOnClickListener(this);
		mBlockGroupMsg = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
		mBlockGroupMsg.setOnClickListener(this);
		mUnBlockGroupMsg = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);
		mUnBlockGroupMsg.setOnClickListener(this);
		mClearAllHistory = (RelativeLayout) findViewById(R.id.clear_all_history);
		mClearAllHistory.setOnClickListener(this);
		mMembers = (RelativeLayout) findViewById(R.id.rl_members);
		mMembers.setOnClickListener(this);
		mExpandGridView = (ExpandGridView) findViewById(R.id.gridview);
		mMemberNum = (TextView) findViewById(R.id.arrow_right);
		mLenearlayout = (LinearLayout) findViewById(R.id.lenearlayout_ll);
		mTextLine = (TextView) findViewById(R.id.text_line);
		mStudyGroupScrollview = (ScrollView) findViewById(R.id.study_group_scrollview);

		//初始化聊天开关状态
		if (openState == 1){
			mBlockGroupMsg.setVisibility(View.INVISIBLE);
			mUnBlockGroupMsg.setVisibility(View.VISIBLE);
			flag = false;
		} else {
			mBlockGroupMsg.setVisibility(View.VISIBLE);
			mUnBlockGroupMsg.setVisibility(View.INVISIBLE);
			flag = true;
		}

		// Both callers run this only once group is non-null. Clear history and the extra layout
		// appear only when the current username is in the group's member list; an empty or null
		// list hides them.
		if (group != null) {
			List<String> mGroupItem =group.getMembers();
			if (mGroupItem != null && !mGroupItem.isEmpty()
					&& mGroupItem.contains(UserManager.getInstance()
							.getCurrentUser().getUsername())) {
				mClearAllHistory.setVisibility(View.VISIBLE);
				mLenearlayout.setVisibility(View.VISIBLE);
			} else {
				mClearAllHistory.setVisibility(View.GONE);
				mLenearlayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitle();
	}

	/**
	 * 设置标题 优先显示自定义标题,如果groupName无数据,显示环信提供的标题
	 */
	private void setTitle() {
		// Title order: a non-empty teamName, else the SDK group name, else an empty string while
		// the group is still being fetched.
		setHeaderTitle(StringUtil.isNotEmpty(teamName)?teamName:group==null?"":group.getGroupName());
	}

	private Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply on this handler closes the loading dialog, Vars.TEAM_UPDATE_OPEN_STATE replies from
			// initChatState included.
			LoadingProgressDialog.cancelLoadingDialog();
			// arg1 carries the request tag passed to sendAsyncPostRequest. A non-zero arg2 marks a
			// failure whose obj is the message text; on success obj is the parsed entity.
			if (msg.arg1 == Vars.TEAM_ID_REQUEST) {
				if (msg.arg2 != 0) {
					String result = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), result, Toast.LENGTH_SHORT).show();
				} else {
					StudyGroupDetailDataEntity studyGroupDetailDataEntity = (StudyGroupDetailDataEntity) msg.obj;
					List<StudyGroupDetailUserEntity> manager = studyGroupDetailDataEntity.getManagerList();
					List<StudyGroupDetailUserEntity> student = studyGroupDetailDataEntity.getStudentList();

					List<StudyGroupDetailUserEntity> list = new ArrayList<StudyGroupDetailUserEntity>();
					// With no managers and no students the grid is not built and the no-data
					// layout is shown.
					if ((manager == null || manager.isEmpty()) && (student == null|| student.isEmpty())){
						showNoDataLayout(null);
					} else {
						mStudyGroupScrollview.setVisibility(View.VISIBLE);
						if (manager != null && !manager.isEmpty()) {
							// Managers are added before students, so the grid lists them first.
							// Both groups get the Manager show type and differ only in the
							// team-leader flag.
							for (StudyGroupDetailUserEntity teamLeaderId: manager){
								teamLeaderId.setTeamLeader(true);
								teamLeaderId.setShowType(ShowTypeEnum.Manager.getValue());
								list.add(teamLeaderId);
							}
						}

						if (student != null && !student.isEmpty()) {
							for (StudyGroupDetailUserEntity studentItem: student){
								studentItem.setTeamLeader(false);
								studentItem.setShowType(ShowTypeEnum.Manager.getValue());
								list.add(studentItem);
							}
						}

						String userId = UserManager.getInstance().getCurrentUser().getUserId();

						//老师显示修改组名、 结束聊天、显示消息3项数据
						for (int i = 0; manager != null && i < manager.size(); i++) {
							if (manager.get(i).getUserId().equals(userId)) {
								mGroupName.setVisibility(View.VISIBLE);
								mCloseChat.setVisibility(View.VISIBLE);
								mTextLine.setVisibility(View.VISIBLE);
								break;
							} else{
								mGroupName.setVisibility(View.GONE);
								mCloseChat.setVisibility(View.GONE);
								mTextLine.setVisibility(View.GONE);
							}
						}

						// The count covers managers and students together, e.g. 2 managers and 5
						// students give "7人".
						mMemberNum.setText(list.size() + "人");
						mStudyGroupAdapter = new StudyGroupAdapter(StudyGroupDetailDataActivity.this,list);
						mExpandGridView.setAdapter(mStudyGroupAdapter);
					}
				}
			} else if (msg.arg1 == Vars.TEAM_UPDATE_OPEN_STATE && msg.arg2 != 0) {
				flag = !flag;
				mBlockGroupMsg.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
				mUnBlockGroupMsg.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
				Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Students query with roleType 4 and every other role with 2; the reply reaches handler tagged
	 * Vars.TEAM_ID_REQUEST.
	 */
	private void initData(){
		Map<String, String> params = new HashMap<String, String>();
		// 请求接口
		if(UserManager.getInstance().getCurrentUser().getCurrentRoleCode() == RoleTypeEnum.Student
				.getValue()){
			roletype=4;
		} else{
			roletype=2;
		}
		params.put("roleType", roletype+"");
		params.put("teamId",teamId);
		LoadingProgressDialog.showLoadingProgressDialog(StudyGroupDetailDataActivity.this, getString(R.string.common_loading_dialog));
		WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_FIND_TEAM_USERS_URI,
				"1.0", params, handler, Vars.TEAM_ID_REQUEST,
				StudyGroupDetailDataEntity.class);
	}

	/**
	 * Runs the same setup as onCreate. It also sets the title again, because onResume may already
	 * have set it while group was still null.
	 */
	Handler groupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			group = (EMGroup) msg.obj;
			if (group == null) {
				finish();
			} else {
				setTitle();
				initView();
				initData();
			}
		}
	};

	/**
	 * 更新聊天开关状态
	 */
	private void initChatState(Map<String, String> params){
		params.put("teamId", teamId);
		LoadingProgressDialog.showLoadingProgressDialog(this);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_UPDATE_OPEN_STATE, "1.0",
				params, handler, Vars.TEAM_UPDATE_OPEN_STATE, CommitEntity.class);
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The row toggles from the current flag: true sends "1" and becomes false, false sends "2"
		// and becomes true. The icons change before the server answers.
		case R.id.rl_close_chat:
			Map<String, String> params = new HashMap<String, String>();
			if (flag){
				mBlockGroupMsg.setVisibility(View.INVISIBLE);
				mUnBlockGroupMsg.setVisibility(View.VISIBLE);
				params.put("openState", "1");
				flag = false;
			} else{
				mBlockGroupMsg.setVisibility(View.VISIBLE);
				mUnBlockGroupMsg.setVisibility(View.INVISIBLE);
				params.put("openState", "2");
				flag = true;
			}
			initChatState(params);
			break;
		// Unlike the row, each icon sets one fixed state whatever flag was, so tapping it sends
		// the same openState again.
		case R.id.iv_switch_block_groupmsg:
			mBlockGroupMsg.setVisibility(View.INVISIBLE);
			mUnBlockGroupMsg.setVisibility(View.VISIBLE);
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("openState", "1");
			flag = false;
			initChatState(params1);
			break;
		case R.id.iv_switch_unblock_groupmsg:
			mBlockGroupMsg.setVisibility(View.VISIBLE);
			mUnBlockGroupMsg.setVisibility(View.INVISIBLE);
			Map<String, String> params2 = new HashMap<String, String>();
			params2.put("openState", "2");
			flag = true;
			initChatState(params2);
			break;
		// The members screen is given capitalised keys "TeamID" and "TeamName", unlike the keys
		// this screen reads.
		case R.id.rl_members:
			Intent intent = new Intent(StudyGroupDetailDataActivity.this,ActivityGroupDetail.class);
			intent.putExtra("TeamID", teamId);
			intent.putExtra("TeamName", teamName);
			startActivity(intent);
			break;
		// The edited name comes back as the "data" extra under REQUEST_CODE_EDIT_GROUPNAME.
		case R.id.rl_change_group_name:
			Intent intent_edit = new Intent(StudyGroupDetailDataActivity.this,StudyGroupEditActivity.class);
			intent_edit.putExtra("teamName", teamName);
			intent_edit.putExtra("teamId", teamId);
			startActivityForResult(intent_edit,REQUEST_CODE_EDIT_GROUPNAME);
			break;
		// The confirm dialog returns RESULT_OK on confirmation, which starts the clearing in
		// onActivityResult.
		case R.id.clear_all_history:
			String st = StudyGroupDetailDataActivity.this.getResources().getString(R.string.sure_to_empty_this);
			Intent clearAll = new Intent(StudyGroupDetailDataActivity.this,AlertDialog.class);
			clearAll.putExtra("cancel", true);
			clearAll.putExtra("titleIsCancel", true);
			clearAll.putExtra("msg", st);
			startActivityForResult(clearAll, REQUEST_CODE_CLEAR_ALL_HISTORY);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		final String addingMessage = getResources().getString(R.string.being_added);
		final String clearingMessage = getResources().getString(R.string.are_empty_group_of_news);
		// Results other than RESULT_OK are ignored. The progress dialog is created once and
		// reused, and each case sets its own message.
		if (resultCode == RESULT_OK) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(addingMessage);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			switch (requestCode) {
			case REQUEST_CODE_CLEAR_ALL_HISTORY:
				// 清空群聊记录
				progressDialog.setMessage(clearingMessage);
				progressDialog.show();
				clearGroupHistory();
				break;
			case REQUEST_CODE_EDIT_GROUPNAME: // 修改群组名称
				// If the extra is missing, teamName stays null and the header is left as it was.
				teamName = intent.getStringExtra("data");
				if (teamName == null) {
					return;
				}
				setHeaderTitle(teamName);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Deletes the group's conversation together with its stored messages. It runs on the calling
	 * thread, so the dialog closes right after. It needs group to be non-null, which holds because
	 * the clear-history row only gets its listener in initView.
	 */
	public void clearGroupHistory() {
		EMClient.getInstance().chatManager().deleteConversation(group.getGroupId(), true);
		progressDialog.dismiss();
	}
}
