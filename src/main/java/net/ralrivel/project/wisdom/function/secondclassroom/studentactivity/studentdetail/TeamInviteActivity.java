/*
 * Shows the current user's team invitations in the TeamInvitationStateEnum.Invitations state for
 * one task and role, in a paged list, and lets the user accept or refuse each one. onResume resets
 * paging and calls loadData, which posts the page request. Every reply comes back through
 * handleMessage, which routes on the request code in arg1 to a result method. mPageNo and
 * mTotalPages are the shared paging state: loadTeamInviteDataResult writes them from each
 * non-empty reply, and loadData and the load-more listener read them to pick the next page.
 * Accepting closes the screen on success; refusing asks for confirmation, then reloads from the
 * first page.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.TeamInvitationStateEnum;
import net.ralrivel.project.wisdom.entity.TeamInviteDataEntity;
import net.ralrivel.project.wisdom.entity.TeamInvitePageDataEntity;
import net.ralrivel.project.wisdom.entity.TeamInviteResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.TeamInviteListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 团队报名邀请记录
 */
public class TeamInviteActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**
     * Same object as this; set in onCreate and used as the context for the success toasts.
     */
    private TeamInviteActivity mInstance;
    /**
     * Read from the launching intent's extras in onCreate and sent with every list request,
     * together with mRoleId.
     */
    private String mTaskId;
    private String mRoleId;
    private XRecyclerView mTeamInviteRv;
    private TeamInviteListAdapter mTeamInviteListAdapter;
    private LinearLayout mNoDataLl;
    /**
     * Page number of the last page shown, as the server reported it; -1 means nothing has loaded
     * since the last reset. loadData turns -1 into a request for page 0, and
     * loadTeamInviteDataResult takes -1 as the signal to replace rows rather than append them.
     */
    private int mPageNo = -1;
    /**
     * Rows requested per page.
     */
    private int mPageSize = 10;
    /**
     * Total page count from the last non-empty reply; it stays -1 until one arrives, and any value
     * of 0 or less keeps the load-more listener requesting.
     */
    private int mTotalPages = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mInstance = this;

        setContentView(R.layout.activity_team_invite);

        setHeaderTitle(getString(R.string.team_sign_up_invite_record));
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // 获取taskId
        mTaskId = getIntent().getStringExtra("taskId");
        mRoleId = getIntent().getStringExtra("roleId");

        // initView must run after setContentView so that findViewById can find the list and
        // empty-state views.
        initView();
    }

    private void initView() {
        mTeamInviteRv = (XRecyclerView) findViewById(R.id.team_invite_rv);
        mTeamInviteRv.setLayoutManager(new LinearLayoutManager(TeamInviteActivity.this));
        mTeamInviteRv.setPullRefreshEnabled(true);
        // The load-more listener that acts on this is set in loadTeamInviteDataResult when the
        // first non-empty page arrives.
        mTeamInviteRv.setLoadingMoreEnabled(true);

        mNoDataLl = (LinearLayout) findViewById(R.id.team_invite_no_data_ll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting both counters and the no-more flag makes each return to the screen, including
        // the first start, reload from the first page and replace the list instead of appending to
        // it.
        mPageNo = -1;
        mTotalPages = -1;
        mTeamInviteRv.setNoMore(false);
        loadData();
    }

    private void loadData() {
        // The dialog is closed in handleMessage for whichever reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(TeamInviteActivity.this);

        Map<String, String> validParams = new HashMap<String, String>();
        validParams.put("userId", getCurrentUserId());
        validParams.put("taskId", mTaskId);
        validParams.put("roleId", mRoleId);
        validParams.put("state", String.valueOf(TeamInvitationStateEnum.Invitations.getValue()));
        // Next page after the last one loaded: an mPageNo of -1 gives 0, and after a reply
        // reporting page 2 it gives 3.
        validParams.put("pageNo", String.valueOf(mPageNo + 1));
        validParams.put("pageSize", String.valueOf(mPageSize));

        // Vars.TEAM_INVITATION_LIST_REQUEST is the request code that handleMessage routes to loadTeamInviteDataResult, so
        // both places must use the same value.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_INVITATION_LIST_URI, "2.0",
                validParams, getActivityHandler(this), Vars.TEAM_INVITATION_LIST_REQUEST, TeamInviteResultEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Cancelled before dispatch so the spinner closes for every reply, including errors and
        // unknown request codes.
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 carries the request code passed to sendAsyncPostRequest. As the result methods read
        // it, arg2 is 0 on success with msg.obj holding the parsed entity; otherwise msg.obj is
        // the error text.
        switch (msg.arg1) {
            case Vars.TEAM_INVITATION_LIST_REQUEST:
                loadTeamInviteDataResult(msg);
                break;
            case Vars.TEAM_INVITATION_AGREE_REQUEST:
                acceptInviteResult(msg);
                break;
            case Vars.TEAM_INVITATION_REFUSE_REQUEST:
                refuseInviteResult(msg);
                break;
            default:
                break;
        }
    }

    private void loadTeamInviteDataResult(Message msg) {
        // Both indicators are ended first so the list never stays in its loading state, whatever
        // the outcome below.
        mTeamInviteRv.refreshComplete();
        mTeamInviteRv.loadMoreComplete();

        // A non-zero arg2 is a failed request: its text is shown and the list and paging state are
        // left as they were.
        if (msg.arg2 != 0) {
            Toast.makeText(TeamInviteActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                TeamInviteResultEntity resultEntity = (TeamInviteResultEntity) msg.obj;
                // A null result, null page data and an empty list are all treated alike. Once a
                // page is loaded the list only stops offering more pages; otherwise the empty-state layout
                // replaces the list and the header's right button stops responding.
                if (resultEntity == null) {
                    if (mPageNo >= 0) {
                        this.mTeamInviteRv.setNoMore(true);
                    } else {
                        this.mTeamInviteRv.setVisibility(View.GONE);
                        this.mNoDataLl.setVisibility(View.VISIBLE);
                        getRightBtn().setClickable(false);
                    }
                    return;
                }

                TeamInvitePageDataEntity dataEntity = resultEntity.getPaginateData();

                if (dataEntity == null) {
                    if (mPageNo >= 0) {
                        this.mTeamInviteRv.setNoMore(true);
                    } else {
                        this.mTeamInviteRv.setVisibility(View.GONE);
                        this.mNoDataLl.setVisibility(View.VISIBLE);
                        getRightBtn().setClickable(false);
                    }
                    return;
                }

                List<TeamInviteDataEntity> teamInviteDataEntityList = dataEntity.getActivityTeamInvitationResultList();
                if (teamInviteDataEntityList == null || teamInviteDataEntityList.isEmpty()) {
                    if (mPageNo >= 0) {
                        this.mTeamInviteRv.setNoMore(true);
                    } else {
                        this.mTeamInviteRv.setVisibility(View.GONE);
                        this.mNoDataLl.setVisibility(View.VISIBLE);
                        getRightBtn().setClickable(false);
                    }
                    return;
                }
                // A non-empty page brings the list back and re-enables the header's right button,
                // undoing an earlier empty state.
                this.mTeamInviteRv.setVisibility(View.VISIBLE);
                this.mNoDataLl.setVisibility(View.GONE);
                getRightBtn().setClickable(true);

                // The adapter and the load-more listener are created only once, on the first
                // non-empty page; later pages go through the else branch.
                if (mTeamInviteListAdapter == null) {
                    mTeamInviteListAdapter = new TeamInviteListAdapter(TeamInviteActivity.this, teamInviteDataEntityList);
                    mTeamInviteListAdapter.setonItemClickListener(new TeamInviteListAdapter.OnItemClickListener() {
                        @Override
                        public void onAccept(TeamInviteDataEntity teamInviteDataEntity) {
                            acceptInvite(teamInviteDataEntity);
                        }

                        @Override
                        public void onRefuse(TeamInviteDataEntity teamInviteDataEntity) {
                            confirmRefuseInvite(teamInviteDataEntity);
                        }
                    });
                    this.mTeamInviteRv.setAdapter(mTeamInviteListAdapter);
                    this.mTeamInviteRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Paging stops only when the total is known and reached. With
                            // mTotalPages 3, an mPageNo of 3 ends paging, while an mPageNo of 2
                            // requests page 3. A total of 0 or -1 always requests.
                            if (mPageNo >= mTotalPages && mTotalPages > 0){
                                mPageNo = mTotalPages;
                                mTeamInviteRv.setNoMore(true);
                            }else{
                                loadData();
                            }
                        }
                    });
                } else {
                    // mPageNo is still -1 after onResume or a successful refusal, so this reply is
                    // a fresh first page and replaces the rows; otherwise it is appended.
                    if (mPageNo < 0) {
                        mTeamInviteListAdapter.resetData(teamInviteDataEntityList);
                        mTeamInviteListAdapter.notifyDataSetChanged();
                    } else {
                        mTeamInviteListAdapter.addAll(teamInviteDataEntityList);
                        mTeamInviteListAdapter.notifyDataSetChanged();
                    }
                }
                // Stored only after the rows are shown; the empty and error paths leave both
                // values unchanged.
                this.mTotalPages = resultEntity.getTotalPages();
                mPageNo =  resultEntity.getPageNo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends every identifier of the tapped invitation to the accept endpoint; the reply comes back
     * as TEAM_INVITATION_AGREE_REQUEST.
     */
    private void acceptInvite(TeamInviteDataEntity teamInviteDataEntity) {
        LoadingProgressDialog.showLoadingProgressDialog(TeamInviteActivity.this);

        Map<String, String> validParams = new HashMap<String, String>();
        validParams.put("activityTeamInvitationId", teamInviteDataEntity.getActivityTeamInvitationId());
        validParams.put("inviteeId", teamInviteDataEntity.getInviteeId());
        validParams.put("activityRoleId", teamInviteDataEntity.getActivityRoleId());
        validParams.put("roleId", teamInviteDataEntity.getRoleId());
        validParams.put("taskId", teamInviteDataEntity.getTaskId());
        validParams.put("teamId", teamInviteDataEntity.getTeamId());
        validParams.put("activityId", teamInviteDataEntity.getActivityId());

        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_INVITATION_AGREE_URI, "1.0",
                validParams, getActivityHandler(this), Vars.TEAM_INVITATION_AGREE_REQUEST, CommonEntity.class);
    }

    /**
     * On success the activity finishes, so the list is not reloaded here; on failure the server's
     * message is shown and the screen stays open.
     */
    private void acceptInviteResult(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                Toast.makeText(mInstance, "接受邀请成功！", Toast.LENGTH_SHORT).show();
                this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The refusal is sent only after the user confirms; the cancel button just closes the dialog.
     */
    private void confirmRefuseInvite(final TeamInviteDataEntity data) {
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(TeamInviteActivity.this, "您确定要拒绝邀请吗？", "确定", "取消");
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseInvite(data);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Unlike acceptInvite, this sends only the invitation, invitee and team ids.
     */
    private void refuseInvite(TeamInviteDataEntity teamInviteDataEntity) {
        LoadingProgressDialog.showLoadingProgressDialog(TeamInviteActivity.this);

        Map<String, String> validParams = new HashMap<String, String>();
        validParams.put("activityTeamInvitationId", teamInviteDataEntity.getActivityTeamInvitationId());
        validParams.put("inviteeId", teamInviteDataEntity.getInviteeId());
        validParams.put("teamId", teamInviteDataEntity.getTeamId());

        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_INVITATION_REFUSE_URI, "1.0",
                validParams, getActivityHandler(this), Vars.TEAM_INVITATION_REFUSE_REQUEST, CommonEntity.class);
    }

    private void refuseInviteResult(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                Toast.makeText(mInstance, "拒绝邀请成功！", Toast.LENGTH_SHORT).show();
                // Resetting paging and the no-more flag makes loadData fetch the first page again,
                // and loadTeamInviteDataResult then replaces the rows because mPageNo is -1.
                mPageNo = -1;
                mTotalPages = -1;
                mTeamInviteRv.setNoMore(false);
                loadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
