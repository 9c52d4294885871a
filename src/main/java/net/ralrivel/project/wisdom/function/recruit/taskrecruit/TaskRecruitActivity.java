/*
 * Shows a paged list of tasks in one of two modes, all recruiting tasks or the current user's
 * joined tasks, switched by two radio buttons. onStart and the mode buttons request page 1, and
 * the list's load-more listener requests the next page. Replies come back on mHandler, which
 * passes the page to initData to either replace or extend the adapter's list. Both modes share one
 * page counter and one append flag. The category filter chosen on the screening screen is sent
 * with later requests. Tapping a row opens the detail screen with that task's id.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.TaskInfoEntity;
import net.ralrivel.project.wisdom.entity.TaskItemEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.recruit.taskrecruit.adapter.JoinedTaskAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class TaskRecruitActivity extends SubFragmentActivity {

    private RadioButton mAllTaskRadiobtn;
    private RadioButton mMyTaskRadiobtn;
    private XRecyclerView mJoinedTaskRv;
    private JoinedTaskAdapter mJoinedTaskAdapter;
    private List<TaskItemEntity> mData;
    private TaskInfoEntity mTaskInfoEntity;
    private List<TaskItemEntity>mMyTaskData;
    private TaskInfoEntity mMyTaskInfoEntity;
    private LinearLayout mNoDataLayout;
    /**
     * Last page requested, counting from 1 and shared by both modes. It is reset to 1 on each
     * fresh load, raised before each load-more, and lowered again if that load-more fails.
     */
    private int mShowPagerNumber = 1;
    /**
     * Set when a request is sent and read when its reply arrives. When true, the reply is appended
     * to the current list instead of replacing it.
     */
    private boolean mIsAddMore = false;
    /**
     * Selects the current mode, which decides the request sent, the list used for item clicks, and
     * the entity whose page totals limit load-more.
     */
    private boolean mIsAll = true;
    private TextView mApplyTaskState;
    /**
     * Category filter sent as taskCategoryCode on every request. It stays an empty string until
     * the screening screen returns one.
     */
    private String mTaskCategoryCode = "";

    /**
     * Receives WisdomHttpUtil replies. arg2 == 0 marks success with the parsed TaskInfoEntity in
     * obj, and arg1 carries the Vars code given with the request. Any other arg2 means obj holds a
     * message, which is shown as a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        // all recruiting tasks loaded
                        case Vars.CREAT_TASK_LIST_RECRUITING:
                            // A load-more reply is not stored as mTaskInfoEntity, so that field
                            // keeps the first page's totals, which onLoadMore checks.
                            if(mIsAddMore){
                                TaskInfoEntity taskInfoEntity = (TaskInfoEntity) msg.obj;
                                List<TaskItemEntity>data = taskInfoEntity.getPaginateData();
                                initData(data);
                            }else{
                                // A fresh load keeps the entity for getTotalPages and keeps the
                                // list for item clicks and later appends.
                                mTaskInfoEntity = (TaskInfoEntity)msg.obj;
                                mData = mTaskInfoEntity.getPaginateData();
                                initData(mData);
                            }
                            break;
                        // my tasks loaded
                        case Vars.CREAT_TASK_LIST_LIST_MY:
                            if(mIsAddMore){
                                TaskInfoEntity taskInfoEntity = (TaskInfoEntity) msg.obj;
                                List<TaskItemEntity>data = taskInfoEntity.getPaginateData();
                                initData(data);
                            }else{
                                mMyTaskInfoEntity = (TaskInfoEntity)msg.obj;
                                mMyTaskData = mMyTaskInfoEntity.getPaginateData();
                                initData(mMyTaskData);
                            }
                            break;
                    }
                } else {
                    // Undoes the increment made for the failed load-more, so the next scroll asks
                    // for the same page again.
                    if(mIsAddMore){
                        mShowPagerNumber --;
                    }
                    Toast.makeText(TaskRecruitActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(TaskRecruitActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            // Runs after success, failure or a caught exception, so the dialog opened by each
            // request is closed for every reply.
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_recruit);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getResources().getString(R.string.task_recruit_title));
        getRightBtn().setText(getResources().getString(R.string.screening_activity_title));
        //INIT VIEW
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mIsAll) {
            getAllTaskData(false);
        }else{
            getMyTaskListData(false);
        }
    }

    /**
     * With isMore false, starts over at page 1. With isMore true, asks for the next page with
     * pageSize 10; for example, after page 2 has loaded it sends pageNo 3.
     */
    private void getAllTaskData(boolean isMore){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String,String>paramsMap = new HashMap<String,String>();
        if(isMore){
            mShowPagerNumber ++;
            paramsMap.put("pageNo",String.valueOf(mShowPagerNumber));
            paramsMap.put("pageSize",String.valueOf(10));
            paramsMap.put("taskCategoryCode", mTaskCategoryCode);
            mIsAddMore = true;
        }else{
            // The first-page request carries no pageSize. setNoMore(false) clears an earlier
            // end-of-list state so scrolling can page again.
            mShowPagerNumber = 1;
            paramsMap.put("pageNo",String.valueOf(mShowPagerNumber));
            paramsMap.put("taskCategoryCode", mTaskCategoryCode);
            mIsAddMore = false;
            mJoinedTaskRv.setNoMore(false);
        }
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CREAT_TASK_LIST_RECRUITING,"1.0",paramsMap,mHandler, Vars.CREAT_TASK_LIST_RECRUITING, TaskInfoEntity.class);
    }

    /**
     * 我参与的任务
     *
     * @param isMore
     */
    private void getMyTaskListData(boolean isMore) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String,String>paramsMap = new HashMap<String,String>();
        if(isMore){
            mShowPagerNumber ++;
            paramsMap.put("pageNo",String.valueOf(mShowPagerNumber));
            paramsMap.put("pageSize",String.valueOf(10));
            // getCurrentUser() is dereferenced directly, so this request needs a current user to
            // be set.
            paramsMap.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
            paramsMap.put("taskCategoryCode", mTaskCategoryCode);
            mIsAddMore = true;
        }else{
            mShowPagerNumber = 1;
            paramsMap.put("pageNo",String.valueOf(mShowPagerNumber));
            paramsMap.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
            paramsMap.put("taskCategoryCode", mTaskCategoryCode);
            mIsAddMore = false;
            mJoinedTaskRv.setNoMore(false);
        }
        // Vars.CREAT_TASK_LIST_LIST_MY routes the reply to the my-tasks branch of mHandler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CREAT_TASK_LIST_LIST_MY,"1.0",paramsMap,mHandler, Vars.CREAT_TASK_LIST_LIST_MY, TaskInfoEntity.class);
    }

    private void initView() {
        mNoDataLayout = (LinearLayout)findViewById(R.id.ll_task_recruit_no_data);
        mAllTaskRadiobtn = (RadioButton) findViewById(R.id.task_recruit_all_task);
        mMyTaskRadiobtn = (RadioButton) findViewById(R.id.task_recruit_my_task);
        mJoinedTaskRv = (XRecyclerView) findViewById(R.id.task_recruit_my_joined_task_rv);
        mApplyTaskState = (TextView) findViewById(R.id.tv_task_mine_apply);
        // Pull-to-refresh is off. The list pages only through the load-more listener set in
        // initOnClick.
        mJoinedTaskRv.setLayoutManager(new LinearLayoutManager(this));
        mJoinedTaskRv.setPullRefreshEnabled(false);
        mJoinedTaskRv.setLoadingMoreEnabled(true);
        mJoinedTaskRv.setLoadingMoreProgressStyle(22);
        mJoinedTaskAdapter = new JoinedTaskAdapter(this);
        mJoinedTaskRv.setAdapter(mJoinedTaskAdapter);
        initOnClick();
    }

    private void initOnClick() {
        // Starts with the all-tasks button checked, to match the initial true value of mIsAll.
        mAllTaskRadiobtn.setChecked(true);
        mAllTaskRadiobtn.setOnClickListener(this);
        mMyTaskRadiobtn.setOnClickListener(this);

        // Looks up the tapped position in the list of the current mode. Rows whose item has a null
        // id do not open the detail screen.
        mJoinedTaskAdapter.setmOnItemClickListener(new JoinedTaskAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(TaskRecruitActivity.this, TaskRecruitDetailActivity.class);
                List<TaskItemEntity>data;
                if (mIsAll){
                    data = mData;
                }else{
                    data = mMyTaskData;
                }
                if(data!=null){
                    if(data.get(position).getId()!=null){
                        intent.putExtra("taskId",data.get(position).getId());
                        startActivity(intent);
                    }
                }
            }
        });
        // Decides whether another page exists, using the total page count of the current mode's
        // first page.
        mJoinedTaskRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                TaskInfoEntity data;
                if(mIsAll){
                    data = mTaskInfoEntity;
                }else{
                    data = mMyTaskInfoEntity;
                }
                // No first page has been stored for this mode, so there is no page total; the
                // load-more footer is simply closed.
                if(data == null){
                    mJoinedTaskRv.loadMoreComplete();
                    return;
                }
                // Example: with totalPages 3 and page 3 shown, the list is marked as having no
                // more pages. With page 1 shown, page 2 is requested. Clamping keeps the counter
                // from going past the last page.
                if(mShowPagerNumber >= data.getTotalPages()){
                    mShowPagerNumber = data.getTotalPages();
                    mJoinedTaskRv.setNoMore(true);
                }else {
                    mJoinedTaskRv.loadMoreComplete();
                    if(mIsAll) {
                        getAllTaskData(true);
                    }else{
                        getMyTaskListData(true);
                    }
                }


            }
        });
    }

    /**
     * Shared by both reply types. mIsAddMore chooses between appending and replacing.
     */
    private void initData(List<TaskItemEntity>data) {
        if(mIsAddMore){
            // Which list gets the appended rows depends on mIsAll, not on which request answered,
            // so it assumes the mode has not changed since the request.
            if(mIsAll) {
                mData.addAll(data);
                mJoinedTaskAdapter.setData(mData);
            }else{
                mMyTaskData.addAll(data);
                mJoinedTaskAdapter.setData(mMyTaskData);
            }
        }else {
            // On a fresh load, an empty page shows the no-data layout and a non-empty page hides
            // it. The adapter gets the list either way. Appends never touch the no-data layout.
            if(data.size()>0) {
                mNoDataLayout.setVisibility(View.GONE);
                mJoinedTaskAdapter.setData(data);
            }else{
                mNoDataLayout.setVisibility(View.VISIBLE);
                mJoinedTaskAdapter.setData(data);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The header's right button opens ScreeningActivity with request code 10, which
            // onActivityResult matches.
            case R.id.base_header_right_btn:
                Intent cacheIntent = new Intent(this,ScreeningActivity.class);
                startActivityForResult(cacheIntent,10);
                break;
            case R.id.task_recruit_all_task:
                mApplyTaskState.setText(getResources().getString(R.string.task_recruit_all));
                // The mode flag is set before the fetch so the reply and later clicks use this
                // mode. The checked state and text colour of both buttons are set by hand to mark
                // the selected tab.
                mIsAll = true;
                mAllTaskRadiobtn.setChecked(true);
                mMyTaskRadiobtn.setChecked(false);
                mAllTaskRadiobtn.setTextColor(getResources().getColor(R.color.white));
                mMyTaskRadiobtn.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                getAllTaskData(false);
                break;
            case R.id.task_recruit_my_task:
                mApplyTaskState.setText(getResources().getString(R.string.task_recruit_join));
                mIsAll = false;
                mAllTaskRadiobtn.setChecked(false);
                mMyTaskRadiobtn.setChecked(true);
                mAllTaskRadiobtn.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mMyTaskRadiobtn.setTextColor(getResources().getColor(R.color.white));
                // A mode switch always restarts at page 1, so the shared page counter never
                // carries over between modes.
                getMyTaskListData(false);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10 with result 20 is handled. A non-null "ScreeningType" extra becomes the
        // filter for later requests. Any other result leaves the filter unchanged.
        switch (requestCode) {
            case 10:
                switch (resultCode) {
                    case 20:
                        if (data.getStringExtra("ScreeningType") != null)
                            mTaskCategoryCode = data.getStringExtra("ScreeningType");
                        break;
                }
                break;
        }
    }

}
