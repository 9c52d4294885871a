/*
 * Shows a paged, searchable list of people who can be invited to an interview: teachers when a
 * student applies, students when a teacher launches one. onCreate reads the source flag and the
 * selected count from the Intent, then loadData posts a page request whose reply comes back
 * through handleMessage to careerTeacherRequest. That method fills or extends the list, marks
 * already-selected people as invited, and registers the item-click, load-more and search
 * listeners. Picking a person opens a detail screen for a result, and onActivityResult passes the
 * outcome back to the caller. The isLoadMore flag and showPageNumber are shared state between each
 * request and its reply.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;
import net.ralrivel.project.wisdom.entity.InterViewTargetListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.interview.common.CheckInterViewPersonInfoActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.common.InterViewPersonInfoActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.student.adapter.InterViewApplyAdapter;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter.LaunchInterViewStudentListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * @Description: 邀请更多人界面
 */
public class TeacherInterViewInviteMoreActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * Kept so the anonymous listeners below can pass this activity as the Intent context and the
     * Toast context.
     */
    private TeacherInterViewInviteMoreActivity     mInstance;  // 上下文
    // 区分数据来源
    private int                                    mSourceFlag;
    // 选中的数据
    private List<InterViewPersonalInfoEntity>      mSelectedData;
    // 邀请更多人的Rv
    private XRecyclerView                          mInviteMoreRv;
    // 没有数据的View
    private LinearLayout                           mNodataView;
    // 申请面谈适配器
    private InterViewApplyAdapter                  mStudentInterViewApplyAdapter;
    // 老师组人的列表
    private List<InterViewPersonalInfoEntity>      personalInfoList;
    // 是否是加载更多
    private boolean                                isLoadMore      = false;
    private LaunchInterViewStudentListAdapter      mInviteMoreAdapter;
    // 当前显示的页码
    private int                                    showPageNumber  = 1;
    // 发起面谈返回的数据
    private List<InterViewPersonalInfoEntity>      mLaunchInterViewSelectedData;
    // 老师列表的数据
    private List<InterViewPersonalInfoEntity>      mAllpersonalInfoList;
    private int                                    selectedMemberNum;
    // 可加载的页数
    private int                                    pageCount;
    // 搜索框
    private SearchEditText                         mSearchEditText;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_interview_invite_more);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // The "fromWhere" extra picks both the title and which list endpoint loadData calls; if it
        // is missing it defaults to 0.
        mSourceFlag = getIntent().getIntExtra("fromWhere", 0);
        // Count of members already chosen by the caller; it is forwarded as "stuNum" to the detail
        // screen and raised by one for each person added through request code 290.
        selectedMemberNum = getIntent().getIntExtra("selectedMemberNum", 0);
        if (InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue() == mSourceFlag) {
            this.setHeaderTitle(getString(R.string.interview_conversation_appication));
        } else {
            this.setHeaderTitle(getString(R.string.interview_launch_conversation));
        }
        // initView must run before initData and loadData, because loadData reads the search box
        // and the recycler view that initView looks up.
        mInstance = this;
        initView();
        initData();
        loadData(false);
    }

    /**
     * @method @name: initView
     * @description: 初始化控件
     * @return: void
     */
    private void initView() {
        mInviteMoreRv = (XRecyclerView) findViewById(R.id.invite_more_rv);
        mInviteMoreRv.setLayoutManager(new LinearLayoutManager(this));
        // Only bottom load-more paging is used; a fresh first page comes from a search or the
        // first load instead of pull-to-refresh.
        mInviteMoreRv.setPullRefreshEnabled(false);
        mInviteMoreRv.setLoadingMoreEnabled(true);
        //设置刷新动画
        mInviteMoreRv.setLoadingMoreProgressStyle(22);
        // 设置搜索框
        mSearchEditText = (SearchEditText) findViewById(R.id.launch_interview_invite_more_search_edittext);
        // 创建线性管理器
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        // 设置线性管理器的方向垂直
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 为Rv设置线性管理器
        mInviteMoreRv.setLayoutManager(mLinearLayoutManager);
        // 没有内容的View
        mNodataView = (LinearLayout) findViewById(R.id.invite_more_no_data);
        // 老师列表的数据
        mAllpersonalInfoList = new ArrayList<>();
    }

    /**
     * @method @name: loadData
     * @description: 获取邀请列表的接口
     * @param: @param isLoadMore 是否是加载更多
     * @return: void
     */
    private void loadData(boolean isLoadMore) {
        // The dialog is closed in handleMessage when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        // 是加载更多
        if (isLoadMore) {
            // 显示页码+1
            showPageNumber++;
            map.put("pageNo", String.valueOf(showPageNumber));
            map.put("pageSize", String.valueOf(10));
            map.put("searchValue", mSearchEditText.getText().toString());
            // Recorded on the field so careerTeacherRequest, which runs later, knows whether to
            // append to the adapter or replace it.
            this.isLoadMore = true;
        } else {
            // 设置页码为1
            showPageNumber = 1;
            // A fresh first-page load clears any earlier "no more" footer so paging can resume,
            // for example after a new search.
            mInviteMoreRv.setNoMore(false);
            map.put("pageNo", String.valueOf(showPageNumber));
            map.put("pageSize", String.valueOf(10));
            map.put("searchValue", mSearchEditText.getText().toString());
            this.isLoadMore = false;
        }
        // 设置请求码
        int REQUEST_CODE = Vars.CAREER_TALK_LIST_CAREER_TEACHER_REQUEST;
        // 申请面谈的扩展参数
        if (InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue() == mSourceFlag) {
            // The two known source flags each send one request, both with the same request code; a
            // student fetches teachers with their own id as studentId, and a teacher fetches
            // students as teacherId.
            map.put("studentId", getCurrentUserId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_LIST_CAREER_TEACHER_URI, "1.0", map,
                    this.getActivityHandler(this), REQUEST_CODE, InterViewTargetListEntity.class);
        }
        // 发起面谈的扩展参数
        if (InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue() == mSourceFlag) {
            map.put("teacherId", getCurrentUserId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_LIST_CAREER_STUDENT_URI, "1.0", map,
                    this.getActivityHandler(this), REQUEST_CODE, InterViewTargetListEntity.class);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(Message msg, Activity activity) {
        // 取消加载进度条
        LoadingProgressDialog.cancelLoadingDialog();
        // msg.arg1 carries the request code given to sendAsyncPostRequest, so both list endpoints
        // end up in careerTeacherRequest.
        switch (msg.arg1) {
        case Vars.CAREER_TALK_LIST_CAREER_TEACHER_REQUEST:
            careerTeacherRequest(msg);
            break;
        default:
            break;

        }
    }

    /**
     * @method @name: careerTeacherRequest
     * @description: 老师或者学生的信息的结果
     * @param: @param msg
     * @return: void
     */
    private void careerTeacherRequest(Message msg) {
        // 请求成功
        if (msg.arg2 == 0) {
            // arg2 of 0 means success; msg.obj then holds the parsed list entity, and any
            // exception while handling it is only printed.
            try {
                InterViewTargetListEntity resultData = (InterViewTargetListEntity) msg.obj;
                if (null == resultData) {
                    return;
                }
                personalInfoList = resultData.getPaginateData();
                if (null != personalInfoList) {
                    mAllpersonalInfoList.addAll(personalInfoList);
                }
                // A missing or empty first page shows the no-data view and hides the list; an
                // empty further page only ends the load-more indicator.
                if (null == personalInfoList || personalInfoList.size() == 0) {
                    // An empty further page ends the loading indicator but leaves the rows already
                    // shown in place.
                    if (isLoadMore) {
                        mInviteMoreRv.loadMoreComplete();
                        return;
                    }
                    mNodataView.setVisibility(View.VISIBLE);
                    mInviteMoreRv.setVisibility(View.GONE);
                    return;
                } else {
                    mNodataView.setVisibility(View.GONE);
                    mInviteMoreRv.setVisibility(View.VISIBLE);
                    // 有已选的数据
                    if (null != mSelectedData && mSelectedData.size() > 0) {
                        // People already chosen are matched by real name and not by id, and each
                        // match is flagged as invited (1) before the rows are shown.
                        for (int j = 0; j < personalInfoList.size(); j++) {
                            for (int i = 0; i < mSelectedData.size(); i++) {
                                if (mSelectedData.get(i).getRealName().equals(personalInfoList.get(j).getRealName())) {
                                    personalInfoList.get(j).setIsInvited(1);
                                }
                            }
                        }
                    }
                    // 是加载请求
                    if (isLoadMore) {
                        // Load-more appends to the existing adapter, while a first page builds a
                        // new adapter so earlier search results are dropped from the view.
                        mStudentInterViewApplyAdapter.addData(personalInfoList);
                    } else {
                        mStudentInterViewApplyAdapter = new InterViewApplyAdapter(this, personalInfoList);
                        mInviteMoreRv.setAdapter(mStudentInterViewApplyAdapter);
                    }
                    
                    mStudentInterViewApplyAdapter.setType(mSourceFlag);
                    
                    // The click, load-more and key listeners are set again on every successful
                    // reply, replacing the earlier ones, so they always refer to the current
                    // adapter.
                    mStudentInterViewApplyAdapter.setOnItemClickListener(new InterViewApplyAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // In the apply flow this screen finishes as soon as the person page
                            // opens for request 289.
                            if (InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue() == mSourceFlag) {
                                Intent intent = new Intent(mInstance, InterViewPersonInfoActivity.class);
                                intent.putExtra("fromWhere",InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue());
                                intent.putExtra("teacherId", mStudentInterViewApplyAdapter.getData().get(position).getId());
                                intent.putExtra("isInvited", mStudentInterViewApplyAdapter.getData().get(position).getIsInvited());
                                startActivityForResult(intent, 289);
                                finish();
                            }
                            // In the launch flow this screen stays open for request 290, so the
                            // teacher can invite several students one at a time.
                            if (InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue() == mSourceFlag) {
                                Intent intent = new Intent(mInstance, CheckInterViewPersonInfoActivity.class);
                                intent.putExtra("sourceFlag",InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue());
                                intent.putExtra("teacherId", mStudentInterViewApplyAdapter.getData().get(position).getId());
                                intent.putExtra("isInvited", mStudentInterViewApplyAdapter.getData().get(position).getIsInvited());
                                intent.putExtra("teacherName", mStudentInterViewApplyAdapter.getData().get(position).getRealName());
                                intent.putExtra("stuNum", selectedMemberNum);
                                startActivityForResult(intent, 290);
                            }
                        }
                    });
                    
                    // Total pages from the server limit paging. With 3 pages, load-more fetches
                    // page 2 and then page 3, and the next attempt sees 3 >= 3 and shows the "no
                    // more" footer.
                    pageCount = resultData.getTotalPages();
                    mInviteMoreRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Clamping keeps showPageNumber from going past the last page if it
                            // was ever higher.
                            if (showPageNumber >= pageCount) {
                                showPageNumber = pageCount;
                                mInviteMoreRv.setNoMore(true);
                            } else {
                                // The indicator is cleared before the next request is sent; the
                                // new rows arrive later through handleMessage.
                                mInviteMoreRv.loadMoreComplete();
                                loadData(true);
                            }
                            
                        }
                    });
                    mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Only the key-down of Enter acts, so one press triggers one search
                            // and not one for each of down and up.
                            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                // 刷新老师列表
                                loadData(false);
                            }
                            // Returning false lets the edit text still handle the key itself.
                            return false;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 请求失败
            String obj = (String) msg.obj;
            // On failure msg.obj is the error text shown to the user.
            Toast.makeText(mInstance, obj, Toast.LENGTH_SHORT).show();
            if (isLoadMore) {
                // Rolling back the page number makes the next load-more ask for the same page
                // again; if page 2 failed, the number returns to 1 and page 2 is asked for again.
                showPageNumber--;
            }
        }
    }

    /**
     * @method @name: onActivityResult
     * @description: 回掉方
     * @param: @param requestCode
     * @param: @param resultCode
     * @param: @param data
     * @return: void
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //根据resultCode 和requestCode来获取不同跳转返回的结果
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results are handled; the detail screen returns the chosen person as
            // "result" and its own "fromWhere" value, and both are forwarded.
            InterViewPersonalInfoEntity personInfo = (InterViewPersonalInfoEntity) data.getSerializableExtra("result");
            int fromNoMore = data.getIntExtra("fromWhere", 0);
            Intent returnIntent = new Intent();
            switch (requestCode) {
            // Request 289 forwards the chosen teacher straight to the apply screen and closes this
            // one.
            case 289:
                //返回到申请面谈界面
                returnIntent.putExtra("result", personInfo);
                returnIntent.putExtra("fromWhere", fromNoMore);
                setResult(RESULT_OK, returnIntent);
                finish();
                break;

            case 290:
                //返回到发起面谈界面
                selectedMemberNum++;
                mLaunchInterViewSelectedData.add(personInfo);
                if (null == mSelectedData) {
                    mSelectedData = new ArrayList<>();
                }
                mSelectedData.add(personInfo);
                // All loaded pages are marked again by real name so that rows already scrolled
                // past also show as invited after the refresh.
                for (int j = 0; j < mAllpersonalInfoList.size(); j++) {
                    for (int i = 0; i < mSelectedData.size(); i++) {
                        if (mSelectedData.get(i).getRealName().equals(mAllpersonalInfoList.get(j).getRealName())) {
                            mAllpersonalInfoList.get(j).setIsInvited(1);
                        }
                    }
                }
                mStudentInterViewApplyAdapter.notifyDataSetChanged();
                returnIntent.putExtra("result", (Serializable) mLaunchInterViewSelectedData);
                returnIntent.putExtra("fromWhere", fromNoMore);
                // The result is set each time but the screen stays open, so when it later finishes
                // the caller receives the whole growing list.
                setResult(RESULT_OK, returnIntent);
                break;
            default:
                break;
            }
        }
    }

    /**
     * @method @name: initData
     * @description: 初始化数据
     * @return: void
     */
    private void initData() {
        // 选中的数据
        mSelectedData = new ArrayList<>();
        // 发起面谈回调的数据
        mLaunchInterViewSelectedData = new ArrayList<>();
        // 从Intent中获取选中的数据
        mSelectedData = (List<InterViewPersonalInfoEntity>) this.getIntent().getSerializableExtra("selectedMember");
    }
}
