/*
 * Lists the questions of a classroom and course version page by page. The user can switch between
 * all questions and their own, search, create a question and delete one. The query state
 * (mStartPage, mLimit, mUserFlag, mSearchValue) lives in fields that initDataAskList reads on each
 * call. A filter change, a search, a deletion or a return to the screen calls reset and then
 * initDataAskList, so the list is rebuilt from offset 0. Replies arrive through handleMessage;
 * askListHandle appends each page to mQuestionList, and the load-more listener advances the
 * offset.
 */
package net.ralrivel.project.wisdom.function.course.interlocution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AskListEntity;
import net.ralrivel.project.wisdom.entity.QuestionListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.interlocution.adapter.InterlocutionAdapter;
import net.ralrivel.project.wisdom.function.note.common.ListStringPopupWindow;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 问答列表页Activity
 */
public class InterlocutionListActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {
    // 当前Context
    private InterlocutionListActivity mInstance;
    // 返回按钮
    private ImageButton mBackButton;
    // 问答类型选择父布局
    private LinearLayout mInterlocutionSelectParentLl;
    // 问答名称
    private TextView mInterlocutionTv;
    // 向下箭头
    private ImageView mInterlocutionDownIv;
    // 向上箭头
    private ImageView mInterlocutionUpIv;
    // 本页面的父布局
    private RelativeLayout mInterlocutionParentRl;
    // 右上角提问按钮
    private TextView mQuestionRightTv;
    // 搜索栏EditText
    private EditText mAskSearchEt;
    // 问答列表页
    private XRecyclerView mInterlocutionRv;
    // 问答列表无数据显示
    private LinearLayout mInterlocutionNoDataLl;
    // 问答列表内容父布局
    private LinearLayout mAskParentLl;
    // 搜索栏上面的占位布局
    private LinearLayout mAskSearchEtMessageLl;
    // 问答列表页adapter
    private InterlocutionAdapter mInterlocutionAdapter;
    // 问答列表页实体类
    private List<QuestionListEntity> mQuestionList;
    // 从上个界面传过来的课堂ID
    private String mClassroomId;
    // 课程版本Id
    private String mCourseVersionId;
    // 搜索查询值
    private String mSearchValue;
    // 当前起始位置
    private int mStartPage = 0;
    // 每次请求的最大条数
    private int mLimit = 10;
    // 1:全部问答，2:我的问答
    private int mUserFlag = 1;
    // 总条数
    private int mQuestionCount;
    // 删除实体类
    private QuestionListEntity mDeleteQuestionListEntity;
    // 当前问题ID
    private String mAskId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_interlocution_list);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        // mInstance is this activity and serves as the Context for the layout manager, toasts,
        // adapter and intents.
        mInstance = this;
        mQuestionList = new ArrayList<QuestionListEntity>();
        // Extras missing from the intent leave these ids null. They are passed unchanged to the
        // detail and create screens and to every list request.
        mClassroomId = getIntent().getStringExtra("classroomId");
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        initView();
        initDataAskList();
    }

    /**
     * 初始化Views
     */
    private void initView() {
        mInterlocutionParentRl = (RelativeLayout) findViewById(R.id.interlocution_parent_rl);
        mBackButton = (ImageButton) findViewById(R.id.back_button);
        mInterlocutionSelectParentLl = (LinearLayout) findViewById(R.id.interlocution_select_parent_ll);
        mInterlocutionTv = (TextView) findViewById(R.id.interlocution_tv);
        mInterlocutionDownIv = (ImageView) findViewById(R.id.interlocution_down_iv);
        mInterlocutionUpIv = (ImageView) findViewById(R.id.interlocution_up_iv);
        mQuestionRightTv = (TextView) findViewById(R.id.question_right_tv);
        mAskSearchEt = (EditText) findViewById(R.id.ask_search_et);
        mInterlocutionRv = (XRecyclerView) findViewById(R.id.interlocution_rv);
        mInterlocutionRv.setLayoutManager(new LinearLayoutManager(mInstance));
        // Only load-more is enabled and there is no pull-to-refresh, so full reloads come only
        // from reset followed by initDataAskList.
        mInterlocutionRv.setPullRefreshEnabled(false);
        mInterlocutionRv.setLoadingMoreEnabled(true);
        mInterlocutionRv.setLoadingMoreProgressStyle(22);
        mInterlocutionNoDataLl = (LinearLayout) findViewById(R.id.interlocution_no_data_ll);
        mAskParentLl = (LinearLayout) findViewById(R.id.ask_parent_ll);
        mAskSearchEtMessageLl = (LinearLayout) findViewById(R.id.ask_search_et_message_ll);
        mQuestionRightTv.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mInterlocutionSelectParentLl.setOnClickListener(this);
        // The placeholder above the search box is hidden while the box has focus and shown again
        // once focus leaves.
        mAskSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mAskSearchEtMessageLl.setVisibility(View.GONE);
                } else {
                    mAskSearchEtMessageLl.setVisibility(View.VISIBLE);
                }
            }
        });
        mAskSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. It stores the text as
                // mSearchValue, which every later page request and reload keeps sending until
                // another search replaces it, even after a filter change. Returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchValue = mAskSearchEt.getText().toString();
                    reset();
                    initDataAskList();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAskSearchEt.getWindowToken(), 0); // 强制隐藏键盘
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 请求问答列表页的数据
     */
    private void initDataAskList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("classroomId", mClassroomId);
        params.put("userId", getCurrentUserId());
        params.put("courseVersionId", mCourseVersionId);
        // start is an item offset, not a page number: the third page is requested with start 20
        // and limit 10. userFlag 1 asks for all questions and 2 for the user's own. searchValue
        // stays null until the first search.
        params.put("start", String.valueOf(mStartPage));
        params.put("limit", String.valueOf(mLimit));
        params.put("userFlag", String.valueOf(mUserFlag));
        params.put("searchValue", mSearchValue);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.WISDOM_ASK_LIST_URI,
                "1.0", params, getActivityHandler(InterlocutionListActivity.this),
                Vars.ASK_LIST_REQUEST, AskListEntity.class);
        // The dialog is closed by handleMessage when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(InterlocutionListActivity.this);
    }

    /**
     * 请求问答删除提问的数据
     */
    private void initDataAskRemove() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("askId", mAskId);
        // askType "1" removes a whole question by askId. mAskId was set in the adapter's delete
        // callback just before this call.
        params.put("askType", "1");
        WisdomHttpUtil.sendAsyncPostRequest(Urls.WISDOM_ASK_REMOVE_URI,
                "1.0", params, getActivityHandler(this),
                Vars.ASK_REMOVE_REQUEST, CommonEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(InterlocutionListActivity.this);
    }

    /**
     * 显示顶部筛选栏的布局
     */
    private void showInterloctionType() {
        // The entries are added in the order that getInterloctionListData maps to flags: position
        // 0 is all questions and position 1 is the user's own.
        List<String> interloctionTypeList = new ArrayList<String>();
        interloctionTypeList.add(getResources().getString(R.string.all_ask));
        interloctionTypeList.add(getResources().getString(R.string.my_question));
        final ListStringPopupWindow listStringPopupWindow = new ListStringPopupWindow(InterlocutionListActivity.this, interloctionTypeList);
        listStringPopupWindow.showPopupWindow(mInterlocutionSelectParentLl);
        // The arrows show the popup state: up while it is open, and down again in the dismiss
        // listener. That listener also runs after a selection, because the item click dismisses
        // the popup.
        mInterlocutionUpIv.setVisibility(View.VISIBLE);
        mInterlocutionDownIv.setVisibility(View.GONE);
        listStringPopupWindow.setOnChildClickListener(new ListStringPopupWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int position) {
                getInterloctionListData(position);
                listStringPopupWindow.dismiss();
            }
        });
        listStringPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mInterlocutionUpIv.setVisibility(View.GONE);
                mInterlocutionDownIv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 动态筛选问答
     *
     * @param position
     */
    private void getInterloctionListData(int position) {
        // Positions other than 0 and 1 keep the current flag and title but still reload from the
        // first page.
        if (position == 0) {
            mInterlocutionTv.setText(getString(R.string.all_ask));
            mUserFlag = 1;
        } else if (position == 1) {
            mInterlocutionTv.setText(getString(R.string.my_question));
            mUserFlag = 2;
        }
        reset();
        initDataAskList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, for example from the create or detail screen, reloads the
        // list from offset 0 so it shows changes made there.
        reset();
        initDataAskList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_button) {
            finish();
        } else if (id == R.id.interlocution_select_parent_ll) {
            showInterloctionType();
        } else if (id == R.id.question_right_tv) {
            // The new-question screen receives the same classroom and course version. The list is
            // refreshed by onRestart when the user returns.
            Intent interloctionCreateQuestionIntent = new Intent(mInstance, CreateQuestionActivity.class);
            interloctionCreateQuestionIntent.putExtra("classroomId", mClassroomId);
            interloctionCreateQuestionIntent.putExtra("courseVersionId", mCourseVersionId);
            startActivity(interloctionCreateQuestionIntent);
        }
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        LoadingProgressDialog.cancelLoadingDialog();
        // msg.arg1 holds the request code given to sendAsyncPostRequest; codes not listed here are
        // ignored after the dialog is closed.
        switch (msg.arg1) {
            case Vars.ASK_LIST_REQUEST:
                askListHandle(msg);
                break;
            case Vars.ASK_REMOVE_REQUEST:
                askRemoveHandle(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 提问列表页数据Handle
     *
     * @param msg
     */
    private void askListHandle(Message msg) {
        // A failed request shows the error text carried in obj and swaps the content for the empty
        // view, even when earlier pages were on screen.
        if (msg.arg2 != 0) {
            Toast.makeText(mInstance, (String) msg.obj, Toast.LENGTH_SHORT).show();
            mAskParentLl.setVisibility(View.GONE);
            mInterlocutionNoDataLl.setVisibility(View.VISIBLE);
        } else {
            try {
                AskListEntity entity = (AskListEntity) msg.obj;
                if (entity == null) {
                    mAskParentLl.setVisibility(View.GONE);
                    mInterlocutionNoDataLl.setVisibility(View.VISIBLE);
                    return;
                }
                List<QuestionListEntity> questionList = entity.getQuestionList();
                // The total count from the latest reply is the upper bound the load-more listener
                // checks the offset against.
                mQuestionCount = entity.getQuestionCount();
                if (null != questionList && !questionList.isEmpty()) {
                    mQuestionList.addAll(questionList);
                }
                // By Java precedence this reads as mQuestionList == null, or (the list is empty
                // and there is no adapter). So the empty view appears when a first load after
                // reset brings no rows, while an empty later page keeps the rows already shown.
                if (mQuestionList == null || mQuestionList.isEmpty() && mInterlocutionAdapter == null) {
                    mAskParentLl.setVisibility(View.GONE);
                    mInterlocutionNoDataLl.setVisibility(View.VISIBLE);
                    return;
                }
                mAskParentLl.setVisibility(View.VISIBLE);
                mInterlocutionNoDataLl.setVisibility(View.GONE);
                // Load-more is reopened after every successful page. It is closed only by the
                // offset check in the load-more listener.
                mInterlocutionRv.setNoMore(false);
                // A null adapter means this is the first page after reset, so a new adapter is
                // bound to mQuestionList with its click handlers. Otherwise the appended page is
                // shown through notifyDataSetChanged, and the load-more spinner is stopped.
                if (mInterlocutionAdapter == null) {
                    mInterlocutionAdapter = new InterlocutionAdapter(mInstance, mQuestionList);
                    mInterlocutionRv.setAdapter(mInterlocutionAdapter);
                    mInterlocutionAdapter.setOnItemClickListener(new InterlocutionAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(QuestionListEntity data) {
                            Intent interloctionDetailIntent = new Intent(InterlocutionListActivity.this, InterlocutionDetailActivity.class);
                            // The detail screen needs the question id plus the classroom and
                            // course version, which it sends with a reply.
                            interloctionDetailIntent.putExtra("askId", data.getId());
                            interloctionDetailIntent.putExtra("classroomId", mClassroomId);
                            interloctionDetailIntent.putExtra("courseVersionId", mCourseVersionId);
                            startActivity(interloctionDetailIntent);
                        }

                        @Override
                        public void deleteItemClick(QuestionListEntity data) {
                            mDeleteQuestionListEntity = data;
                            // The row's id is kept in mAskId for initDataAskRemove to send.
                            mAskId = data.getId();
                            initDataAskRemove();
                        }
                    });
                } else {
                    mInterlocutionRv.loadMoreComplete();
                    mInterlocutionAdapter.notifyDataSetChanged();
                }
                // The listener is replaced after each successful page, and each call advances the
                // offset by 10, matching mLimit. With 25 questions, offsets 10 and 20 are
                // requested; the next call reaches 30, is clamped to 25 and marks no more data.
                // With exactly 20, offset 20 is still requested and returns no rows before the
                // next call stops.
                mInterlocutionRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        mStartPage += 10;
                        if (mStartPage > mQuestionCount) {
                            mStartPage = mQuestionCount;
                            mInterlocutionRv.setNoMore(true);
                        } else {
                            initDataAskList();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除提问的handle
     *
     * @param msg
     */
    private void askRemoveHandle(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(InterlocutionListActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            // After a successful delete the whole list is reloaded from the first page instead of
            // removing one row, so the count and the offsets come fresh from the server.
            Toast.makeText(InterlocutionListActivity.this, getString(R.string.announcement_manager_delete_success_tip), Toast.LENGTH_SHORT).show();
            try {
                reset();
                initDataAskList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清空列表并重置分页
     */
    private void reset() {
        // The list is cleared in place because the adapter holds this same object. Dropping the
        // adapter makes the next askListHandle bind a new one, and zeroing mStartPage makes the
        // next request start at offset 0. Every caller follows reset with initDataAskList.
        if (mQuestionList != null && !mQuestionList.isEmpty()) {
            mQuestionList.clear();
            mInterlocutionAdapter.notifyDataSetChanged();
        }
        mInterlocutionAdapter = null;
        mStartPage = 0;
    }
}
