/*
 * Loads and shows one task's detail, selected by the "taskId" intent extra. onStart posts that id
 * together with the current user's id, and mHandler passes the parsed reply to initData. initData
 * fills the text views, the attachment and skill adapters, and the apply button. The apply
 * button's state comes from the reply's registerState. The button opens TaskSignUpActivity with
 * the same task id. Tapping an attachment row opens PreviewFileActivity for that file, using the
 * entity kept from the last reply.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.TaskDetailAttachEntity;
import net.ralrivel.project.wisdom.entity.TaskDetailContentEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.recruit.taskrecruit.adapter.TaskDetailSkillAdapter;
import net.ralrivel.project.wisdom.function.recruit.taskrecruit.adapter.TaskRecruitDetailAccessoryAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.MyScrollview;
import net.ralrivel.project.wisdom.widget.TaskListView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class TaskRecruitDetailActivity extends SubFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TaskListView mLv;
    private Button mBtnTaskApply;
    private TaskRecruitDetailAccessoryAdapter mAccessoryAdapter;
    private TextView mTaskTitle;
    private TextView mNeedNum;
    private TextView mTaskMoney;
    private TextView mTaskType;
    private TextView mTvTaskDetailPerson;          //任务发布者名字
    private TextView mTvTaskDetailDeadline;        //任务截止时间
    private TextView mTvTaskDetailDelivery;        //交付时间
    private TextView mTaskContent;
    private GridView mGv;
    private TaskDetailSkillAdapter mSkillAdapter;
    private MyScrollview mMyScrollview;
    /**
     * Set from the last successful reply and read by onItemClick to find the tapped attachment. It
     * stays null until the first reply arrives.
     */
    private TaskDetailContentEntity taskDetailContentEntity;
    /**
     * arg2 == 0 marks success with a TaskDetailContentEntity in obj, and arg1 names the request.
     * Any other arg2 means obj holds a message, which is shown as a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        // task detail loaded
                        case Vars.CREAT_TASK_LIST_DETAIL:
                            taskDetailContentEntity = (TaskDetailContentEntity) msg.obj;
                            initData(taskDetailContentEntity);
                            break;
                    }
                } else {
                    Toast.makeText(TaskRecruitDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(TaskRecruitDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            // Closes the dialog opened by getDetailData after every reply, including one whose
            // handling threw an exception.
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_recruit_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getResources().getString(R.string.task_recruit_detail_title));
        //INIT VIEW
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //INIT DATA
        getDetailData();
    }

    /**
     * Reads the same "taskId" extra that the apply button forwards. getCurrentUser() is
     * dereferenced directly, so a current user must be set.
     */
    private void getDetailData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        String taskId = getIntent().getStringExtra("taskId");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("taskId", taskId);
        paramsMap.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CREAT_TASK_LIST_DETAIL, "1.0", paramsMap, mHandler, Vars.CREAT_TASK_LIST_DETAIL, TaskDetailContentEntity.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens sign-up with request code 1. onActivityResult only calls super, so any refresh
            // after sign-up comes from onStart.
            case R.id.btn_task_apply:
                Intent taskSignUpIntent = new Intent(this, TaskSignUpActivity.class);
                String taskId = getIntent().getStringExtra("taskId");
                taskSignUpIntent.putExtra("taskId", taskId);
                startActivityForResult(taskSignUpIntent, 1);
                break;
        }
    }


    private void initView() {
        mLv = (TaskListView) findViewById(R.id.lv_task_accessory);
        mBtnTaskApply = (Button) findViewById(R.id.btn_task_apply);
        mTaskTitle = (TextView) findViewById(R.id.task_recruit_detail_top_introduce);
        mNeedNum = (TextView) findViewById(R.id.tv_task_detail_need_person_number);
        mTaskMoney = (TextView) findViewById(R.id.task_recruit_detail_money);
        mTaskType = (TextView) findViewById(R.id.tv_task_detail_type);
        mTvTaskDetailPerson = (TextView) findViewById(R.id.tv_task_detail_person);
        mTvTaskDetailDeadline = (TextView) findViewById(R.id.tv_task_detail_deadline);
        mTvTaskDetailDelivery = (TextView) findViewById(R.id.tv_task_detail_delivery);
        mTaskContent = (TextView) findViewById(R.id.tv_task_detail_task_content);
        mGv = (GridView) findViewById(R.id.gv_detail_skill);
        mMyScrollview = (MyScrollview) findViewById(R.id.scrollView_task_detail);

        initOnClick();
        initAdapter();
    }

    private void initAdapter() {
        mAccessoryAdapter = new TaskRecruitDetailAccessoryAdapter(this);
        mLv.setAdapter(mAccessoryAdapter);
        mSkillAdapter = new TaskDetailSkillAdapter(this);
        mGv.setAdapter(mSkillAdapter);
    }

    private void initOnClick() {
        mBtnTaskApply.setOnClickListener(this);
        // These three labels send clicks to onClick, which has no case for their ids, so their
        // taps reach only super.onClick.
        mTvTaskDetailPerson.setOnClickListener(this);
        mTvTaskDetailDeadline.setOnClickListener(this);
        mTvTaskDetailDelivery.setOnClickListener(this);
        mLv.setOnItemClickListener(this);

    }

    /**
     * Called only from mHandler on a successful detail reply, so it always runs on the UI thread.
     */
    private void initData(TaskDetailContentEntity taskDetailContentEntity) {
        // Posting the scroll runs it on a later pass of the UI thread, after the text and lists
        // set below have been applied, so the view starts from the top.
        mMyScrollview.post(new Runnable() {
            public void run() {
                mMyScrollview.smoothScrollTo(0, 0);
            }
        });
        // Each text view is written only when its value is non-empty, so an empty value leaves the
        // text the view already had.
        if (!StringUtil.isEmpty(taskDetailContentEntity.getTitle())) {
            mTaskTitle.setText(taskDetailContentEntity.getTitle());//任务标题
        }
        if (!StringUtil.isEmpty(taskDetailContentEntity.getReward())) {
            // Example: a reward of "200" is shown as "¥200".
            mTaskMoney.setText("¥" + taskDetailContentEntity.getReward());//任务费用
        }
        if (!StringUtil.isEmpty(taskDetailContentEntity.getTaskCategoryName())) {

            mTaskType.setText(taskDetailContentEntity.getTaskCategoryName());//任务类型
        }
        if (!StringUtil.isEmpty(taskDetailContentEntity.getRealName())) {
            mTvTaskDetailPerson.setText(taskDetailContentEntity.getRealName());
        }
        if (!StringUtil.isEmpty(taskDetailContentEntity.getEndTime())) {
            mTvTaskDetailDeadline.setText(taskDetailContentEntity.getEndTime());
        }
        if (!StringUtil.isEmpty(taskDetailContentEntity.getDeliveryTime())) {
            mTvTaskDetailDelivery.setText(taskDetailContentEntity.getDeliveryTime());

        }
        if (!StringUtil.isEmpty(String.valueOf(taskDetailContentEntity.getNeedNum()))) {
            // Example: a needNum of 5 is shown as "5人".
            mNeedNum.setText(String.valueOf(taskDetailContentEntity.getNeedNum()) + "人");
        }
        if (!StringUtil.isEmpty(taskDetailContentEntity.getDescription())) {
            mTaskContent.setText(taskDetailContentEntity.getDescription());
        }
        // Both adapters are given the reply's lists as returned by the entity. onItemClick reads
        // the same attachment list by row position.
        mAccessoryAdapter.setData(taskDetailContentEntity.getTaskAttachList());
        mSkillAdapter.setData(taskDetailContentEntity.getSkills());
        // The apply button is made visible here, once a detail reply has been applied.
        mBtnTaskApply.setVisibility(View.VISIBLE);
        // registerState 1 and 2 both give a grey, non-clickable button with different labels. Any
        // other value gives a blue, clickable button that opens sign-up.
        if (taskDetailContentEntity.getRegisterState() == 1) {
            mBtnTaskApply.setText(getResources().getString(R.string.task_recruit_has_been_select));//已被选中
            mBtnTaskApply.setBackgroundColor(getResources().getColor(R.color.gray_E8E8E8));
            mBtnTaskApply.setClickable(false);
        } else if (taskDetailContentEntity.getRegisterState() == 2) {
            mBtnTaskApply.setText(getResources().getString(R.string.task_recruit_detail_sign_up));//已报名
            mBtnTaskApply.setBackgroundColor(getResources().getColor(R.color.gray_E8E8E8));
            mBtnTaskApply.setClickable(false);
        } else {
            mBtnTaskApply.setText(getResources().getString(R.string.task_recruit_no_join));//立即报名
            mBtnTaskApply.setBackgroundColor(getResources().getColor(R.color.blue_3890F9));
            mBtnTaskApply.setClickable(true);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (taskDetailContentEntity == null) {
            return;
        }
        List<TaskDetailAttachEntity> attachList = taskDetailContentEntity.getTaskAttachList();
        if (attachList == null || attachList.isEmpty()) {
            return;
        }

        // The row position indexes attachList directly, so this relies on the adapter listing
        // attachments in the same order.
        TaskDetailAttachEntity attach = attachList.get(position);
        //进入预览页面
        Intent intent = new Intent(this, PreviewFileActivity.class);
        // The preview screen receives the file's extension, name and URL, under the extra keys it
        // reads.
        intent.putExtra("fileType", attach.getFileExtName());
        intent.putExtra("fileName", attach.getFileName());
        intent.putExtra("fileUrl", attach.getFileUrl());
        startActivity(intent);
    }
}
