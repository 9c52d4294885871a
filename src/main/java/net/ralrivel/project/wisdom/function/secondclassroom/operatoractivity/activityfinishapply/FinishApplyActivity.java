/*
 * Loads the finish-application state of a task or activity from the server and lets the user
 * submit or resubmit that application. onCreate reads the task id, activity id, sub-task flag and
 * level from the intent, builds the views, then initData posts one of three query requests. The
 * handler routes each response by its request code, either to initFinishApplyData, which picks one
 * of four visibility layouts, or to initApplyData, which reloads after a successful submit.
 * mActivityFinishStateEntity keeps the last loaded state so the resubmit button can rebuild the
 * editable form without a new request.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FinishAuditStateEnum;
import net.ralrivel.project.wisdom.entity.ActivityApproveFlowProcessEntity;
import net.ralrivel.project.wisdom.entity.ActivityFinishStateEntity;
import net.ralrivel.project.wisdom.entity.ActivityRoleScoreEntity;
import net.ralrivel.project.wisdom.entity.NodeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply.adapter.FinishApplyProgressNodeListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply.adapter.FinishApplyRoleScoreListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 结项申请页面
 */
public class FinishApplyActivity extends SubFragmentActivity implements View.OnClickListener {
    /**
     * Values of the "activityLevel" intent extra; any value other than ACTIVITY_LEVEL_SUB takes
     * the main-level branches for the title and the requests.
     */
    public static final int ACTIVITY_LEVEL_SUB = 1;
    public static final int ACTIVITY_LEVEL_MAIN = 2;

    private RecyclerView mProgressRv;

    private LinearLayout mSignLl;/*签到*/
    private LinearLayout mSignTimesLl;/*签到次数*/
    private EditText mSignTimesEt;/*签到次数*/
    private TextView mSignTimesLimitTv;

    private RecyclerView mScoreRv;

    private LinearLayout mRejectReasonLl;
    private TextView mRejectReasonContentTv;

    private LinearLayout mBottomLl;/*申请按钮及驳回后申请按钮*/
    private Button mApplyBtn;/*申请按钮*/
    private Button mAgainApplyBtn;/*驳回后申请按钮*/

    private String mTaskId;
    private String mActivityId;
    private int mIsSubTask;/*是否为子任务，取值参考BooleanEnum*/
    private int mActivityLevel;/*活动等级*/
    /**
     * Used as the Toast context in the response and click handlers.
     */
    private FinishApplyActivity mInstance;
    private FinishApplyRoleScoreListAdapter mFinishApplyRoleScoreListAdapter;
    /**
     * Last successfully loaded state, or null until a query succeeds; onClick reads it when the
     * resubmit button rebuilds the form.
     */
    private ActivityFinishStateEntity mActivityFinishStateEntity;
    private FinishApplyProgressNodeListAdapter mFinishApplyProgressNodeListAdapter;

    /**
     * The code treats msg.arg1 as the request code passed to sendAsyncPostRequest, msg.arg2 == 0
     * as success, and msg.obj as either the parsed entity or an error string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closed before dispatch, so every response, including one with an unknown code, ends
            // the loading dialog opened by initData or apply.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                // 获取结项情况
                case Vars.EXTRA_ACTIVITY_TASKROLESCORELIST_REQUREST:
                case Vars.EXTRA_ACTIVITY_ROLESCORELIST_REQUEST:
                case Vars.EXTRA_ACTIVITY_NOTASKROLESCORELIST_REQUEST:
                    initFinishApplyData(msg);
                    break;
                // 申请结项
                case Vars.EXTRA_ACTIVITY_TASKFINISH_REQUREST:
                case Vars.EXTRA_ACTIVITY_FINISH_REQUEST:
                case Vars.EXTRA_ACTIVITY_NOTASKFINISH_REQUEST:
                    initApplyData(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_finish_apply);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");
        // A missing extra yields 2, which is used as is in every later comparison with BooleanEnum
        // values.
        mIsSubTask = getIntent().getIntExtra("isSubTask", 2);
        // A missing level falls back to the sub level, which selects the task-level URIs in
        // initData and apply.
        mActivityLevel = getIntent().getIntExtra("activityLevel", ACTIVITY_LEVEL_SUB);
        setHeaderTitle(String.format(getString(mActivityLevel == ACTIVITY_LEVEL_SUB ? R.string.activity_finish_apply_sub_title : R.string.activity_finish_apply_main_title)));
        initView();
        initData();
    }

    private void initView() {
        mProgressRv = (RecyclerView) findViewById(R.id.finish_apply_progress_rv);
        // Horizontal list that shows the approval nodes as progress steps.
        mProgressRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mSignLl = (LinearLayout) findViewById(R.id.finish_apply_sign_ll);
        mSignTimesLl = (LinearLayout) findViewById(R.id.finish_apply_sign_times_ll);
        mSignTimesEt = (EditText) findViewById(R.id.finish_apply_sign_times_et);
        mSignTimesLimitTv = (TextView) findViewById(R.id.finish_apply_sign_times_limit_tv);

        mScoreRv = (RecyclerView) findViewById(R.id.finish_apply_score_rv);
        mScoreRv.setLayoutManager(new LinearLayoutManager(this));
        mRejectReasonLl = (LinearLayout) findViewById(R.id.finish_apply_reject_reason_ll);
        mRejectReasonContentTv = (TextView) findViewById(R.id.finish_apply_reject_reason_content_tv);

        mBottomLl = (LinearLayout) findViewById(R.id.finish_apply_bottom_ll);
        mApplyBtn = (Button) findViewById(R.id.finish_apply_apply_btn);
        mApplyBtn.setOnClickListener(this);
        mAgainApplyBtn = (Button) findViewById(R.id.finish_apply_again_apply_btn);
        mAgainApplyBtn.setOnClickListener(this);

        // In the main-level, sub-task mode no sign-in count is entered, so the count input, the
        // limit text and the buttons start hidden; the first two layouts in initFinishApplyData
        // can still make the input and the bottom bar visible again.
        if ((mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.True.getValue())) {
            mSignTimesLl.setVisibility(View.GONE);
            mSignTimesLimitTv.setVisibility(View.GONE);
            mBottomLl.setVisibility(View.GONE);
        }
    }

    /**
     * Queries the current finish state; the three response codes all reach initFinishApplyData.
     * Example: level SUB uses the task URI whatever the flag; MAIN with the flag equal to True
     * uses the role-score URI; any other MAIN case uses the no-task URI.
     */
    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();

        param.put("taskId", mTaskId);
        param.put("activityId", mActivityId);

        if (mActivityLevel == ACTIVITY_LEVEL_SUB) {
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASKROLESCORELIST_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_TASKROLESCORELIST_REQUREST, ActivityFinishStateEntity.class);
        } else if (mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.True.getValue()) {
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLESCORELIST_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_ROLESCORELIST_REQUEST, ActivityFinishStateEntity.class);
        } else {
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_NOTASKROLESCORELIST_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_NOTASKROLESCORELIST_REQUEST, ActivityFinishStateEntity.class);
        }
    }

    /**
     * On success, initData reloads the state so the screen moves to the layout for the new audit
     * state; on failure the error text in msg.obj is shown and the screen stays as it was.
     */
    private void initApplyData(Message msg) {
        if (msg.arg2 == 0) {
            Toast.makeText(mInstance, getString(R.string.activity_finish_apply_success_tip), Toast.LENGTH_SHORT).show();
            initData();
        } else {
            String errorContent = (String) msg.obj;
            Toast.makeText(mInstance, errorContent, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The branches are tested in order, and the first match wins. An uncommitted state at step 0
     * with no rejected node gives the editable form with the apply button. Step 0 with a rejected
     * node gives a read-only view with the resubmit button, even when the state is uncommitted. A
     * finished state whose last node is finished shows only the progress. Anything else is a
     * read-only view with no buttons.
     */
    private void initFinishApplyData(Message msg) {
        if (msg.arg2 == 0) {
            // An exception thrown while reading the entity or updating views is only printed, and
            // the screen keeps its previous visibility.
            try {
                mActivityFinishStateEntity = (ActivityFinishStateEntity) msg.obj;
                // A null entity changes nothing on screen; the loading dialog is already closed.
                if (mActivityFinishStateEntity != null) {
                    int currentProcessStep = mActivityFinishStateEntity.getCurrentProcessStep();
                    String finishAuditMessage = mActivityFinishStateEntity.getFinishAuditMessage();
                    int finishAuditState = mActivityFinishStateEntity.getFinishAuditState();
                    List<ActivityApproveFlowProcessEntity> activityApproveFlowProcessList = mActivityFinishStateEntity.getActivityApproveFlowProcessList();
                    List<ActivityRoleScoreEntity> activityRoleScoreList = mActivityFinishStateEntity.getActivityRoleScoreList();
                    int maxRollcallNum = mActivityFinishStateEntity.getMaxRollcallNum();/*最大签到次数*/
                    int rollcallNum = mActivityFinishStateEntity.getRollcallNum();/*签到次数*/

                    if (finishAuditState == FinishAuditStateEnum.Uncommitted.getValue() && currentProcessStep == 0 && !checkContainRejectNode(activityApproveFlowProcessList)) {
                        mSignTimesLl.setVisibility(View.VISIBLE);
                        mSignTimesLimitTv.setVisibility(View.GONE);
                        mScoreRv.setVisibility(View.VISIBLE);
                        mProgressRv.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.VISIBLE);
                        mApplyBtn.setVisibility(View.VISIBLE);
                        mAgainApplyBtn.setVisibility(View.GONE);
                        // The count is prefilled only when the server gives a positive maximum;
                        // with 0, the field keeps whatever text it had.
                        if (maxRollcallNum > 0) mSignTimesEt.setText(String.valueOf(maxRollcallNum));
                        initRoleScoreData(activityRoleScoreList);
                        initRejectReason(finishAuditMessage);
                    } else if (currentProcessStep == 0 && checkContainRejectNode(activityApproveFlowProcessList)) {
                        mScoreRv.setVisibility(View.VISIBLE);
                        mBottomLl.setVisibility(View.VISIBLE);
                        mApplyBtn.setVisibility(View.GONE);
                        mAgainApplyBtn.setVisibility(View.VISIBLE);
                        mSignTimesLl.setVisibility(View.GONE);
                        mProgressRv.setVisibility(View.VISIBLE);

                        // The submitted count is shown as text here instead of the editable field,
                        // because this view is read-only.
                        showSignTimesLimit(rollcallNum);
                        initRoleScoreData(activityRoleScoreList);
                        initNodeData(activityApproveFlowProcessList);
                        initRejectReason(finishAuditMessage);
                    }
                    /*最后一个节点为完成时视为审批完毕*/
                    else if (finishAuditState == FinishAuditStateEnum.Finished.getValue() && checkLastNodeFinished(activityApproveFlowProcessList)) {
                        mSignLl.setVisibility(View.GONE);
                        mSignTimesLl.setVisibility(View.GONE);
                        mSignTimesLimitTv.setVisibility(View.GONE);
                        mScoreRv.setVisibility(View.GONE);
                        mRejectReasonLl.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.GONE);

                        mProgressRv.setVisibility(View.VISIBLE);
                        initNodeData(activityApproveFlowProcessList);
                    } else {
                        // Covers every remaining case, such as a nonzero current step, or a
                        // finished state whose last node is not finished.
                        mScoreRv.setVisibility(View.VISIBLE);
                        mSignTimesLl.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.GONE);
                        mProgressRv.setVisibility(View.VISIBLE);

                        showSignTimesLimit(rollcallNum);
                        initRoleScoreData(activityRoleScoreList);
                        initNodeData(activityApproveFlowProcessList);
                        initRejectReason(finishAuditMessage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String errorContent = (String) msg.obj;
            Toast.makeText(mInstance, errorContent, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hidden in the main-level, sub-task mode, where no count is submitted; otherwise shows the
     * count with the number coloured.
     */
    private void showSignTimesLimit(int rollcallNum) {
        if (mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.True.getValue()) {
            mSignTimesLimitTv.setVisibility(View.GONE);
        } else {
            mSignTimesLimitTv.setVisibility(View.VISIBLE);
            mSignTimesLimitTv.setText(getSignTimesLimitTxt(rollcallNum));
        }
    }

    /**
     * True as soon as any node has the EndingAuditFailed state; a null or empty list gives false.
     */
    private boolean checkContainRejectNode(List<ActivityApproveFlowProcessEntity> entities) {
        if (entities != null && !entities.isEmpty()) {
            for (ActivityApproveFlowProcessEntity entity : entities) {
                if (entity.getFinishAuditState() == FinishAuditStateEnum.EndingAuditFailed.getValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the last node is checked; a null list, an empty list or a null last entry gives false.
     */
    private boolean checkLastNodeFinished(List<ActivityApproveFlowProcessEntity> entities) {
        if (entities != null && !entities.isEmpty()) {
            ActivityApproveFlowProcessEntity lastEntity = entities.get(entities.size() - 1);
            if (lastEntity != null && lastEntity.getFinishAuditState() == FinishAuditStateEnum.Finished.getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Number of approval nodes, with 0 for a null list as well as an empty one.
     */
    private int getNodeCount(List<ActivityApproveFlowProcessEntity> entities) {
        if (entities != null && !entities.isEmpty()) {
            return entities.size();
        }
        return 0;
    }

    /**
     * A null or empty list leaves the previous adapter in place, so earlier rows stay visible.
     */
    private void initRoleScoreData(List<ActivityRoleScoreEntity> activityRoleScoreList) {
        if (activityRoleScoreList != null && !activityRoleScoreList.isEmpty()) {
            mFinishApplyRoleScoreListAdapter = new FinishApplyRoleScoreListAdapter(FinishApplyActivity.this, activityRoleScoreList);
            mScoreRv.setAdapter(mFinishApplyRoleScoreListAdapter);
        }
    }

    /**
     * A null or empty message hides the reason box instead of showing an empty one.
     */
    private void initRejectReason(String finishAuditMessage) {
        if (StringUtil.isEmpty(finishAuditMessage)) {
            mRejectReasonLl.setVisibility(View.GONE);
        } else {
            mRejectReasonLl.setVisibility(View.VISIBLE);
            mRejectReasonContentTv.setText(finishAuditMessage);
        }
    }

    /**
     * Formats the count into the limit text and colours the last occurrence of its digits red. For
     * a count of 12, the span covers the last "12" in the text, two characters wide.
     */
    private SpannableStringBuilder getSignTimesLimitTxt(int rollcallNum) {
        String signTimes = String.valueOf(rollcallNum);
        // The resource string must print the count, since lastIndexOf below returns -1 when the
        // digits are absent and setSpan rejects that range.
        String finishApplySignTimesLimit = String.format(getString(R.string.activity_finish_apply_sign_times_limit), rollcallNum);

        SpannableStringBuilder result = new SpannableStringBuilder(finishApplySignTimesLimit);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));

        result.setSpan(span, finishApplySignTimesLimit.lastIndexOf(signTimes), finishApplySignTimesLimit.lastIndexOf(signTimes) + signTimes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return result;
    }


    /**
     * Converts each flow node into a NodeEntity holding the approver name, state, state label and
     * approval time, then replaces the adapter; a null or empty list keeps the old one.
     */
    private void initNodeData(List<ActivityApproveFlowProcessEntity> activityApproveFlowProcessList) {
        if (activityApproveFlowProcessList != null && !activityApproveFlowProcessList.isEmpty()) {
            ArrayList<NodeEntity> nodeEntities = new ArrayList<>();
            for (ActivityApproveFlowProcessEntity entity : activityApproveFlowProcessList) {
                nodeEntities.add(new NodeEntity(entity.getApproveUserName(), entity.getFinishAuditState(), entity.getFinishAuditStateLabel(), entity.getApproveTime()));
            }

            mFinishApplyProgressNodeListAdapter = new FinishApplyProgressNodeListAdapter(FinishApplyActivity.this, nodeEntities);
            mProgressRv.setAdapter(mFinishApplyProgressNodeListAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.finish_apply_apply_btn) {
            // The count check is skipped in the main-level, sub-task mode, where apply sends no
            // count. Otherwise an empty field reads as 0 and blocks the submit with a tip.
            if (!(mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.True.getValue()) && getRollCallNum() <= 0) {
                Toast.makeText(mInstance, getString(R.string.activity_finish_apply_valid_num_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            apply();
        }

        if (v.getId() == R.id.finish_apply_again_apply_btn) {
            // With no count to enter, the main-level sub-task mode resubmits at once. Every other
            // mode switches back to the editable form built from the cached state, and the user
            // then presses apply.
            if (mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.True.getValue()) {
                apply();
            } else {
                mSignTimesLl.setVisibility(View.VISIBLE);
                mSignTimesLimitTv.setVisibility(View.GONE);
                mScoreRv.setVisibility(View.VISIBLE);
                mProgressRv.setVisibility(View.GONE);
                mBottomLl.setVisibility(View.VISIBLE);
                mApplyBtn.setVisibility(View.VISIBLE);
                mAgainApplyBtn.setVisibility(View.GONE);
                // The cached state is null if no query has succeeded, in which case only the
                // visibility changes.
                if (mActivityFinishStateEntity != null) {
                    int maxRollcallNum = mActivityFinishStateEntity.getMaxRollcallNum();/*最大签到次数*/
                    if (maxRollcallNum > 0) mSignTimesEt.setText(String.valueOf(maxRollcallNum));
                    initRoleScoreData(mActivityFinishStateEntity.getActivityRoleScoreList());
                    initRejectReason(mActivityFinishStateEntity.getFinishAuditMessage());
                }
            }
        }
    }

    /**
     * Every request sends userId and taskId. Level SUB adds the count. MAIN with the flag False
     * adds activityId and the count. MAIN with the flag True adds only activityId. The response
     * code picked here sends the reply to initApplyData.
     */
    private void apply() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();

        param.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        param.put("taskId", mTaskId);

        if (mActivityLevel == ACTIVITY_LEVEL_SUB) {
            param.put("rollcallNum", String.valueOf(getRollCallNum()));/*签到次数*/
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASKFINISH_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_TASKFINISH_REQUREST, CommonEntity.class);
        } else {
            param.put("activityId", mActivityId);
            // For level MAIN, a request is sent only when the flag equals BooleanEnum True or
            // False.
            if (mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.False.getValue()) {
                param.put("rollcallNum", String.valueOf(getRollCallNum()));/*签到次数*/
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_NOTASKFINISH_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_NOTASKFINISH_REQUEST, CommonEntity.class);
            } else if (mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.True.getValue()) {
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_FINISH_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_FINISH_REQUEST, CommonEntity.class);
            }
        }
    }

    /**
     * An empty field gives 0. Non-digit text, or a value beyond int range, makes parseInt throw
     * NumberFormatException, and nothing here catches it.
     */
    private int getRollCallNum() {
        String rollCallNumStr = mSignTimesEt.getText().toString();
        return StringUtil.isEmpty(rollCallNumStr) ? 0 : Integer.parseInt(rollCallNumStr);
    }

}
