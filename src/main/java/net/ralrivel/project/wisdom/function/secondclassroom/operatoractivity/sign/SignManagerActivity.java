/*
 * Sign-in management page for one task: onResume takes the task id and related extras from the
 * launching Intent, resets the group lists and posts the task id to fetch rollcalls grouped by
 * title. mHandler receives the replies to all three requests, keyed by request code, and passes
 * the list reply to signManagerList, which shows either the no-data layout or an
 * ExpandableListView with every group kept expanded. Tapping a rollcall opens its member list, QR
 * page or radar page, depending on its finish flag and type. The start button is shown only while
 * neither the task nor the activity is ending or finished. It first asks for the current rollcall
 * state, then opens StartSignActivity or a confirm dialog that ends the open rollcall before
 * opening it.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.RollcallListEntity;
import net.ralrivel.project.wisdom.entity.RollcallStateEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter.SignManagerAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 签到管理页
 */
public class SignManagerActivity extends SubFragmentActivity {

    /**
     * 总个数
     **/
    private int mMaxMemberNum;
    /**
     * 任务ID
     **/
    private String mTaskId;
    /**
     * 签到Elv
     **/
    private ExpandableListView mSignManagerElv;
    /**
     * 签到列表父元素
     **/
    private List<String> mSignListParentData;
    /**
     * 签到列表子元素
     **/
    private List<List<RollcallListEntity>> mSignListChildData;
    /**
     * 签到Adapter
     **/
    private SignManagerAdapter mSignManagerAdapter;
    /**
     * 开始签到按钮
     **/
    private TextView mStartSignTv;
    /**
     * 无数据显示的界面
     **/
    private LinearLayout mSignListNoData;
    /**
     * 返回键
     **/

    private ImageView mBackIv;
    /** 活动ID */

    private String mActivityId;
    /** 结束签到提示框 */

    private SignfinishDialog selfDialog;
    /** 任务完成审核状态 */

    private int mFinishAuditStateTask;
    /** 活动完成审核状态 */

    private int mFinishAuditStateActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_sign_manager);
        // initView sets the button's visibility once per creation. The list loads in onResume, so
        // it is fetched again each time the page returns to the front.
        initView();
    }


    public void initView() {
        mSignListNoData = (LinearLayout) findViewById(R.id.ll_sign_manager_no_data); //无数据Ll
        mSignManagerElv = (ExpandableListView) findViewById(R.id.elv_sign_manager);
        mBackIv = (ImageView) findViewById(R.id.iv_sign_manager_back); //返回键
        mBackIv.setOnClickListener(this);
        mStartSignTv = (TextView) findViewById(R.id.tv_sign_manager_start_sign); //开始签到
        // Missing extras default to 0.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", 0);
        // When either state equals EndingPendingAudit or Finished, the button is invisible and
        // gets no click listener, so the start branch in onClick can't be reached; View.INVISIBLE
        // still keeps its layout space.
        if (mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue()
                || mFinishAuditStateTask == ActivityStateEnum.Finished.getValue()
                || mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()
                || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()) {
            mStartSignTv.setVisibility(View.INVISIBLE);
        } else {
            mStartSignTv.setVisibility(View.VISIBLE);
            mStartSignTv.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These extras are read again on every resume, before loadData uses mTaskId.
        mTaskId = getIntent().getStringExtra("taskId");
        mMaxMemberNum = getIntent().getIntExtra("maxMemberNum", 0);
        mActivityId = getIntent().getStringExtra("activityId");
        // Only the task state is read again here; mFinishAuditStateActivity and the start button's
        // visibility keep what initView set.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
        // Fresh lists are needed because showExpandableListView appends to them; keeping the old
        // lists across a second resume would show every group twice.
        mSignListParentData = new ArrayList<>();
        mSignListChildData = new ArrayList<>();
        loadData();
    }

    /**
     * 向服务器提交获取签到列表接口
     */
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        // mHandler cancels this loading dialog when the reply arrives, whether it succeeded or
        // failed.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Vars.EXTRA_ACTIVITY_ROLLCALLLIST_REQUEST is the request code handleMessage switches on. The response is a map from group
        // title to that group's rollcalls.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLLIST, "1.0", params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLLIST_REQUEST,
                new TypeToken<Map<String, List<RollcallListEntity>>>() {
                });
    }

    /**
     * 结束签到的状态提示框
     */
    private void ShowEndDialog(final String rollcallId, final String mTaskId, final String mActivityId) {
        // A new dialog is built on each call. The field keeps the latest one so the Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST success
        // path can dismiss it.
        selfDialog = new SignfinishDialog(this);
        selfDialog.setMessage("确认要结束签到?");
        selfDialog.setYesOnclickListener("确认", new SignfinishDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The confirm dialog stays open while this request runs: the success branch in
                // mHandler dismisses it, while a failure only toasts and leaves it open for
                // another try.
                Map<String, String> params = new HashMap<>();
                params.put("rollcallId", rollcallId);
                params.put("taskId", mTaskId);
                params.put("activityId", mActivityId);
                params.put("userId", userManager.getCurrentUser().getUserId());
                LoadingProgressDialog.showLoadingProgressDialog(SignManagerActivity.this);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLFINISH, "1.0", params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST, CommonEntity.class);
            }
        });
        selfDialog.setNoOnclickListener("取消", new SignfinishDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Cancel only dismisses the dialog and sends no request.
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    /**
     * msg.arg1 carries the request code. A nonzero msg.arg2 means failure, and then msg.obj is a
     * message String. The loading dialog is cancelled for every code, including Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST, whose
     * request shows none.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                // 获取签到列表
                case Vars.EXTRA_ACTIVITY_ROLLCALLLIST_REQUEST:
                    signManagerList(msg);
                    break;
                // 取得当前进行中的签到状态
                case Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST:
                    if (msg.arg2 != 0) {
                        String resultMsg = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), resultMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            RollcallStateEntity entity = (RollcallStateEntity) msg.obj;
                            // An isFinish of 1 opens the start page at once; any other value
                            // offers to end the rollcall whose id came back.
                            if (entity.getIsFinish() == 1) {
                                Intent intent = new Intent(SignManagerActivity.this, StartSignActivity.class);
                                intent.putExtra("taskId", mTaskId);
                                // The key passed on is MaxMemberNum, with a capital M, while this
                                // page reads maxMemberNum.
                                intent.putExtra("MaxMemberNum", mMaxMemberNum);
                                intent.putExtra("activityId", mActivityId);
                                startActivity(intent);
                            } else {
                                String rollcallId = entity.getRollcallId();
                                ShowEndDialog(rollcallId, mTaskId, mActivityId);
                            }
                        } catch (Exception e) {
                            // A failed cast or a null entity lands here; the trace is printed and
                            // nothing is shown to the user.
                            e.printStackTrace();
                        }
                    }
                    break;
                // 结束签到
                case Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST:
                    if (msg.arg2 != 0) {
                        String resultMsg = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), resultMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        // After ending succeeds, the start page opens directly. selfDialog is set
                        // here, because Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST is only sent from that dialog's confirm handler.
                        Intent intent = new Intent(SignManagerActivity.this, StartSignActivity.class);
                        intent.putExtra("taskId", mTaskId);
                        intent.putExtra("MaxMemberNum", mMaxMemberNum);
                        intent.putExtra("activityId", mActivityId);
                        startActivity(intent);
                        selfDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 取得签到列表返回的处理
     */
    public void signManagerList(Message msg) {
        // On failure the toast shows the server message, and the list keeps whatever it showed
        // before.
        if (msg.arg2 != 0) {
            String resultMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), resultMsg, Toast.LENGTH_SHORT).show();
        } else {
            // 展示签到列表
            try {
                Map<String, List<RollcallListEntity>> entity = (Map<String, List<RollcallListEntity>>) msg.obj;
                // A null or empty map hides the list and shows the no-data layout; any other map
                // is drawn.
                if (entity == null || entity.isEmpty() || msg.obj == null) {
                    mSignManagerElv.setVisibility(View.INVISIBLE);
                    mSignListNoData.setVisibility(View.VISIBLE);
                } else {
                    showExpandableListView(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示签到列表
     *
     * @param entity 签到列表
     */
    public void showExpandableListView(Map<String, List<RollcallListEntity>> entity) {
        // Showing the list also hides the no-data layout in case an earlier reply showed it.
        mSignManagerElv.setVisibility(View.VISIBLE);
        mSignListNoData.setVisibility(View.INVISIBLE);
        // The parent and child lists stay index-aligned: group i's title is parent entry i and its
        // rows are child entry i. Group order follows the map's iteration order.
        for (final Map.Entry<String, List<RollcallListEntity>> signList : entity.entrySet()) {
            mSignListParentData.add(signList.getKey());
            mSignListChildData.add(signList.getValue());
        }
        // A new adapter is built over the two shared lists on each successful reply.
        mSignManagerAdapter = new SignManagerAdapter(mSignListParentData, mSignListChildData, this);
        mSignManagerElv.setAdapter(mSignManagerAdapter);
        mSignManagerElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                try {
                    // The group's row list is checked for null and empty, but childPosition is not
                    // range-checked; a get that throws is caught by the empty catch below, and the
                    // tap then does nothing.
                    if (mSignListChildData != null && !mSignListChildData.isEmpty() && mSignListChildData.get(groupPosition) != null && !mSignListChildData.get(groupPosition).isEmpty()) {
                        // Routing example: in a group with rows A (isFinish 1), B (isFinish 0,
                        // type 1) and C (isFinish 0, type 2), tapping A opens
                        // SignedFinishedMemberListActivity, B the QR page and C the radar page.
                        if (mSignListChildData.get(groupPosition).get(childPosition).getIsFinish() == 1) {
                            Intent intent = new Intent(SignManagerActivity.this,
                                    SignedFinishedMemberListActivity.class);
                            intent.putExtra("activityId", mActivityId);
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("SignManagerRollcallId",
                                    mSignListChildData.get(groupPosition).get(childPosition).getRollcallId());
                            intent.putExtra("flag", "3");
                            intent.putExtra("startTime", mSignListChildData.get(groupPosition).get(childPosition).getStartTime());
                            intent.putExtra("endTime", mSignListChildData.get(groupPosition).get(childPosition).getEndTime());
                            // Both audit states go on to the member list page, so it receives the
                            // same states that control this page's start button.
                            intent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                            intent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                            startActivity(intent);
                        } else {
                            // Type 1 opens SignResultActivity in its QR mode with the image URL
                            // and counts; any other type opens its radar mode with the rollcall's
                            // timer.
                            if (mSignListChildData.get(groupPosition).get(childPosition).getType() == 1) {
                                Intent intent = new Intent(SignManagerActivity.this,
                                        SignResultActivity.class);
                                intent.putExtra("QrcodePathUrl", mSignListChildData.get(groupPosition).get(childPosition).getImageUrl());
                                intent.putExtra("value", "QecodePage");
                                intent.putExtra("activityId", mActivityId);
                                intent.putExtra("taskId", mTaskId);
                                intent.putExtra("startTime", mSignListChildData.get(groupPosition).get(childPosition).getStartTime());
                                intent.putExtra("endTime", mSignListChildData.get(groupPosition).get(childPosition).getEndTime());
                                intent.putExtra("rollcallNum", mSignListChildData.get(groupPosition).get(childPosition).getRollcallNum());
                                intent.putExtra("studentNum", mSignListChildData.get(groupPosition).get(childPosition).getStudentNum());
                                // Here MaxMemberNum is the rollcall's studentNum, not
                                // mMaxMemberNum.
                                intent.putExtra("MaxMemberNum", mSignListChildData.get(groupPosition).get(childPosition).getStudentNum());
                                intent.putExtra("QrcodeRollcallId", mSignListChildData.get(groupPosition).get(childPosition).getRollcallId());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(SignManagerActivity.this, SignResultActivity.class);
                                intent.putExtra("value", "RadarPage");
                                intent.putExtra("activityId", mActivityId);
                                intent.putExtra("taskId", mTaskId);
                                intent.putExtra("RadarRollcallId", mSignListChildData.get(groupPosition).get(childPosition).getRollcallId());
                                intent.putExtra("startTime", mSignListChildData.get(groupPosition).get(childPosition).getStartTime());
                                intent.putExtra("endTime", mSignListChildData.get(groupPosition).get(childPosition).getEndTime());
                                intent.putExtra("MaxMemberNum", mSignListChildData.get(groupPosition).get(childPosition).getStudentNum());
                                intent.putExtra("timer", mSignListChildData.get(groupPosition).get(childPosition).getTimer());
                                startActivity(intent);
                            }
                        }
                    }

                } catch (Exception e) {
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
        // A null indicator removes the expand and collapse arrow from group headers.
        mSignManagerElv.setGroupIndicator(null);
        mSignManagerElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes every group click, so a group can't be collapsed;
                // together with the loop below, this keeps all rows visible.
                return true;
            }
        });
        // Every group is expanded once the adapter is set, because getGroupCount comes from that
        // adapter.
        for (int i = 0; i < mSignManagerAdapter.getGroupCount(); i++) {
            mSignManagerElv.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs before this page's own ids are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_sign_manager_back: { // 返回键
                finish();
                break;
            }
            case R.id.tv_sign_manager_start_sign: { // 开始签到
                Map<String, String> params = new HashMap<>();
                params.put("taskId", mTaskId);
                // No loading dialog is shown for this request; mHandler decides what happens once
                // the state reply arrives.
                params.put("userId", userManager.getCurrentUser().getUserId());
                // Start first asks for the current rollcall state (Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST). The handler then
                // either opens the start page or offers to end the open rollcall.
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLSTATE, "1.0", params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST, RollcallStateEntity.class);
                break;
            }
            default:
                break;
        }
    }
}
