/*
 * Loads the current user's rating items for one task and activity, shows them as a star-rating
 * list, and submits the ratings once every item has one. onCreate reads the taskId and activityId
 * extras, then loadData posts a request whose reply comes back through mHandler and is rendered by
 * evaluateStudent. If any loaded item already has a star, the commit bar is hidden, so earlier
 * ratings are only shown. Otherwise the commit button collects each item's upload entry from the
 * adapter and posts them as one JSON list. A successful submit closes the screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentevaluate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.EvaluateEntityContentEntity;
import net.ralrivel.project.wisdom.entity.EvaluateUploadEntity;
import net.ralrivel.project.wisdom.entity.StudentEvaluateEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentevaluate.adapter.EvaluateListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Screen that loads the rating items for one task and activity, then submits the student's star
 * ratings. mHandler routes responses by msg.arg1: Vars.EXTRA_ACTIVITY_EXTRA_ACTIVITY_GRADEUSER_REQUEST is the load and Vars.EXTRA_ACTIVITY_GRADEUSERSUBMIT_REQUEST is the submit.
 */
public class StudentEvaluateActivity extends SubFragmentActivity {

    /**
     * Read from the launching Intent in initData. Both ids are sent with the load request and
     * handed to the adapter, which copies them into each upload entry.
     */
    private String mTaskId;
    private LinearLayout mNoDataLl;
    private RecyclerView mStuEvaluateRv;
    private EvaluateListAdapter mEvaluateListAdapter;
    private Button mCommitBtn;
    /**
     * Bottom bar that holds mCommitBtn. It is hidden when the loaded items were already rated.
     */
    private RelativeLayout mCommitRl;
    private String mActivityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mevaluate);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.evaluate)));
        initView();
        // initData must run before loadData, because loadData sends mTaskId and mActivityId.
        initData();
        loadData();
    }

    public void initView() {
        mStuEvaluateRv = (RecyclerView) findViewById(R.id.rv_stu_evaluate);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mStuEvaluateRv.setLayoutManager(linearLayoutManager);
        mNoDataLl = (LinearLayout) findViewById(R.id.ll_stu_evaluate_no_data);
        mCommitRl = (RelativeLayout) findViewById(R.id.rl_bottom_commit);
    }

    public void initData() {
        mCommitBtn = (Button) findViewById(R.id.btn_stu_evaluate_commit);
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");
    }


    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        params.put("activityId", mActivityId);
        params.put("userId", userManager.getCurrentUser().getUserId());
        LoadingProgressDialog.showLoadingProgressDialog(StudentEvaluateActivity.this);
        // The result arrives in mHandler under Vars.EXTRA_ACTIVITY_EXTRA_ACTIVITY_GRADEUSER_REQUEST, which also cancels the loading dialog shown
        // above.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_GRADEUSER, "1.0", params, mHandler, Vars.EXTRA_ACTIVITY_EXTRA_ACTIVITY_GRADEUSER_REQUEST, StudentEvaluateEntity.class);
    }

    /**
     * Handles the reply to the load request. A nonzero arg2 means failure, and obj is then the
     * error text shown in a toast. Otherwise obj is the StudentEvaluateEntity. A null entity or an
     * empty item list returns without touching the views. Any exception while reading the reply or
     * building the list is caught and printed, so a bad reply leaves the screen as it was.
     */
    public void evaluateStudent(Message msg) {
        if (msg.arg2 != 0) {
            String errorInfo = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorInfo, Toast.LENGTH_SHORT).show();
        } else {
            try {
                StudentEvaluateEntity data = (StudentEvaluateEntity) msg.obj;
                if (data == null || data.getItemList().isEmpty()) {
                    return;
                }

                List<EvaluateEntityContentEntity> itemList = data.getItemList();

                //根据数据集合大小,来觉得显示内容
                if (itemList != null && !itemList.isEmpty()) {
                    mNoDataLl.setVisibility(View.INVISIBLE);
                    mStuEvaluateRv.setVisibility(View.VISIBLE);
                    // The adapter gets the activity, task and user ids so that each rating change
                    // can build a complete upload entry by itself.
                    mEvaluateListAdapter = new EvaluateListAdapter(StudentEvaluateActivity.this, itemList, mActivityId, mTaskId, userManager.getCurrentUser().getUserId());
                    mStuEvaluateRv.setAdapter(mEvaluateListAdapter);
                } else {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mStuEvaluateRv.setVisibility(View.INVISIBLE);
                }

                //遍历数据,如果是已经评价过,则隐藏提交按钮, 退出方法体
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).getStar() > 0) {
                        mCommitRl.setVisibility(View.GONE);
                        return;
                    }
                }

                // This listener is attached only after the list is shown and every item has star
                // 0.
                mCommitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEvaluateListAdapter != null) {
                            // Upload entries are collected in adapter order. An item the user
                            // never touched still has null upload data.
                            List<EvaluateUploadEntity> list = new ArrayList<EvaluateUploadEntity>();
                            List<EvaluateEntityContentEntity> datas = mEvaluateListAdapter.getDatas();
                            for (EvaluateEntityContentEntity data : datas) {
                                list.add(data.getUploadData());
                            }
                            //判断是否全部完成评价
                            List<Integer> uploadStars = new ArrayList<Integer>();
                            uploadStars.clear();
                            // Any null entry or star of 0 aborts with the same toast and sends
                            // nothing. For example, three items rated 4, 5 and untouched stop at
                            // the third.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) == null) {
                                    Toast.makeText(StudentEvaluateActivity.this, "您还有未评价项,请完成!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (list.get(i).getStar() == 0) {
                                    Toast.makeText(StudentEvaluateActivity.this, "您还有未评价项,请完成!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    uploadStars.add(list.get(i).getStar());
                                }
                            }

                            //保证元素一对一
                            if (uploadStars.size() == list.size()) {
                                Map<String, String> params = new HashMap<String, String>();
                                // The whole list travels as one JSON string under the key
                                // "params". Its reply returns under
                                // Vars.EXTRA_ACTIVITY_GRADEUSERSUBMIT_REQUEST.
                                params.put("params", GsonUtils.toJson(list));
                                LoadingProgressDialog.showLoadingProgressDialog(StudentEvaluateActivity.this);
                                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_GRADEUSERSUBMIT, "1.0", params, mHandler, Vars.EXTRA_ACTIVITY_GRADEUSERSUBMIT_REQUEST, CommonEntity.class);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both the load and the submit show the loading dialog, so it is cancelled for every
            // reply, success or failure, before routing.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_EXTRA_ACTIVITY_GRADEUSER_REQUEST:
                    evaluateStudent(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_GRADEUSERSUBMIT_REQUEST:
                    // A failed submit shows the error and keeps the screen open so the user can
                    // try again. A successful one shows a toast and finishes the activity.
                    if (msg.arg2 != 0) {
                        String errorInfo = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), errorInfo, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(StudentEvaluateActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        StudentEvaluateActivity.this.finish();
                    }
                    break;
            }
        }
    };
}
