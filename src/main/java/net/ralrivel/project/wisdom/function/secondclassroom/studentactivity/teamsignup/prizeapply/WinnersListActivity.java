/*
 * Shows the teams that can be chosen as winners for one prize, lets the user tick some of them,
 * and returns the ticked ones to the calling screen. onCreate binds the views and reads the
 * activity id, the team-id JSON and the remaining quota from the intent. It then posts one list
 * request. The reply comes back through handleMessage, which builds the adapter over the returned
 * rows and attaches a checkbox listener. The finish button collects the ticked rows, checks their
 * count against the quota, and hands them back as the result before closing.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.prizeapply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.TeamPrizeTeamListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.prizeapply.adapter.WinnerListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 获奖名单
 */

public class WinnersListActivity extends SubFragmentActivity implements IActivityHandleMessage {
    //recyclerview
    @BindView(R.id.rv_winner_list)
    XRecyclerView mWinnerListRv;
    //获奖名单adapter
    private WinnerListAdapter mWinnerListAdapter;
    /**
     * Only page 1 of mPageSize rows is requested; neither value is changed in this class, and both
     * are sent as strings in the request map.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    private String mActivityId = "";
    private String mSearchValue = "";
    private String mTeamIdsJson = "";
    //完成
    @BindView(R.id.tv_team_prize_winner_list_bottom_finish)
    TextView mFinishTv;
    /**
     * How many more teams the prize can take, read from the surplusNumber extra; it stays -1 when
     * the extra is absent, and 0 blocks finishing outright.
     */
    private int mSurplusNumber = -1;
    /**
     * Set in onCreate and used only as the Context for the toasts in onFinishClick.
     */
    private WinnersListActivity mInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_winners_list);
        //初始化头部
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.team_sign_up_winner_list));
        // Binding must come before initCreateView, which dereferences both bound fields.
        ButterKnife.bind(this);
        mInstance = this;
        //初始化丛集布局
        initCreateView();
        //获取丛跳转过来的intent
        initIntent();
        //加载数据
        loadData();
    }

    /**
     * Must run before loadData, whose request map carries mActivityId and mTeamIdsJson.
     */
    private void initIntent() {
        mActivityId = getIntent().getStringExtra("activityId");
        mTeamIdsJson = getIntent().getStringExtra("teamIdsJson");
        mSurplusNumber = getIntent().getIntExtra("surplusNumber", -1);
    }

    private void initCreateView() {
        //设置布局管理器
        mWinnerListRv.setLayoutManager(new LinearLayoutManager(this));
        // The activity itself is the listener, so taps on the finish button arrive in onClick
        // below.
        mFinishTv.setOnClickListener(this);
    }

    private void loadData() {
        //慢圈
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The request sends the paging values, the activity id, the search text and the team-id
        // JSON as plain string fields.
        Map<String, String> strMap = new HashMap<String, String>();
        strMap.put("pageNo", String.valueOf(mPageNo));
        strMap.put("pageSize", String.valueOf(mPageSize));
        strMap.put("activityId", mActivityId);
        strMap.put("searchValue", mSearchValue);
        strMap.put("teamIdsJson", mTeamIdsJson);
        // The Vars.EXTRA_ACTIVITY_TEAM_CERTIFICATE_TEAM_LIST_REQUEST passed here must match the case in handleMessage, or the reply is dropped.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_CERTIFICATE_TEAM_LIST_URI, "1.0", strMap,
                getActivityHandler(this), Vars.EXTRA_ACTIVITY_TEAM_CERTIFICATE_TEAM_LIST_REQUEST, TeamPrizeTeamListEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        // The dialog opened in loadData is closed on every reply, whatever its request code or
        // outcome.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {//根据服务类型来进行处理
            case Vars.EXTRA_ACTIVITY_TEAM_CERTIFICATE_TEAM_LIST_REQUEST: {
                certificateTeamListRequest(msg);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 请求返回数据结果
     */
    private void certificateTeamListRequest(Message msg) {
        // A nonzero arg2 marks a failed call, and obj then holds the text shown in the toast; zero
        // means obj holds the parsed TeamPrizeTeamListEntity.
        if (msg.arg2 != 0) {//服务调用失败
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {// 解析正常服务返回数据
            try {
                TeamPrizeTeamListEntity entity = (TeamPrizeTeamListEntity) msg.obj;
                // With no entity or no page data, no adapter is set, so a later finish collects no
                // rows.
                if (entity == null) {
                    return;
                }
                if (entity.getPaginateData() == null) {
                    return;
                }
                List<TeamPrizeTeamListEntity.PaginateDataBean> paginateData = entity.getPaginateData();
                // Each reply builds a new adapter over the returned rows, so the checked state
                // lives only in the rows of the current list.
                mWinnerListAdapter = new WinnerListAdapter(this, paginateData);
                mWinnerListRv.setAdapter(mWinnerListAdapter);

                //设置item的复选框点击监听
                mWinnerListAdapter.setOnCheckClickListener(new WinnerListAdapter.onCheckClickListener() {
                    // Stores the tick on the row itself, which is the flag onFinishClick reads
                    // later, then redraws the whole list.
                    @Override
                    public void onCheckClickListener(int position, boolean ischeck) {
                        ((TeamPrizeTeamListEntity.PaginateDataBean) mWinnerListAdapter.getData().get(position)).setChecked(ischeck);
                        //刷新页面
                        mWinnerListAdapter.notifyDataSetChanged();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_team_prize_winner_list_bottom_finish:
                //点击了完成
                onFinishClick();
                break;
        }
    }

    private void onFinishClick() {
        try {

            //先获取到，选中的队伍集合
            List<TeamPrizeTeamListEntity.PaginateDataBean> selectedData = new ArrayList<>();
            // Checked rows are gathered in list order; with no adapter or no rows the selection
            // stays empty.
            if (mWinnerListAdapter != null && mWinnerListAdapter.getData().size() > 0) {
                for (int i = 0; i < mWinnerListAdapter.getData().size(); i++) {
                    if (((TeamPrizeTeamListEntity.PaginateDataBean) mWinnerListAdapter.getData().get(i)).isChecked()) {
                        selectedData.add((TeamPrizeTeamListEntity.PaginateDataBean) mWinnerListAdapter.getData().get(i));
                    }
                }
            }
            // A quota of 0 refuses to finish even when nothing is ticked.
            if (mSurplusNumber == 0) {
                Toast.makeText(mInstance, "该奖项名额已满", Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: with a quota of 2, three ticked rows show the toast and keep the screen
            // open, while two or fewer pass through.
            if (selectedData.size() > mSurplusNumber) {
                Toast.makeText(mInstance, "该奖项还能选择" + mSurplusNumber + "个团队", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            // The ArrayList of ticked rows goes into the intent under the key selectedTeam.
            intent.putExtra("selectedTeam", (Serializable) selectedData);
            // RESULT_OK is set only on this path; the toast paths return without setting any
            // result.
            WinnersListActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
