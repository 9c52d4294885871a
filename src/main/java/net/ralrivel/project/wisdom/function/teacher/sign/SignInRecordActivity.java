/*
 * Shows a teacher the past roll calls of one classroom, with attended, absent, late and leave
 * counts for each, and lets a record be opened or deleted. onCreate reads the classroomId extra,
 * sets up the RecyclerView and posts the history request. onRestart posts that request again. Both
 * requests report back through handleMessage, which closes the loading dialog and dispatches on
 * msg.arg1. historyListHandle merges the four count maps into the list entities by interaction id
 * and builds a fresh SignInRecordAdapter. removeHandle drops the entity remembered when delete was
 * tapped and refreshes the same adapter.
 */
package net.ralrivel.project.wisdom.function.teacher.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.InteractionListEntity;
import net.ralrivel.project.wisdom.entity.TeacherRollCallHistoryListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.sign.adapter.SignInRecordAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class SignInRecordActivity extends SubFragmentActivity implements IActivityHandleMessage{
    /**
     * Comes from the launching intent. It is sent with the history request and passed on to the
     * details screen.
     */
    private String mClassroomId;
    /**
     * The adapter gets this same list reference, so removeHandle edits it in place and then only
     * needs to notify the adapter.
     */
    private List<InteractionListEntity> mInteractionList;

    private LinearLayout mSignInRecordNoDataLl;
    private RecyclerView mSignInRecordRv;
    private SignInRecordAdapter mSignInRecordAdapter;
    /**
     * The record whose deletion was last requested. It is set in the delete callback and read by
     * removeHandle when the remove reply arrives.
     */
    private InteractionListEntity mInteractionListEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_record);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE,
                View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.sign_in_record));

        mClassroomId = getIntent().getStringExtra("classroomId");

        // The RecyclerView must have its layout manager before historyListHandle attaches an
        // adapter to it.
        initView();
        initDataHistoryList();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        mSignInRecordNoDataLl = (LinearLayout) findViewById(R.id.sign_in_record_no_data_ll);
        mSignInRecordRv = (RecyclerView) findViewById(R.id.sign_in_record_rv);
        mSignInRecordRv.setLayoutManager(new LinearLayoutManager(mSignInRecordRv.getContext()));
    }

    private void initDataHistoryList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("classroomId", mClassroomId);
        // Request code Vars.TEACHER_ROLLCALL_HISTORY_LIST_REQUEST must match its case in handleMessage. The reply is read as a
        // TeacherRollCallHistoryListEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_ROLLCALL_HISTORY_LIST_URI, "1.0",
                params, getActivityHandler(this), Vars.TEACHER_ROLLCALL_HISTORY_LIST_REQUEST,
                TeacherRollCallHistoryListEntity.class);

        // The dialog is shown after the request is posted. handleMessage cancels it for every
        // reply, whatever its request code.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    private void initDataRemove(String interactionId, String classroomRecordId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("interactionId", interactionId);
        params.put("classroomRecordId", classroomRecordId);
        // Request code Vars.TEACHER_ROLLCALL_REMOVE_REQUEST sends the reply to removeHandle.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_ROLLCALL_REMOVE_URI, "1.0",
                params, getActivityHandler(this), Vars.TEACHER_ROLLCALL_REMOVE_REQUEST,
                CommonEntity.class);

        // Shown the same way as for the history request, and cancelled by handleMessage.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is not called on first creation, so this does not repeat the fetch from
        // onCreate. It runs when the activity returns from being stopped, such as coming back from
        // SignInDetailsActivity, and rebuilds the list with fresh counts.
        initDataHistoryList();
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        // Cancelling before the switch closes the dialog on failure replies and on unknown request
        // codes too.
        LoadingProgressDialog.cancelLoadingDialog();

        //处理请求结果
        switch (msg.arg1) {
            case Vars.TEACHER_ROLLCALL_HISTORY_LIST_REQUEST:
                historyListHandle(msg);
                break;
            case Vars.TEACHER_ROLLCALL_REMOVE_REQUEST:
                removeHandle(msg);
                break;
            default:
                break;
        }
    }

    private void historyListHandle(Message msg) {
        // Zero means success, and then msg.obj holds the parsed entity. Otherwise msg.obj holds a
        // failure reason string.
        int resultFlag = msg.arg2;
        // Any non-zero arg2 counts as failure: the reason is shown and the empty view replaces the
        // list.
        if (resultFlag != 0) {
            String failReason = (String) msg.obj;
            Toast.makeText(SignInRecordActivity.this, failReason, Toast.LENGTH_SHORT).show();
            mSignInRecordNoDataLl.setVisibility(View.VISIBLE);
            mSignInRecordRv.setVisibility(View.GONE);
        } else {
            try {
                TeacherRollCallHistoryListEntity entity = (TeacherRollCallHistoryListEntity) msg.obj;
                // A successful reply with no body is treated like an empty history.
                if (entity == null) {
                    mSignInRecordNoDataLl.setVisibility(View.VISIBLE);
                    mSignInRecordRv.setVisibility(View.GONE);
                    return;
                }
                mInteractionList = entity.getRollcallList();
                Map<String, Integer> attendCountMap = entity.getAttendCountMap();
                Map<String, Integer> absenceCountMap = entity.getAbsenceCountMap();
                Map<String, Integer> lateCountMap = entity.getLateCountMap();
                Map<String, Integer> leaveCountMap = entity.getLeaveCountMap();
                // Counts are merged only when there is at least one roll call to show. Otherwise
                // the empty view is shown.
                if (mInteractionList != null && !mInteractionList.isEmpty()) {
                    mSignInRecordNoDataLl.setVisibility(View.GONE);
                    mSignInRecordRv.setVisibility(View.VISIBLE);
                    for (InteractionListEntity e:mInteractionList) {
                        String id = e.getInteractionId();
                        // A missing id leaves that entity's count as it was. For example, with
                        // attendCountMap {a1=12} and list ids a1 and a2, a1 gets 12 and a2 keeps
                        // its own value. The other three maps work the same way.
                        if (attendCountMap != null && !attendCountMap.isEmpty() && attendCountMap.containsKey(id)) {
                            e.setAlreadySignInCount(attendCountMap.get(id));
                        }
                        if (absenceCountMap != null && !absenceCountMap.isEmpty() && absenceCountMap.containsKey(id)) {
                            e.setAbsenceSignInCount(absenceCountMap.get(id));
                        }
                        if (lateCountMap != null && !lateCountMap.isEmpty() && lateCountMap.containsKey(id)) {
                            e.setLateSignInCount(lateCountMap.get(id));
                        }
                        if (leaveCountMap != null && !leaveCountMap.isEmpty() && leaveCountMap.containsKey(id)) {
                            e.setLeaveSignInCount(leaveCountMap.get(id));
                        }
                    }
                    // Each successful load builds a new adapter and registers both listeners
                    // again, replacing the previous adapter.
                    mSignInRecordAdapter = new SignInRecordAdapter(mInteractionList, this);
                    mSignInRecordRv.setAdapter(mSignInRecordAdapter);
                    mSignInRecordAdapter.setOnClickListener(new SignInRecordAdapter.OnItemClickListener() {
                        @Override
                        public void onItemOnClick(InteractionListEntity itemEntity) {
                            // The details screen gets the classroom id, the tapped roll call's
                            // interaction id and create time, and a currentPage of 0.
                            Intent intent = new Intent(SignInRecordActivity.this, SignInDetailsActivity.class);
                            intent.putExtra("classroomId", mClassroomId);
                            intent.putExtra("interactionId", itemEntity.getInteractionId());
                            intent.putExtra("createTime", itemEntity.getCreateTime());
                            intent.putExtra("currentPage", 0);
                            startActivity(intent);
                        }
                    });
                    mSignInRecordAdapter.deleteOnClickListener(new SignInRecordAdapter.OnItemDeleteClickListener() {
                        @Override
                        public void deleteItemOnClick(InteractionListEntity itemEntity) {
                            // Stores the tapped entity so removeHandle can take that exact object
                            // out of the list once the server confirms.
                            initDataRemove(itemEntity.getInteractionId(), itemEntity.getClassroomRecordId());
                            mInteractionListEntity = itemEntity;
                        }
                    });
                } else {
                    mSignInRecordNoDataLl.setVisibility(View.VISIBLE);
                    mSignInRecordRv.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void removeHandle(Message msg) {
        int resultFlag = msg.arg2;
        // On failure the reason is shown and the list stays unchanged.
        if (resultFlag != 0) {
            String failReason = (String) msg.obj;
            Toast.makeText(SignInRecordActivity.this, failReason, Toast.LENGTH_SHORT).show();
        } else {
            try {
                Toast.makeText(SignInRecordActivity.this, "删除签到记录成功", Toast.LENGTH_SHORT).show();
                // List.remove(Object) removes the first element equal to the stored entity. The
                // stored object came from this list, so it is found there.
                mInteractionList.remove(mInteractionListEntity);
                // Rebinding every row also resets each row's position tag, so later taps map to
                // the shifted positions.
                mSignInRecordAdapter.notifyDataSetChanged();
                // Switches to the empty view once the last record has been deleted.
                if (mInteractionList == null || mInteractionList.isEmpty()) {
                    mSignInRecordNoDataLl.setVisibility(View.VISIBLE);
                    mSignInRecordRv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
