/*
 * Shows a paged list of users matched to a team and lets the current user send each one a team
 * invitation. onCreate reads the team, activity, role and task ids from the launching Intent, then
 * loadData posts a paged list request. Replies come back through handleMessage, which routes them
 * by request code to userListRequest or launchInviteRequest. The page number, refresh flag, search
 * text and tapped row position are fields shared by the request builders and the reply handlers.
 * initInviteView and initIntent must both run before loadData, because loadData uses the recycler
 * view and sends the team id.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.xrecyclerview2.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InvitedStateEnum;
import net.ralrivel.project.wisdom.entity.TeamCreateInviteUserListEntity;
import net.ralrivel.project.wisdom.entity.TeamInvitedUserResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite.adapter.InviteAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * <p>
 * Description:[邀请界面]
 * </p>
 */
public class InviteActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**
     * Holds this activity so the anonymous listeners can use it as the Context for toasts and
     * intents.
     */
    private InviteActivity mInstance;
    private XRecyclerView mInviteListRv;

    //中间搜索行
    private LinearLayout mMiddleSearchLl;

    //左边搜索行
    private RelativeLayout mLeftSearchRl;
    private EditText mSearchEt;
    private ImageView mDeleteIv;
    private LinearLayout mNoDataLl;

    /**
     * One-based page to request next: onLoadMore raises it, a refresh or new search resets it to
     * 1, and a failed load-more winds it back by one.
     */
    private int mPageNo = 1;
    /**
     * Rows per page, sent as pageSize with every list request.
     */
    private int mPageSize = 10;
    private String mInviterId = "";
    private String mInviteeId = "";
    /**
     * These ids are overwritten in initIntent; getStringExtra returns null for an absent extra, so
     * the "" defaults do not survive a missing extra.
     */
    private String mRoleId = "";
    private String mTaskId = "";
    private String mActivityId = "";
    private String mTeamId = "";
    private InviteAdapter mInviteAdapter;
    /**
     * Text last confirmed with the keyboard's search key. It is sent as searchValue with every
     * list request, including later pages and refreshes, and stays null until the first search.
     */
    private String mSearchValue;
    /**
     * Records whether the pending list request restarted from page 1; the failure path reads it to
     * decide whether to undo the page increment.
     */
    private boolean mIsRefreshed;
    /**
     * Position of the row whose invite button was tapped last; launchInviteRequest reads it when
     * the reply arrives.
     */
    private int mInvitePos;
    /**
     * When true, the next successful list reply builds a new adapter and replaces the rows; when
     * false, the reply's rows are appended. A new search and pull-to-refresh set it back to true.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_sign_up_invite);
        setHeaderTitle(getString(R.string.team_sign_up_invite));
        ButterKnife.bind(this);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        mInstance = this;
        initInviteView();
        initIntent();
        initOnClick();
        // The first page is requested before the header's right button is set up; the reply
        // arrives asynchronously through handleMessage.
        loadData(true);

        // A View keeps only one OnClickListener, so the anonymous listener set below replaces this
        // one, and right-button clicks open the invite record screen instead of reaching onClick.
        getRightBtn().setOnClickListener(this);
        getRightBtn().setTextColor(getResources().getColor(R.color.gray_1b9efc));
        getRightBtn().setText(getResources().getString(R.string.team_sign_up_invite_record));
        getRightBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.setting_text_size_14));
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the team leader's invite record screen, handing over this team's and
                // task's ids.
                Intent intent = new Intent(InviteActivity.this, InviteRecordTeamLeaderActivity.class);
                intent.putExtra("teamId", mTeamId);
                intent.putExtra("taskId", mTaskId);
                startActivity(intent);
            }
        });
    }

    /**
     * The ids read here feed both the list request (teamId) and the invite request (all four).
     */
    private void initIntent() {
        //获取传过来的teamId
        mTeamId = getIntent().getStringExtra("teamId");
        mActivityId = getIntent().getStringExtra("activityId");
        mRoleId = getIntent().getStringExtra("roleId");
        mTaskId = getIntent().getStringExtra("taskId");
    }

    /**
     * Builds and posts one page of matched users. With isRefreshed true, the page resets to 1 and
     * the no-more state is cleared so load-more works again. With false, the current mPageNo is
     * sent, which onLoadMore has already advanced. The reply is routed under
     * Vars.TEAM_MATCHED_USER_LIST_REQUEST.
     */
    private void loadData(boolean isRefreshed) {
        mIsRefreshed = isRefreshed;
        if (mIsRefreshed) {
            mPageNo = 1;
            mInviteListRv.setNoMore(false);
        }

        //显示加载进度条
        LoadingProgressDialog.showLoadingProgressDialog(this);

        //加载数据
        Map<String, String> params = new HashMap<>();
        //登录者ID
        params.put("userId", getCurrentUserId());
        //teamId
        params.put("teamId", mTeamId);
        //搜索内容
        params.put("searchValue", mSearchValue);
        //页码
        params.put("pageNo", String.valueOf(mPageNo));
        //每页条数
        params.put("pageSize", String.valueOf(mPageSize));
        //接口去获取真实的数据
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_MATCHED_USER_LIST_URI, "1.0", params, this.getActivityHandler(this), Vars.TEAM_MATCHED_USER_LIST_REQUEST, TeamCreateInviteUserListEntity.class);

    }

    /**
     * Sends an invitation from the current user to the user at the given adapter position, with
     * the role, task, activity and team ids from the Intent. The position must index the adapter's
     * current data. The reply is routed under Vars.TEAM_INVITATION_TEAM_INVITE_REQUEST.
     */
    private void loadLaunchInviteData(int position) {
        //显示加载进度条
        LoadingProgressDialog.showLoadingProgressDialog(this);
        //加载数据
        Map<String, String> params = new HashMap<>();
        //登录者ID
        params.put("inviterId", getCurrentUserId());
        //发送邀请对象的ID
        params.put("inviteeId", mInviteAdapter.getData().get(position).getUserId());
        //角色Id
        params.put("roleId", mRoleId);
        //任务Id
        params.put("taskId", mTaskId);
        //活动Id
        params.put("activityId", mActivityId);
        //队伍Id
        params.put("teamId", mTeamId);
        //接口去获取真实的数据
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_INVITATION_TEAM_INVITE_URI, "1.0", params, this.getActivityHandler(this), Vars.TEAM_INVITATION_TEAM_INVITE_REQUEST, CommonEntity.class);
    }

    /**
     * Binds the list, search rows and empty view, and wires the search key. The refresh and
     * load-more listeners are attached only after a successful list reply, in userListRequest.
     */
    private void initInviteView() {
        mInviteListRv = (XRecyclerView) findViewById(R.id.rv_team_sign_up_invite);
        mInviteListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mInviteListRv.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mInviteListRv.setPullRefreshEnabled(true);
        mInviteListRv.setLoadingMoreEnabled(true);
        mInviteListRv.setLoadingMoreProgressStyle(22);

        //中间搜索行
        mMiddleSearchLl = (LinearLayout) findViewById(R.id.ll_team_sign_up_invite_search_middle);

        //左边搜索行
        mLeftSearchRl = (RelativeLayout) findViewById(R.id.rl_team_sign_up_search_left);
        //删除
        mDeleteIv = (ImageView) findViewById(R.id.iv_team_sign_up_search_delete);
        //搜索编辑框
        mSearchEt = (EditText) findViewById(R.id.et_team_sign_up_invite_search);
        //无数据
        mNoDataLl = (LinearLayout) findViewById(R.id.ll_team_sign_up_invite_list_no_data);
        // Only the IME search action triggers a search; other editor actions fall through to the
        // return.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 按键盘上的搜索键进行搜索
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchValue = mSearchEt.getText().toString();
                    // mSearchValue is already overwritten before this check. Text under three
                    // characters gets a toast and no request: "ab" shows the toast, while "abc"
                    // reloads from page 1.
                    if (mSearchValue.length() < 3) {
                        Toast.makeText(mInstance, getString(R.string.team_create_at_least_three), Toast.LENGTH_SHORT).show();
                    } else {
                        mPageNo = 1;
                        // Forces a new adapter, so the new search's results replace the old rows
                        // instead of being appended to them.
                        isFirstLoad = true;
                        loadData(true);//重新加载中间列表数据
                    }
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs.
                return false;
            }
        });
    }


    /**
     * Only the middle search row and the delete icon have cases in onClick; clicks on
     * mLeftSearchRl reach the default branch.
     */
    private void initOnClick() {
        mMiddleSearchLl.setOnClickListener(this);
        mLeftSearchRl.setOnClickListener(this);
        mDeleteIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //点击中间搜索行，左边搜索行显示。中间搜索行消失
            case R.id.ll_team_sign_up_invite_search_middle:
                // Swaps the centred search prompt for the editable search row and opens the
                // keyboard.
                mMiddleSearchLl.setVisibility(View.GONE);
                mLeftSearchRl.setVisibility(View.VISIBLE);
                showSoftKeyBord();
                break;
            case R.id.iv_team_sign_up_search_delete:
                // Clearing the box does not reload the list; the previous text stays in
                // mSearchValue until the next search action.
                mSearchEt.setText("");
                showSoftKeyBord();
                break;
            default:
                break;
        }
    }

    //显示软键盘
    private void showSoftKeyBord() {
        // The box is enabled and focused before the keyboard is requested, so showSoftInput has a
        // focused view to attach to.
        mSearchEt.setEnabled(true);
        mSearchEt.setFocusableInTouchMode(true);
        mSearchEt.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mSearchEt,
                0);
    }

    /**
     * Every reply from WisdomHttpUtil arrives here. msg.arg1 holds the request code passed with
     * the request (Vars.TEAM_MATCHED_USER_LIST_REQUEST list, Vars.TEAM_INVITATION_TEAM_INVITE_REQUEST invite), so these codes must stay in step with the calls.
     * The loading dialog is cancelled first, for failures too.
     */
    @Override
    public void handleMessage(Message msg, Activity activity) {
        //请求完成，取消进度条
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            //列表
            case Vars.TEAM_MATCHED_USER_LIST_REQUEST:
                userListRequest(msg);
                break;
            //邀请
            case Vars.TEAM_INVITATION_TEAM_INVITE_REQUEST:
                launchInviteRequest(msg);
                break;
            default:
                break;
        }
    }

    /**
     * A non-zero msg.arg2 marks a failure, with the error text in msg.obj; zero marks a success,
     * with the parsed entity in msg.obj. In both cases the refresh header and load-more footer are
     * stopped.
     */
    private void userListRequest(Message msg) {

        if (msg.arg2 != 0) {
            mInviteListRv.refreshComplete();
            mInviteListRv.loadMoreComplete();
            // A failed load-more gives back the page it advanced. For example, if page 2 fails,
            // mPageNo drops to 1, and the next scroll asks for page 2 again.
            if (!mIsRefreshed) {
                mPageNo--;
            }
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                mInviteListRv.refreshComplete();
                mInviteListRv.loadMoreComplete();
                TeamCreateInviteUserListEntity entity = (TeamCreateInviteUserListEntity) msg.obj;
                // A missing body or missing paginate data hides the whole list and shows the empty
                // view, even when earlier pages were on screen.
                if (entity == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mInviteListRv.setVisibility(View.GONE);
                    return;
                }
                //用户列表
                if (entity.getPaginateData() == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mInviteListRv.setVisibility(View.GONE);
                    return;
                }
                mNoDataLl.setVisibility(View.GONE);
                mInviteListRv.setVisibility(View.VISIBLE);
                // Captured as final so the load-more listener below can bound paging. Each
                // successful reply installs a new listener, so the bound follows the latest reply.
                final int totalPages = entity.getTotalPages();
                final TeamCreateInviteUserListEntity.PaginateDataBean paginateData = entity.getPaginateData();
                if (isFirstLoad) {
                    mInviteAdapter = new InviteAdapter(this, paginateData.getTeamMatchedUserResultList());
                    mInviteListRv.setAdapter(mInviteAdapter);
                    isFirstLoad = false;
                } else {
                    mInviteAdapter.addData(paginateData.getTeamMatchedUserResultList());
                }

                //邀请
                mInviteAdapter.setOnInviteClickListener(new InviteAdapter.OnInviteClickListener() {
                    @Override
                    public void onInviteClickListener(int position) {
                        loadLaunchInviteData(position);
                        // Only one position is held, so the Vars.TEAM_INVITATION_TEAM_INVITE_REQUEST reply updates whichever row was
                        // tapped last.
                        mInvitePos = position;
                    }
                });

                mInviteAdapter.setOnItemClickListener(new InviteAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(TeamInvitedUserResultEntity bean) {
                        // Opens the member detail screen for the tapped user, tagged with the
                        // invited-detail source code.
                        Intent intent = new Intent(mInstance, MemberAuditDetailActivity.class);
                        intent.putExtra("userId", bean.getUserId());
                        intent.putExtra("taskId", mTaskId);
                        //从哪里来的Code
                        intent.putExtra("comTarget", MemberAuditDetailActivity.COM_TARGET_INVITED_DETAIL);
                        startActivity(intent);
                    }
                });

                mInviteListRv.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh rebuilds the adapter from page 1, keeping the current
                        // search text.
                        isFirstLoad = true;
                        loadData(true);
                    }

                    @Override
                    public void onLoadMore() {
                        // With totalPages 3 and mPageNo 3, the increment gives 4, which is clamped
                        // back to 3; the footer then shows no more and no request is sent.
                        mPageNo++;
                        if (mPageNo > totalPages) {
                            mPageNo = totalPages;
                            mInviteListRv.setNoMore(true);
                            return;
                        }
                        loadData(false);
                    }
                });
            } catch (Exception ex) {
                // Any exception while applying the reply is printed, and the list is left as it
                // was.
                ex.printStackTrace();
            }
        }
    }

    /**
     * On success, marks the last tapped row as invited and redraws the list without reloading it.
     * On failure, shows the server's message and leaves the row unchanged.
     */
    private void launchInviteRequest(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                CommonEntity entity = new CommonEntity();
                mInviteAdapter.getData().get(mInvitePos).setInvitationState(InvitedStateEnum.Invitations.getValue());
                mInviteAdapter.notifyDataSetChanged();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


}
