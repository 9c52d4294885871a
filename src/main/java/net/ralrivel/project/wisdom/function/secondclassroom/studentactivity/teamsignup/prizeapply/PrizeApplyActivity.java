/*
 * Lets a user assign teams to prize levels of a team activity and submit that assignment. onCreate
 * binds the views, reads the intent and posts a request for the levels; handleMessage routes each
 * reply by msg.arg1 to the load or save handler. The load handler builds the adapter and installs
 * delete and choose-team listeners. Choosing launches WinnersListActivity with request code
 * 0x0101, and its result is appended to the level stored in mEditLevelPos, which the listeners set
 * beforehand. Saving serializes each level's code with its team ids as JSON, posts it and closes
 * the screen on success.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.prizeapply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.CertificaTeamDataEntity;
import net.ralrivel.project.wisdom.entity.TeamListBean;
import net.ralrivel.project.wisdom.entity.TeamPrizeEntity;
import net.ralrivel.project.wisdom.entity.TeamPrizeTeamListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.prizeapply.adapter.PrizeApplyLevelAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 团队活动-奖励申请模块主Activity
 */

public class PrizeApplyActivity extends SubFragmentActivity implements IActivityHandleMessage {

    @BindView(R.id.rv_team_prize_apply)
    XRecyclerView mPrizeLevelRv;
    @BindView(R.id.rl_prize_apply_edit)
    RelativeLayout mEditBottomRl;
    @BindView(R.id.rl_team_prize_apply_bottom_father)
    RelativeLayout mSaveFatherRl;
    @BindView(R.id.tv_team_prize_apply_save)
    TextView mSaveTv;

    /**
     * Holds this activity and is used as the Toast context after a successful save.
     */
    private PrizeApplyActivity mInstance;
    private PrizeApplyLevelAdapter mPrizeLevelAdapater;
    private List<TeamPrizeEntity> teamPrizeList;
    /**
     * Toggle state of the header edit button; each tap flips it and pushes the new value to the
     * adapter.
     */
    private boolean isEditOrFinish = false;
    private String mActivityId = "";
    private String mUserId = "";
    private String mTaskId = "";
    private String mCertificaTeamData = "";
    /**
     * Defaults to UnStart when the extra is absent; EndingPendingAudit and Finished hide both the
     * save bar and the edit button.
     */
    private int mFinishAuditStateActivity;
    /**
     * Collects the teams of every level from the load reply and is used only to decide whether the
     * edit button is shown.
     */
    private List<TeamListBean> mTeamList = new ArrayList<>();

    //当前正在编辑的奖励等级位置
    private int mEditLevelPos;

    /**
     * ButterKnife.bind must run before initCreateView, initRightBtn and initIntent because they
     * touch bound views. initIntent must precede loadData so the request carries the activity id.
     * The edit button stays hidden until the load reply shows there are teams.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_prize_apply);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.award_application));
        getRightBtn().setVisibility(View.GONE);
        ButterKnife.bind(this);
        mInstance = this;
        initCreateView();
        initRightBtn();
        initIntent();
        loadData();
    }

    /**
     * Missing activityId or taskId extras leave these fields null, and the request parameters then
     * carry null.
     */
    private void initIntent() {
        mActivityId = getIntent().getStringExtra("activityId");
        mTaskId = getIntent().getStringExtra("taskId");
        mUserId = getCurrentUserId();
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());
        // The save bar is visible in every state except EndingPendingAudit and Finished.
        mSaveFatherRl.setVisibility(mFinishAuditStateActivity != ActivityStateEnum.EndingPendingAudit.getValue() && mFinishAuditStateActivity != ActivityStateEnum.Finished.getValue() ? View.VISIBLE : View.GONE);
    }

    /**
     * 右侧编辑按钮的交互
     */
    private void initRightBtn() {
        getRightBtn().setOnClickListener(this);
        getRightBtn().setTextColor(getResources().getColor(R.color.gray_1b9efc));
        getRightBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.setting_text_size_14));
        getRightBtn().setText(getResources().getString(R.string.edit));
        // This listener replaces the one set above, so a tap only toggles edit mode. The adapter
        // is null until the load reply arrives, so early taps flip the flag without effect.
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEditOrFinish = !isEditOrFinish;
                if (isEditOrFinish) {
                    if (mPrizeLevelAdapater != null) {
                        mPrizeLevelAdapater.setEditOrFinish(true);
                    }
                } else {
                    if (mPrizeLevelAdapater != null) {
                        mPrizeLevelAdapater.setEditOrFinish(false);
                    }
                }
            }
        });
    }

    private void initCreateView() {
        // The save text is routed through this activity's onClick.
        mPrizeLevelRv.setLayoutManager(new LinearLayoutManager(this));
        mPrizeLevelRv.setNoMore(true);
        mSaveTv.setOnClickListener(this);
    }

    private void loadData() {
        // The loading dialog shown here is closed in handleMessage, whichever reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("activityId", mActivityId);
        // Vars.EXTRA_ACTIVITY_TEAM_CERTIFICATEINIT_REQUEST tags the reply so handleMessage routes it by msg.arg1 to certificateInitRequest.
        // The TypeToken makes msg.obj a List<TeamPrizeEntity>.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_CERTIFICATEINIT_URI, "1.0", params, getActivityHandler(this), Vars.EXTRA_ACTIVITY_TEAM_CERTIFICATEINIT_REQUEST, new TypeToken<List<TeamPrizeEntity>>() {
        });
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is cancelled before dispatch, so it also closes for a reply with an unmatched
        // arg1.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.EXTRA_ACTIVITY_TEAM_CERTIFICATEINIT_REQUEST:
                certificateInitRequest(msg);
                break;
            case Vars.EXTRA_ACTIVITY_TEAM_CERTIFICATE_SAVE_REQUEST:
                savaCertificateRequest(msg);
                break;
        }
    }

    /**
     * A non-zero arg2 means failure, and msg.obj is then shown as the error text. Zero means the
     * save succeeded, and the screen closes.
     */
    private void savaCertificateRequest(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mInstance, "保存奖励成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base class still handles its own header controls.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_team_prize_apply_save:
                commitPrizeData();
                break;
        }
    }

    /**
     * Returns silently when there is no adapter or no level data. Levels with a null or empty team
     * list are skipped. For example, level A with teams t1 and t2 plus an empty level B gives a
     * single entry {A, [t1, t2]}. Any exception is only printed.
     */
    private void commitPrizeData() {
        try {
            List<CertificaTeamDataEntity> certificaTeamDataList = new ArrayList<>();
            if (mPrizeLevelAdapater == null) {
                return;
            }
            if (mPrizeLevelAdapater.getData() == null) {
                return;
            }
            if (mPrizeLevelAdapater.getData().size() <= 0) {
                return;
            }
            List<TeamPrizeEntity> teamPrizeList = mPrizeLevelAdapater.getData();
            for (int i = 0; i < teamPrizeList.size(); i++) {
                List<String> teamIds = new ArrayList<>();
                if (teamPrizeList.get(i).getTeamList() == null) {
                    continue;
                } else if (teamPrizeList.get(i).getTeamList().size() <= 0) {
                    continue;
                }
                CertificaTeamDataEntity certificaTeamData = new CertificaTeamDataEntity();
                certificaTeamData.setCertificateLevelCode(mPrizeLevelAdapater.getData().get(i).getCertificateLevelCode());
                for (int j = 0; j < teamPrizeList.get(i).getTeamList().size(); j++) {
                    String teamId = teamPrizeList.get(i).getTeamList().get(j).getTeamId();
                    teamIds.add(teamId);
                }
                certificaTeamData.setTeamIds(teamIds);
                certificaTeamDataList.add(certificaTeamData);
            }
            // When no level has teams, one entry with an empty level code and an empty id list is
            // sent, so the request always carries a non-empty array.
            if (certificaTeamDataList.size() <= 0) {
                CertificaTeamDataEntity certificaTeamData = new CertificaTeamDataEntity();
                certificaTeamData.setTeamIds(new ArrayList<String>());
                certificaTeamData.setCertificateLevelCode("");
                certificaTeamDataList.add(certificaTeamData);
            }
            mCertificaTeamData = GsonUtils.toJson(certificaTeamDataList);
            LoadingProgressDialog.showLoadingProgressDialog(this);
            Map<String, String> params = new HashMap<>();
            params.put("userId", mUserId);
            params.put("taskId", mTaskId);
            params.put("certificaTeamData", mCertificaTeamData);
            params.put("activityId", mActivityId);
            // Vars.EXTRA_ACTIVITY_TEAM_CERTIFICATE_SAVE_REQUEST routes the reply to savaCertificateRequest.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_CERTIFICATE_SAVE_URI, "1.0", params, getActivityHandler(this), Vars.EXTRA_ACTIVITY_TEAM_CERTIFICATE_SAVE_REQUEST, CommonEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the reply list becomes both the teamPrizeList field and the adapter's data. A
     * null list returns before the adapter is created, so edit, delete and save stay inert.
     */
    private void certificateInitRequest(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                teamPrizeList = (List<TeamPrizeEntity>) msg.obj;
                if (teamPrizeList == null) {
                    return;
                }
                for (int i = 0; i < teamPrizeList.size(); i++) {
                    if (teamPrizeList.get(i).getTeamList() == null) {
                        continue;
                    }
                    mTeamList.addAll(teamPrizeList.get(i).getTeamList());
                }
                if (mTeamList.size() > 0) {
                    getRightBtn().setVisibility(View.VISIBLE);
                }
                // This final assignment overrides the line above: the button shows only if some
                // team exists and the activity is not in EndingPendingAudit or Finished.
                getRightBtn().setVisibility(mTeamList.size() <= 0 || mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue() ? View.GONE : View.VISIBLE);
                mPrizeLevelAdapater = new PrizeApplyLevelAdapter(this, teamPrizeList, mFinishAuditStateActivity);
                mPrizeLevelRv.setAdapter(mPrizeLevelAdapater);
                // Removes team pos from level index level, records that level and resets the
                // adapter. It then gathers the teams still assigned across all levels and hides
                // the edit button once none remain.
                mPrizeLevelAdapater.setOnDeleteOnClickListener(new PrizeApplyLevelAdapter.OnDeleteClickListener() {
                    @Override
                    public void onDeleteClickListener(int pos, int level) {
                        teamPrizeList.get(level).getTeamList().remove(pos);
                        mEditLevelPos = level;
                        mPrizeLevelAdapater.resetData(teamPrizeList);
                        List<TeamListBean> temps = new ArrayList<>();
                        for (int i = 0; i < mPrizeLevelAdapater.getData().size(); i++) {
                            if (mPrizeLevelAdapater.getData().get(i).getTeamList() == null) {
                                continue;
                            }
                            temps.addAll(teamPrizeList.get(i).getTeamList());
                        }
                        if (temps.size() <= 0) {
                            getRightBtn().setVisibility(View.GONE);
                        }
                    }
                });
                // Gathers the ids of teams already placed in any level and passes them as
                // teamIdsJson. surplusNumber is the level's studentNum minus its current team
                // count; for example, 5 places with 2 teams sends 3.
                mPrizeLevelAdapater.setOnChoiceTeamClickListener(new PrizeApplyLevelAdapter.OnChoiceTeamClickListener() {
                    @Override
                    public void setOnChoiceTeamClickListener(TeamPrizeEntity teamPrizeEntity, int level) {
                        try {
                            List<TeamPrizeEntity> teamPrizeList = mPrizeLevelAdapater.getData();
                            List<String> vvvIdsStr = new ArrayList<>();
                            for (int i = 0; i < teamPrizeList.size(); i++) {
                                if (teamPrizeList.get(i).getTeamList() == null) {
                                    continue;
                                } else if (teamPrizeList.get(i).getTeamList().size() <= 0) {
                                    continue;
                                }
                                for (int j = 0; j < teamPrizeList.get(i).getTeamList().size(); j++) {
                                    vvvIdsStr.add(teamPrizeList.get(i).getTeamList().get(j).getTeamId());
                                }
                            }
                            int studentNum = String.valueOf(teamPrizeEntity.getStudentNum()) != null ? teamPrizeEntity.getStudentNum() : 0;
                            int teamNum = teamPrizeEntity.getTeamList() != null && teamPrizeEntity.getTeamList().size() > 0 ? teamPrizeEntity.getTeamList().size() : 0;
                            Intent intent = new Intent(PrizeApplyActivity.this, WinnersListActivity.class);
                            intent.putExtra("surplusNumber", studentNum - teamNum);
                            intent.putExtra("activityId", mActivityId);
                            intent.putExtra("teamIdsJson", GsonUtils.toJson(vvvIdsStr));
                            startActivityForResult(intent, 0x0101);
                            // Set after the launch, but the result is delivered later, so
                            // onActivityResultLoadData still reads this level.
                            mEditLevelPos = level;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 0x0101 is applied, so a cancelled picker leaves every
        // level unchanged.
        if (resultCode == RESULT_OK && requestCode == 0x0101) {
            onActivityResultLoadData(data);
        }
    }

    /**
     * Copies each selected team's fields into a new TeamListBean and adds the beans to the level
     * at mEditLevelPos. A missing selectedTeam extra throws inside the try and is only printed.
     */
    private void onActivityResultLoadData(Intent data) {
        try {
            List<TeamListBean> teamLists = new ArrayList<>();
            List<TeamPrizeTeamListEntity.PaginateDataBean> selectedIds = (List<TeamPrizeTeamListEntity.PaginateDataBean>) data.getSerializableExtra("selectedTeam");
            for (int i = 0; i < selectedIds.size(); i++) {
                List<String> names = new ArrayList<>();
                names.add(selectedIds.get(i).getTeamLeaderName());
                TeamListBean bean = new TeamListBean();
                bean.setTeamId(selectedIds.get(i).getTeamId());
                bean.setName(selectedIds.get(i).getName());
                bean.setImageUrl(selectedIds.get(i).getImageUrl());
                bean.setTeamLeaderName(selectedIds.get(i).getTeamLeaderName());
                bean.setMaxNum(selectedIds.get(i).getMaxNum());
                bean.setMemberRestrictionType(selectedIds.get(i).getMemberRestrictionType());
                bean.setFemaleMaxNum(selectedIds.get(i).getFemaleMaxNum());
                bean.setPassNum(selectedIds.get(i).getPassNum());
                teamLists.add(bean);
            }
            // A non-empty team list is extended in place, while a null or empty one is replaced by
            // the new list.
            if (mPrizeLevelAdapater.getData().get(mEditLevelPos).getTeamList() != null && mPrizeLevelAdapater.getData().get(mEditLevelPos).getTeamList().size() > 0) {
                mPrizeLevelAdapater.getData().get(mEditLevelPos).getTeamList().addAll(teamLists);
            } else {
                mPrizeLevelAdapater.getData().get(mEditLevelPos).setTeamList(teamLists);
            }
            // After adding teams the edit button is hidden and the adapter is forced into edit
            // mode before the list is redrawn.
            getRightBtn().setVisibility(View.GONE);
            mPrizeLevelAdapater.setEditOrFinish(true);
            mPrizeLevelAdapater.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
