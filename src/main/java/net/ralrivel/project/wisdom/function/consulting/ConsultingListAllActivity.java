/*
 * Shows a paged list of consulting questions under three radio tabs, with tab labels and the extra
 * header button set by whether the current user is a student or a teacher. Each tab sends an async
 * POST through WisdomHttpUtil with mHandler and a request code, and handleMessage dispatches on
 * that code to fill one of four cached list entities. A refresh replaces the cached entity and the
 * list; a load-more appends the next page to it. All tabs share mShowPagerNumber and mIsAddMore,
 * so each request sets them before its response is handled. The three tab flags tell the
 * item-click and load-more listeners which cached entity to read.
 */
package net.ralrivel.project.wisdom.function.consulting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ConsultingAllAnswerListEntity;
import net.ralrivel.project.wisdom.entity.ConsultingAllAnswerListInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.consulting.adapter.ConsultingListAllAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Tab buttons and the tip banner are registered with this activity as their click listener, so
 * their clicks reach the onClick override below, which calls the base class handler first.
 */
public class ConsultingListAllActivity extends SubFragmentActivity {
    private XRecyclerView mRv;
    private RadioButton mAllList;
    private RadioButton mMyQuestion;
    private RadioButton mMyList;
    private LinearLayout mNoData;
    /**
     * One-based page number of the list currently shown, shared by every tab: each refresh sets it
     * to 1, each load-more raises it before sending, a failed load-more lowers it again, and
     * onLoadMore caps it at the cached entity's total page count.
     */
    private int mShowPagerNumber = 1;
    private TextView mNotAnswerNum;
    private ConsultingListAllAdapter mAdapter;
    /**
     * Records whether the latest request was a load-more; the handler reads it to choose between
     * appending and replacing. There is one value for all request codes, so every response is
     * handled by the mode of the most recently sent request.
     */
    private boolean mIsAddMore = false;

    private RelativeLayout mCancelNotAnswerTip;

    /**
     * The four cached entities each stay null until the first refresh response for their request
     * code arrives; load-more responses append into the paginate list of the same object, so it
     * holds every page fetched so far and item positions index into it.
     */
    private ConsultingAllAnswerListEntity mAllAnswerListData;
    private ConsultingAllAnswerListEntity mAllNotAnswerListData;
    private ConsultingAllAnswerListEntity mAllAnsweredListData;
    private ConsultingAllAnswerListEntity mAllQuestionListData;

    /**
     * Tab flags: the initial values and every assignment in setSelectorState and onClick leave
     * exactly one of the three true.
     */
    private boolean mIsAllAnswer = true;
    private boolean mIsMyAnswer = false;
    private boolean mIsMyQuestion = false;
    /**
     * True when the pending Vars.CAREER_QUIZ_LIST_NEED_REOLY_REQUEST request only feeds the tip banner count; in that case the list
     * and the no-data view are left alone.
     */
    private boolean mIsFirst;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_list_all);

        initView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the list is requested here rather than in onCreate, it reloads each time the
        // activity becomes visible again, for example after returning from the detail or
        // ask-question screen, and keeps the last chosen tab.
        setSelectorState();
    }

    /**
     * Restores the checked state and text colours for the active tab and refreshes its list from
     * page 1. The branch for the third tab sends no request itself; that tab's list is requested
     * by the role check at the end.
     */
    private void setSelectorState() {
        if (mIsAllAnswer) {
            mIsAllAnswer = true;
            mIsMyAnswer = false;
            mIsMyQuestion = false;
            mAllList.setChecked(true);
            mMyQuestion.setChecked(false);
            mMyList.setChecked(false);
            mAllList.setTextColor(getResources().getColor(R.color.white));
            mMyQuestion.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
            mMyList.setTextColor(getResources().getColor(R.color.blue_1B9EFC));

            getAllAnswerData(false);

        } else if (mIsMyAnswer) {
            mIsAllAnswer = false;
            mIsMyAnswer = true;
            mIsMyQuestion = false;
            mAllList.setChecked(false);
            mMyQuestion.setChecked(false);
            mMyList.setChecked(true);
            mAllList.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
            mMyList.setTextColor(getResources().getColor(R.color.white));
            mMyQuestion.setTextColor(getResources().getColor(R.color.blue_1B9EFC));

            getMyAnswerData(false);


        } else if (mIsMyQuestion) {
            mIsAllAnswer = false;
            mIsMyAnswer = false;
            mIsMyQuestion = true;
            mAllList.setChecked(false);
            mMyQuestion.setChecked(true);
            mMyList.setChecked(false);
            mMyQuestion.setTextColor(getResources().getColor(R.color.white));
            mMyList.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
            mAllList.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        }
        // Teachers always get a needs-reply request. On the third tab it is sent with isFirst
        // false and fills the list; on the other tabs it is sent with isFirst true and only
        // updates the banner, so those tabs issue two requests that the handler tells apart by
        // request code.
        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().isTeacher()) {
            if (mIsMyQuestion)
                getMyAnsweredOrMyQuestionData(false, false);
            else
                getMyAnsweredOrMyQuestionData(false, true);
        } else {
            // For students the third tab is loaded only here; on the other two tabs no extra
            // request is sent.
            if (mIsMyQuestion)
                getMyAnsweredOrMyQuestionData(false, false);
        }
    }

    /**
     * Finds the views, sets up the recycler view with pull-to-refresh off and load-more on, then
     * applies role-specific header controls and tab labels. A user who is neither a student nor a
     * teacher keeps the labels from the layout and no setControlVisible call is made.
     */
    private void initView() {
        mCancelNotAnswerTip = (RelativeLayout) findViewById(R.id.rl_activity_consulting_cancel_answer);
        mNotAnswerNum = (TextView) findViewById(R.id.rl_activity_consulting_not_answer_num);
        mAllList = (RadioButton) findViewById(R.id.activity_consulting_all_list);
        mMyList = (RadioButton) findViewById(R.id.activity_consulting_my_list);
        mNoData = (LinearLayout) findViewById(R.id.ll_activity_consulting_no_data);
        mMyQuestion = (RadioButton) findViewById(R.id.activity_consulting_my_question_list);
        mRv = (XRecyclerView) findViewById(R.id.activity_consulting_rv);
        mCancelNotAnswerTip.setOnClickListener(this);
        mAdapter = new ConsultingListAllAdapter(this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setPullRefreshEnabled(false);
        mRv.setLoadingMoreEnabled(true);
        mRv.setLoadingMoreProgressStyle(22);
        mRv.setAdapter(mAdapter);

        /* 根据当前的登录状态显示对应的UI */
        User currentUser = UserManager.getInstance().getCurrentUser();
        // Only students get the right header button text; its click listener in initOnClick opens
        // ConsultingAskQuestionActivity.
        if (currentUser != null && UserManager.getInstance().isStudent()) {
            /* 学生端显示右上角按钮 */
            setControlVisible(View.GONE, View.VISIBLE, View.GONE,
                    View.VISIBLE, View.GONE, View.VISIBLE);
            getRightBtn().setText(getResources().getString(R.string.consulting_question));
            getRightBtn().setTextColor(getResources().getColor(R.color.black_normal));
            getRightBtn().setTextSize(16);

            /* 设置tabView的文字 */
            mAllList.setText(getResources().getString(R.string.consulting_ask_question_tab_all_answer));
            mMyQuestion.setText(getResources().getString(R.string.consulting_ask_question_tab_all_question));
            mMyList.setText(getResources().getString(R.string.consulting_ask_question_tab_my_answer));

        } else if (currentUser != null && UserManager.getInstance().isTeacher()) {
            // The teacher call differs from the student call only in its last argument.
            setControlVisible(View.GONE, View.VISIBLE, View.GONE,
                    View.VISIBLE, View.GONE, View.GONE);
            /* 设置tabView的文字 */
            mAllList.setText(getResources().getString(R.string.consulting_ask_question_tab_all_answer));
            mMyQuestion.setText(getResources().getString(R.string.consulting_ask_question_teacher_tab_not_answer));
            mMyList.setText(getResources().getString(R.string.consulting_ask_question_teacher_tab_answered));
        }

        setHeaderTitle(getResources().getString(R.string.consulting_title));
        initOnClick();
    }


    /**
     * Callers pass the cached entity's full paginate list after each replace or append, so the
     * adapter is always handed every row loaded so far.
     */
    private void initData(List<ConsultingAllAnswerListInfoEntity> mAllDataList) {
        mAdapter.setData(mAllDataList);
    }

    /**
     * 获取全部数据
     */

    private void getAllAnswerData(boolean isAddMore) {
        // Page size is fixed at 10. For example, after a refresh the page number is 1, so the
        // first load-more sends pageNo 2 and the next sends pageNo 3.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> mBody = new HashMap<String, String>();

        if (isAddMore) { // 是否加载更多
            mShowPagerNumber++;
            mBody.put("pageNo", String.valueOf(mShowPagerNumber));

            mBody.put("pageSize", String.valueOf(10));
            mIsAddMore = true;
        } else {
            mShowPagerNumber = 1;
            mBody.put("pageNo", String.valueOf(mShowPagerNumber));

            mBody.put("pageSize", String.valueOf(10));
            mIsAddMore = false;
            // Clears the end-of-list state so load-more works again after this or another tab
            // reached its last page.
            mRv.setNoMore(false);
        }
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_LIST_URI,
                "1.0", mBody, mHandler,
                Vars.CAREER_QUIZ_LIST_REQUEST,
                ConsultingAllAnswerListEntity.class);

    }

    /**
     * 获取我的回答数据
     */
    private void getMyAnswerData(boolean isAddMore) {
        // Same paging as getAllAnswerData, with the user id added to the body; the response
        // arrives under Vars.CAREER_QUIZ_LIST_REPLIED_REQUEST.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> mBody = new HashMap<String, String>();
        if (isAddMore)  // 是否加载更多
        {
            mShowPagerNumber++;
            mBody.put("pageNo", String.valueOf(mShowPagerNumber));
            mBody.put("pageSize", String.valueOf(10));
            mBody.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            mIsAddMore = true;
        } else  // 刷新时处理
        {
            mShowPagerNumber = 1;
            mBody.put("pageNo", String.valueOf(mShowPagerNumber));
            mBody.put("pageSize", String.valueOf(10));
            mBody.put("userId", getCurrentUserId());
            mIsAddMore = false;
            mRv.setNoMore(false);
        }
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_LIST_REPLIED_URI,
                "1.0", mBody, mHandler,
                Vars.CAREER_QUIZ_LIST_REPLIED_REQUEST,
                ConsultingAllAnswerListEntity.class);
    }

    /**
     * 获取我的提问(学生)或待回答(老师)数据
     */
    private void getMyAnsweredOrMyQuestionData(boolean isAddMore, boolean isFirst) {
        // Stored in a field and read when the Vars.CAREER_QUIZ_LIST_NEED_REOLY_REQUEST response arrives. A later call overwrites it
        // before an earlier response is handled.
        mIsFirst = isFirst;
        // The loading dialog is shown before the role check, so it also appears for a user who
        // gets no request.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> mBody = new HashMap<String, String>();
        if (isAddMore)  // 是否加载更多
        {
            mShowPagerNumber++;
            mBody.put("pageNo", String.valueOf(mShowPagerNumber));
            mBody.put("pageSize", String.valueOf(10));
            User currentUser = UserManager.getInstance().getCurrentUser();
            // The role decides the id key, the endpoint and the request code (Vars.CAREER_QUIZ_LIST_MY_QUIZ_REQUEST for students,
            // Vars.CAREER_QUIZ_LIST_NEED_REOLY_REQUEST for teachers). A user who is neither gets no request.
            if (currentUser != null && UserManager.getInstance().isStudent()) {
                mBody.put("studentId", getCurrentUserId());
                WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_LIST_MY_QUIZ_URI,
                        "1.0", mBody, mHandler,
                        Vars.CAREER_QUIZ_LIST_MY_QUIZ_REQUEST,
                        ConsultingAllAnswerListEntity.class);
            } else if (currentUser != null && UserManager.getInstance().isTeacher()) {
                mBody.put("teacherId", getCurrentUserId());
                WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_LIST_NEED_REPLY_URI,
                        "1.0", mBody, mHandler,
                        Vars.CAREER_QUIZ_LIST_NEED_REOLY_REQUEST,
                        ConsultingAllAnswerListEntity.class);
            }

            // Setting the flag after sending still precedes the response, because mHandler belongs
            // to the thread that built the activity and handles nothing until this method returns.
            mIsAddMore = true;
        } else  // 刷新时处理
        {
            mShowPagerNumber = 1;
            mBody.put("pageNo", String.valueOf(mShowPagerNumber));
            mBody.put("pageSize", String.valueOf(10));
            User currentUser = UserManager.getInstance().getCurrentUser();
            if (currentUser != null && UserManager.getInstance().isStudent()) {
                mBody.put("studentId", getCurrentUserId());
                WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_LIST_MY_QUIZ_URI,
                        "1.0", mBody, mHandler,
                        Vars.CAREER_QUIZ_LIST_MY_QUIZ_REQUEST,
                        ConsultingAllAnswerListEntity.class);
            } else if (currentUser != null && UserManager.getInstance().isTeacher()) {
                mBody.put("teacherId", getCurrentUserId());
                WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_LIST_NEED_REPLY_URI,
                        "1.0", mBody, mHandler,
                        Vars.CAREER_QUIZ_LIST_NEED_REOLY_REQUEST,
                        ConsultingAllAnswerListEntity.class);
            }
            mIsAddMore = false;
            // As in the other refresh paths, this resets the end-of-list state so a new tab or
            // reload can page again.
            mRv.setNoMore(false);
        }
    }


    /**
     * Wires tab clicks, item clicks, the header button and load-more. The item and load-more
     * listeners pick the cached entity from the tab flags and, for the third tab, from the user's
     * role.
     */
    private void initOnClick() {
        mMyQuestion.setOnClickListener(this);
        mAllList.setOnClickListener(this);
        mMyList.setOnClickListener(this);
        mAdapter.setmOnItemClickListener(new ConsultingListAllAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(ConsultingListAllActivity.this, ConsultingListDetailActivity.class);
                // The position indexes the merged paginate list of the active tab's cached entity.
                // When the item's id is null the detail screen still opens, without a quizId
                // extra.
                if (mIsAllAnswer) {
                    if (mAllAnswerListData.getPaginateData().get(position).getId() != null)
                        intent.putExtra("quizId", mAllAnswerListData.getPaginateData().get(position).getId());
                }
                if (mIsMyAnswer) {
                    if (mAllAnsweredListData.getPaginateData().get(position).getId() != null)
                        intent.putExtra("quizId", mAllAnsweredListData.getPaginateData().get(position).getId());
                }
                // On the third tab, students read the my-questions cache and teachers read the
                // needs-reply cache, matching the request codes each role is sent.
                if (mIsMyQuestion) {
                    User currentUser = UserManager.getInstance().getCurrentUser();
                    if (currentUser != null && UserManager.getInstance().isStudent()) {
                        if (mAllQuestionListData.getPaginateData().get(position).getId() != null)
                            intent.putExtra("quizId", mAllQuestionListData.getPaginateData().get(position).getId());
                    } else {
                        if (currentUser != null && UserManager.getInstance().isTeacher()) {
                            if (mAllNotAnswerListData.getPaginateData().get(position).getId() != null)
                                intent.putExtra("quizId", mAllNotAnswerListData.getPaginateData().get(position).getId());
                        }
                    }
                }
                startActivity(intent);
            }
        });

        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConsultingListAllActivity.this, ConsultingAskQuestionActivity.class);
                startActivity(intent);
            }
        });
        mRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Picks the active tab's cached entity, the same choice the item click makes, so
                // paging compares against the total page count of the list on screen.
                ConsultingAllAnswerListEntity mListEntity = null;
                if (mIsAllAnswer) {
                    mListEntity = mAllAnswerListData;
                }
                if (mIsMyAnswer) {
                    mListEntity = mAllAnsweredListData;
                }
                if (mIsMyQuestion) {
                    User currentUser = UserManager.getInstance().getCurrentUser();
                    if (currentUser != null && UserManager.getInstance().isStudent()) {
                        mListEntity = mAllQuestionListData;
                    } else if (currentUser != null && UserManager.getInstance().isTeacher()) {
                        mListEntity = mAllNotAnswerListData;
                    }

                }
                // Stops at the last page. For example, with 3 total pages and page 3 shown, the
                // end-of-list state is set and nothing is sent; with page 2 shown, page 3 is
                // requested. A larger page number is pulled back down to the total.
                if (mShowPagerNumber >= mListEntity.getTotalPages()) {
                    mShowPagerNumber = mListEntity.getTotalPages();
                    mRv.setNoMore(true);
                    return;
                }
                // The footer's loading state ends here, before the next page is requested; the
                // loading dialog covers the wait instead.
                mRv.loadMoreComplete();
                if (mIsAllAnswer) {
                    getAllAnswerData(true);
                }
                if (mIsMyAnswer) {
                    getMyAnswerData(true);
                }
                if (mIsMyQuestion) {
                    // isFirst is false so a teacher's needs-reply response is appended to the list
                    // rather than only updating the banner.
                    getMyAnsweredOrMyQuestionData(true, false);
                }

            }
        });
    }

    /**
     * 页面交互事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each tab click sets the three flags and the text colours, then refreshes that tab from
        // page 1, replacing the previous tab's rows once the response arrives.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_consulting_all_list://点击全部回答
                mIsAllAnswer = true;
                mIsMyAnswer = false;
                mIsMyQuestion = false;
                mAllList.setTextColor(getResources().getColor(R.color.white));
                mMyQuestion.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mMyList.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                getAllAnswerData(false);

                break;
            case R.id.activity_consulting_my_list://点击我的回答
                mIsAllAnswer = false;
                mIsMyAnswer = true;
                mIsMyQuestion = false;
                mAllList.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mMyList.setTextColor(getResources().getColor(R.color.white));
                mMyQuestion.setTextColor(getResources().getColor(R.color.blue_1B9EFC));


                getMyAnswerData(false);
                break;
            case R.id.activity_consulting_my_question_list://点击与我相关
                mIsAllAnswer = false;
                mIsMyAnswer = false;
                mIsMyQuestion = true;
                mMyQuestion.setTextColor(getResources().getColor(R.color.white));
                mMyList.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mAllList.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                // Unlike the teacher path in setSelectorState, this click sends only the list
                // request, with isFirst false; for teachers the handler then updates both the list
                // and the banner from the same response.
                getMyAnsweredOrMyQuestionData(false, false);

                break;
            case R.id.rl_activity_consulting_cancel_answer://点击取消按钮
                // The banner stays hidden only until a later needs-reply response shows it again.
                mCancelNotAnswerTip.setVisibility(View.GONE);

                break;
        }

    }

    /**
     * Runs for each response. msg.arg2 equal to 0 takes the success path, where msg.arg1 is the
     * request code and msg.obj the parsed entity; any other arg2 takes the failure path, which
     * shows msg.obj as a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        case Vars.CAREER_QUIZ_LIST_REQUEST:
                            // Load-more path: appends the new page to the cached entity and
                            // rebinds. For example, 10 cached rows plus a page of 10 give 20 rows;
                            // the cached total page count stays the one from the refresh response.
                            if (mIsAddMore) {
                                List<ConsultingAllAnswerListInfoEntity> moreAllAnswerListData = ((ConsultingAllAnswerListEntity) msg.obj).getPaginateData();
                                mAllAnswerListData.getPaginateData().addAll(moreAllAnswerListData);
                                initData(mAllAnswerListData.getPaginateData());
                            } else {
                                // Refresh path: replaces the cached entity; a null or empty page
                                // shows the no-data view and hides the list.
                                mAllAnswerListData = (ConsultingAllAnswerListEntity) msg.obj;
                                if (mAllAnswerListData.getPaginateData() != null && mAllAnswerListData.getPaginateData().size() > 0) {
                                    mNoData.setVisibility(View.GONE);
                                    mRv.setVisibility(View.VISIBLE);
                                    initData(mAllAnswerListData.getPaginateData());
                                } else {
                                    mNoData.setVisibility(View.VISIBLE);
                                    mRv.setVisibility(View.GONE);
                                }
                            }

                            break;
                        case Vars.CAREER_QUIZ_LIST_MY_QUIZ_REQUEST:
                            // Same append-or-replace handling as above, for the students'
                            // third-tab list.
                            if (mIsAddMore) {
                                List<ConsultingAllAnswerListInfoEntity> moreAllQuestionListData = ((ConsultingAllAnswerListEntity) msg.obj).getPaginateData();
                                mAllQuestionListData.getPaginateData().addAll(moreAllQuestionListData);
                                initData(mAllQuestionListData.getPaginateData());
                            } else {
                                mAllQuestionListData = (ConsultingAllAnswerListEntity) msg.obj;
                                if (mAllQuestionListData.getPaginateData() != null && mAllQuestionListData.getPaginateData().size() > 0) {
                                    mNoData.setVisibility(View.GONE);
                                    mRv.setVisibility(View.VISIBLE);
                                    initData(mAllQuestionListData.getPaginateData());
                                } else {
                                    mNoData.setVisibility(View.VISIBLE);
                                    mRv.setVisibility(View.GONE);
                                }
                            }

                            break;
                        case Vars.CAREER_QUIZ_LIST_REPLIED_REQUEST:
                            // Same append-or-replace handling, for the second tab's list.
                            if (mIsAddMore) {
                                List<ConsultingAllAnswerListInfoEntity> moreAllAnsweredListData = ((ConsultingAllAnswerListEntity) msg.obj).getPaginateData();
                                mAllAnsweredListData.getPaginateData().addAll(moreAllAnsweredListData);
                                initData(mAllAnsweredListData.getPaginateData());
                            } else {
                                mAllAnsweredListData = (ConsultingAllAnswerListEntity) msg.obj;
                                if (mAllAnsweredListData.getPaginateData() != null && mAllAnsweredListData.getPaginateData().size() > 0) {
                                    mNoData.setVisibility(View.GONE);
                                    mRv.setVisibility(View.VISIBLE);
                                    initData(mAllAnsweredListData.getPaginateData());
                                } else {
                                    mNoData.setVisibility(View.VISIBLE);
                                    mRv.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case Vars.CAREER_QUIZ_LIST_NEED_REOLY_REQUEST:
                            // Banner-only response: caches the entity but leaves the list and
                            // no-data view as they are. The count shown is the server's total
                            // count, not the page size; for example, a total of 23 with 10 rows on
                            // this page shows 23.
                            if (mIsFirst) {
                                mAllNotAnswerListData = (ConsultingAllAnswerListEntity) msg.obj;
                                if (mAllNotAnswerListData.getPaginateData() != null && mAllNotAnswerListData.getPaginateData().size() > 0) {
                                    mCancelNotAnswerTip.setVisibility(View.VISIBLE);

                                    mNotAnswerNum.setText("邀请您回答的问题还有" + String.valueOf(mAllNotAnswerListData.getTotalCount()) + "条待解答");
                                } else {
                                    mCancelNotAnswerTip.setVisibility(View.GONE);

                                }
                            } else {

                                // When isFirst was false this response is the third-tab list for a
                                // teacher and follows the same append-or-replace handling, also
                                // refreshing the banner on a refresh.
                                if (mIsAddMore) {
                                    List<ConsultingAllAnswerListInfoEntity> moreAllNotAnswerListData = ((ConsultingAllAnswerListEntity) msg
                                            .obj).getPaginateData();
                                    mAllNotAnswerListData.getPaginateData()
                                            .addAll(moreAllNotAnswerListData);
                                    initData(mAllNotAnswerListData.getPaginateData());
                                } else {
                                    mAllNotAnswerListData = (ConsultingAllAnswerListEntity) msg
                                            .obj;
                                    if (mAllNotAnswerListData.getPaginateData() != null && mAllNotAnswerListData.getPaginateData().size() > 0) {
                                        mNoData.setVisibility(View.GONE);
                                        mRv.setVisibility(View.VISIBLE);
                                        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().isTeacher()) {
                                            mCancelNotAnswerTip.setVisibility(View.VISIBLE);
                                            mNotAnswerNum.setText("邀请您回答的问题还有" + String.valueOf(mAllNotAnswerListData.getTotalCount()) + "条待解答");
                                        }
                                        initData(mAllNotAnswerListData.getPaginateData());
                                    } else {
                                        mNoData.setVisibility(View.VISIBLE);
                                        mRv.setVisibility(View.GONE);
                                        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().isTeacher()) {

                                            mCancelNotAnswerTip.setVisibility(View.GONE);
                                        }

                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Undoes the page increment only when the failed request was a load-more and
                    // the page is above 1. For example, if a load-more moved the page from 1 to 2
                    // and failed, it goes back to 1, so the next load-more asks for page 2 again.
                    if (mIsAddMore && msg.arg1 != 0 && mShowPagerNumber > 1) {
                        mShowPagerNumber--;
                    }
                    Toast.makeText(ConsultingListAllActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any exception while handling a response, such as a failed cast or a null cached
                // entity, is printed and reported with the same msg.obj toast as a failed request.
                e.printStackTrace();
                Toast.makeText(ConsultingListAllActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            // The dialog is cancelled once per response, on every path, including when an
            // exception was caught.
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };


}
