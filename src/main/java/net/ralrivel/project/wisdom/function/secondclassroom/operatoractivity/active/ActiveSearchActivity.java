/*
 * Runs a search screen for activities, showing past keywords until a search returns results and
 * then a paged, pull-to-refresh result list. Submitting a keyword from the keyboard calls
 * loadData(true), which shows a loading dialog and posts one of two requests; the "myLaunchActive"
 * intent extra decides which endpoint, entity class and adapter are used. Replies arrive on
 * mHandler, which closes the dialog and sends the message by msg.arg1 to loadMyLaunchActiveData or
 * loadTaskListData. Paging state (mCurrentPageNo, mTotalPages, mIsRefreshed, mKeyWord) is shared
 * between loadData, the reply handlers and the list's refresh and load-more listeners. The keyword
 * history is kept newest first in mData and saved to preferences in reverse order.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.WrapContentLinearLayoutManager;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ActiveListExtraTaskResultEntity;
import net.ralrivel.project.wisdom.entity.ActiveTaskListEntity;
import net.ralrivel.project.wisdom.entity.LaunchActiveMyActiveToTalEntity;
import net.ralrivel.project.wisdom.entity.PaginateDataListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveListXAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveSearchRecordAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter.LaunchActiveMyActiveAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.TeacherActivityDetailActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 搜索结果界面
 */
public class ActiveSearchActivity extends SubFragmentActivity {
    protected AppContext mAppContext;
    protected PreferenceService mPreference;
    private ListView mSearchRecordLv;
    /**
     * Search history as shown, with the newest keyword at index 0; it is edited in place by
     * search, delete and save, and it is the list the record adapter displays.
     */
    private List<String> mData = new ArrayList<String>();
    private ActiveSearchRecordAdapter mSearchRecordAdapter; //搜索记录适配器
    /**
     * Holds the list read from preferences under "activeSearchResult", stored oldest first.
     */
    private List<String> mSearchHistoryList; //保存搜索记录
    private XRecyclerView mActiveListXRv; //下拉刷新控件
    private ActiveListXAdapter mActiveListXAdapter; //下拉刷新适配器
    /**
     * One-based page of the next task-list request; refresh sets it to 1, load-more adds one, and
     * a failed load-more takes it back.
     */
    private int mCurrentPageNo = 1; //当前页
    /**
     * Read from the "roleType" extra, defaulting to 0, and sent as the "type" parameter.
     */
    private int mRoleType; //角色类型
    private ImageButton mBackBtn;
    private LinearLayout mBackLl;
    private LinearLayout mNoDataLayout; //无数据
    /**
     * Page count from the last successful task-list reply; load-more stops at this value.
     */
    private int mTotalPages;
    /**
     * Kept after a search so refresh and load-more requests resend the same keyword.
     */
    private String mKeyWord; //搜索的关键字
    private SearchEditText mSearchEt; //输入框
    private ActiveTaskListEntity mActiveTaskListEntity;
    private ArrayList<ActiveListExtraTaskResultEntity> mActiveListExtraTaskResultEntityDatas;
    /**
     * Set by loadData and read by loadTaskListData to choose between replacing the list and
     * appending to it.
     */
    private boolean mIsRefreshed; //是否是刷新操作，如果是则清空原来的数据
    /**
     * Holds the raw extra or null; only the exact value "myLaunchActive" switches loadData to the
     * launch-activity endpoint.
     */
    private String myLaunchActive;//由 运营活动列表传过来的我发起的活动标志
    /**
     * Created again on every successful launch-activity reply, so it holds only that reply's list.
     */
    LaunchActiveMyActiveAdapter mMyActiveAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_active_search);
        // initView must run first, because initData sets an adapter and listeners on the history
        // list view it finds.
        initView();
        initData();
    }

    private void initData() {
        mRoleType= getIntent().getIntExtra("roleType",0);
        mAppContext = AppContext.getInstance();
        mPreference = mAppContext.getPreference();
        mSearchHistoryList = new ArrayList<>();
        // The stored list replaces the empty starting list only when it has entries, so
        // mSearchHistoryList is never null below.
        if (!mPreference.getStringList("activeSearchResult", mSearchHistoryList).isEmpty() && mPreference.getStringList("activeSearchResult", mSearchHistoryList) != null && mPreference.getStringList("activeSearchResult", mSearchHistoryList).size() != 0) {
            mSearchHistoryList = mPreference.getStringList("activeSearchResult", mSearchHistoryList);
        }
        if (!mSearchHistoryList.isEmpty()){
            // Deduplication keeps the first, oldest copy of each keyword. Inserting each entry at
            // index 0 then reverses the order, for example stored ["a","b","a"] becomes ["a","b"]
            // and then mData ["b","a"].
            mSearchHistoryList = this.removeSameData(mSearchHistoryList);
            for (int i = 0; i < mSearchHistoryList.size(); i++) {
                mData.add(0, mSearchHistoryList.get(i));
            }
            // The adapter exists only when history was found at start-up. Otherwise
            // mSearchRecordAdapter stays null, and the search listener checks for that before
            // refreshing it.
            mSearchRecordAdapter = new ActiveSearchRecordAdapter(this, mData);
            mSearchRecordLv.setAdapter(mSearchRecordAdapter);
            mSearchRecordAdapter.setOnDeleteClickListener(new ActiveSearchRecordAdapter.onDeleteClickListener() {
                @Override
                public void onDeleteClick(int position) {
                    mData.remove(position);
                    // Saving straight after the removal keeps the stored history the same as the
                    // list on screen.
                    saveSearchHistory();
                    mSearchRecordAdapter.notifyDataSetChanged();
                }
            });
            mSearchRecordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String keyWord = mData.get(position);
                    // Tapping a record only fills the input; the search runs when the keyboard
                    // search action is pressed.
                    mSearchEt.setText(keyWord);
                }
            });
        }
    }

    public void initView() {
        if(getIntent().getStringExtra("myLaunchActive")!=null){
           myLaunchActive= getIntent().getStringExtra("myLaunchActive");
        }
        mBackBtn = (ImageButton) findViewById(R.id.ibtn_active_homepage_back_button);
        mBackBtn.setOnClickListener(this);
        mBackLl = (LinearLayout) findViewById(R.id.ll_active_homepage_back);
        mBackLl.setOnClickListener(this);

        mSearchRecordLv = (ListView) findViewById(R.id.lv_active_search_record); //没有搜索结果的时候显示
        mActiveListXRv = (XRecyclerView) findViewById(R.id.lv_active_search_finished); //能够下拉刷新
        // History is shown and results stay hidden until a reply decides which view to show.
        mSearchRecordLv.setVisibility(View.VISIBLE);
        mActiveListXRv.setVisibility(View.INVISIBLE);
        mActiveListXRv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mActiveListXRv.setPullRefreshEnabled(true);
        mActiveListXRv.setLoadingMoreEnabled(true);
        mActiveListXRv.setLoadingMoreProgressStyle(22);
        mNoDataLayout = (LinearLayout) findViewById(R.id.ll_active_search_no_data);
        mSearchEt = (SearchEditText) findViewById(R.id.et_active_search);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is handled; for any other action the method returns false
                // and leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyWord = mSearchEt.getText().toString();
                    //如果关键字为空
                    if (mKeyWord == null || "".equals(mKeyWord)) {
                        Toast.makeText(ActiveSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    else{
                        //查询的是数字
                        if (isNumeric(mKeyWord)) {
                            //关键字长度小于3位，无法搜索
                            if(mKeyWord.length()<3){
                                Toast.makeText(ActiveSearchActivity.this, "至少输入3位数字", Toast.LENGTH_SHORT).show();
                            }else{
                                loadData(true);
                                // The keyword is added first after the request is sent and the
                                // full list is saved again; duplicates are removed on the next
                                // initData.
                                mData.add(0, mKeyWord);
                                saveSearchHistory();
                                if (mSearchRecordAdapter != null) {
                                    mSearchRecordAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        else {
                            //关键字不为数字
                            loadData(true);
                            mData.add(0, mKeyWord);
                            saveSearchHistory();
                            if (mSearchRecordAdapter != null) {
                                mSearchRecordAdapter.notifyDataSetChanged();
                            }
                        }

                        // The action is consumed even when a short numeric keyword was rejected
                        // with a toast.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    //判断是否为数字
    public boolean isNumeric(String str) {
        // matches() requires the whole string to be digits, so "2023" passes and "20a" fails; an
        // empty string also passes, but the caller has already rejected it.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 加载搜索列表数据
     * @param isRefreshed
     */
    public void loadData(boolean isRefreshed) {
        // The flag is stored for the reply handler, because the request completes asynchronously.
        mIsRefreshed = isRefreshed;
        if (mIsRefreshed) {
            // A refresh starts again at page 1 and re-enables load-more, which a previous end of
            // list may have turned off.
            mCurrentPageNo = 1;
            mActiveListXRv.setNoMore(false);
        }
        Map<String,String> map = new HashMap<String,String>();
        map.put("userId",getCurrentUserId());
        map.put("pageSize", String.valueOf(10));
        // The dialog stays up until mHandler cancels it when any reply, success or failure,
        // arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        //列表查询
        if(!StringUtil.isEmpty(myLaunchActive)&&myLaunchActive.equals("myLaunchActive")){
            map.put("taskName",mKeyWord);
            map.put("pageNo", String.valueOf(mCurrentPageNo));
            // The request code given here comes back as msg.arg1, which is how mHandler picks the
            // parser for the reply.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_OPERATION_LIST_PAGING_URI, "1.0", map, mHandler, Vars.LAUNCH_ACTIVE_OPERATION_LIST_PAGING_REQUEST, LaunchActiveMyActiveToTalEntity.class);
        }else{
            map.put("userId",getCurrentUserId());
            map.put("activityName",mKeyWord);
            map.put("activityCategoryCode","");
            map.put("pageNo", String.valueOf(mCurrentPageNo));
            map.put("type",String.valueOf(mRoleType));
            map.put("pageSize", String.valueOf(10));
            map.put("orgCode", "");
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASKLIST, "2.1", map, mHandler, Vars.EXTRA_ACTIVITY_TASKLIST_REQUEST, ActiveTaskListEntity.class);
        }
    }
    private void loadMyLaunchActiveData(Message msg){
        // A non-zero arg2 marks a failed request, and obj then carries the error text.
        if (msg.arg2 != 0) {
            String error = (String) msg.obj;
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        } else {
            try {
                LaunchActiveMyActiveToTalEntity   mLaunchActiveMyActiveToTalEntity = (LaunchActiveMyActiveToTalEntity) msg.obj;
                // A null entity or list returns without changing any view, so the history stays
                // visible.
                if(mLaunchActiveMyActiveToTalEntity==null){
                    return;
                }
                if(mLaunchActiveMyActiveToTalEntity.getActivityList()==null){
                    return;
                }
                final List<PaginateDataListEntity>  activeDatas = mLaunchActiveMyActiveToTalEntity.getActivityList();
                if (activeDatas == null) {
                    mActiveListXRv.setVisibility(View.GONE);
                    mSearchRecordLv.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                    return;
                }else{
                    mActiveListXRv.setVisibility(View.VISIBLE);
                    mSearchRecordLv.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.GONE);
                    // A new adapter is set for each reply, so this branch shows only the page just
                    // loaded.
                    mMyActiveAdapter = new LaunchActiveMyActiveAdapter(ActiveSearchActivity.this, activeDatas);
                    mActiveListXRv.setAdapter(mMyActiveAdapter);
                    mMyActiveAdapter.setOnItemClickListener(new LaunchActiveMyActiveAdapter.OnItemClickListener() {
                        //跳转到详情界面
                        @Override
                        public void onItemClick(PaginateDataListEntity activeDatas) {
                            // Launch-activity results open the introduction screen and pass the
                            // same flag on to it.
                            Intent intent = new Intent(ActiveSearchActivity.this, OperatorActiveIntroductionActivity.class);
                            intent.putExtra("taskId",activeDatas.getTaskId());
                            intent.putExtra("activityId", activeDatas.getActivityId());
                            intent.putExtra("className",activeDatas.getTaskName());
                            intent.putExtra("myLaunchActive","myLaunchActive");
                            intent.putExtra("headerImageUrl",activeDatas.getImageUrl());
                            startActivity(intent);
                        }
                    });
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * 处理获取数据的handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed before dispatch so it goes away whichever request answered.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.LAUNCH_ACTIVE_OPERATION_LIST_PAGING_REQUEST:
                    loadMyLaunchActiveData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_TASKLIST_REQUEST:
                    loadTaskListData(msg);
                    break;
            }
        }
    };

    /**
     * 下拉刷新控件下拉后获取数据并加载
     * @param msg 消息
     */
    public void loadTaskListData(Message msg) {
        // The pull-to-refresh indicator is stopped first, on success and on failure.
        mActiveListXRv.refreshComplete();
        // 请求是否成功
        if (msg.arg2 != 0) {
            // When a load-more fails, the page number goes back so the next attempt asks for the
            // same page again; for example, a failed page 2 leaves mCurrentPageNo at 1, and the
            // next load-more requests 2.
            if (!mIsRefreshed) {
                mCurrentPageNo--;
                mActiveListXRv.loadMoreComplete();
            }
            String error = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), error, Toast.LENGTH_SHORT).show();
        } else {
            try {
                mActiveTaskListEntity = (ActiveTaskListEntity) msg.obj;
                // A missing entity or missing page data shows the no-data layout and hides both
                // lists.
                if (mActiveTaskListEntity == null) {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mActiveListXRv.setVisibility(View.GONE);
                    mSearchRecordLv.setVisibility(View.GONE);
                    return;
                }
                if (mActiveTaskListEntity.getPaginateData() == null) {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mActiveListXRv.setVisibility(View.GONE);
                    mSearchRecordLv.setVisibility(View.GONE);
                    return;
                }
                else{
                    mNoDataLayout.setVisibility(View.GONE);
                    mActiveListXRv.setVisibility(View.VISIBLE);
                    mSearchRecordLv.setVisibility(View.GONE);
                    mTotalPages = mActiveTaskListEntity.getTotalPages();
                    mActiveListExtraTaskResultEntityDatas = (ArrayList<ActiveListExtraTaskResultEntity>) mActiveTaskListEntity.getPaginateData().getExtraActivityTaskResult();
                    // The first successful reply creates the adapter with its page. Later replies
                    // replace the data when they answer a refresh and append to it when they
                    // answer a load-more.
                    if(mActiveListXAdapter == null){
                        mActiveListXAdapter = new ActiveListXAdapter(ActiveSearchActivity.this, mActiveListExtraTaskResultEntityDatas);
                        mSearchRecordLv.setVisibility(View.INVISIBLE);
                        mActiveListXRv.setVisibility(View.VISIBLE);
                        mActiveListXRv.setAdapter(mActiveListXAdapter);
                        mActiveListXAdapter.notifyDataSetChanged();
                    }else{
                        mActiveListXRv.loadMoreComplete();
                        if (mIsRefreshed) {
                            mActiveListXAdapter.resetData(mActiveListExtraTaskResultEntityDatas);
                            // Clearing the flag here means a later reply is treated as an append
                            // unless loadData sets the flag again.
                            mIsRefreshed = false;
                        } else {
                            mActiveListXAdapter.addAll(mActiveListExtraTaskResultEntityDatas);
                            mActiveListXAdapter.notifyDataSetChanged();
                        }
                    }
                    //下拉刷新控件加载更多回调函数
                    mActiveListXRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            mCurrentPageNo++;
                            // When the last page has already been shown, no request is sent; with
                            // mTotalPages 3 and page 3 loaded, the counter moves to 4, is set back
                            // to 3, and the list is marked as having no more data.
                            if(mCurrentPageNo>mTotalPages){
                                mCurrentPageNo = mTotalPages;
                                mActiveListXRv.setNoMore(true);
                                return;
                            }
                            else{
                                mActiveListXRv.setNoMore(false);
                                // Passing false makes the reply append to the current results.
                                loadData(false);
                            }
                        }
                    });
                    //下拉刷新控件刷新回调函数
                    mActiveListXRv.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {

                        @Override
                        public void onRefresh() {
                            // Pulling down reloads page 1 with the same keyword and replaces the
                            // list.
                            loadData(true);

                        }
                    });

                    //设置点击事件
                    mActiveListXAdapter.setOnItemClickListener(new ActiveListXAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ActiveListExtraTaskResultEntity datas) {
                            jumpToDetailPage(datas);
                        }
                    });

                }

            } catch (Exception ex) {

            }

        }

    }

    /**
     * 跳转到详情界面
     */
    public void jumpToDetailPage(ActiveListExtraTaskResultEntity datas) {
        Intent intent;
        // Items the user organizes open the operator detail screen; other items open the teacher
        // or student detail screen, chosen by the current user's dynamic role type.
        if (datas.getOrganizer() == BooleanEnum.True.getValue()) {
            intent = new Intent(this, ActiveDetailOperatorActivity.class);
        } else {
            User currentUser = UserManager.getInstance().getCurrentUser();
            // With no current user, nothing is opened.
            if (currentUser == null) {
                return;
            }
            if (currentUser.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()) {
                intent = new Intent(this, TeacherActivityDetailActivity.class);
            } else {
                intent = new Intent(this, StudentActivityDetailActivity.class);
            }
        }
        // All three detail screens get the same set of extras.
        intent.putExtra("activityId", datas.getActivityId());
        intent.putExtra("taskId",datas.getTaskId());
        intent.putExtra("organizeMode",datas.getOrganizeMode());
        intent.putExtra("memberNum",datas.getMemberNum());
        intent.putExtra("maxMemberNum",datas.getMaxMemberNum());
        intent.putExtra("taskName",datas.getTaskName());
        intent.putExtra("startTime",datas.getStartTime());
        intent.putExtra("endTime",datas.getEndTime());
        intent.putExtra("imageUrl",datas.getImageUrl());
        startActivity(intent);
    }



    private void saveSearchHistory() {
        // The copy is reversed so preferences hold the list oldest first, which is the order
        // initData expects when it reverses it back; duplicates are saved as they are.
        List<String> stored = new ArrayList<String>(mData);
        Collections.reverse(stored);
        mPreference.save("activeSearchResult", stored);
    }

    private List<String> removeSameData(List<String> mListWithSameStr) {
        // Works in place and returns the same list. For each index, it scans from the end back
        // toward that index and removes equal entries; going backwards keeps the remaining indexes
        // valid. For example, ["a","b","a","a"] becomes ["a","b"].
        for (int i = 0; i < mListWithSameStr.size(); i++) {
            for (int j = mListWithSameStr.size() - 1; j > i; j--) {
                if (mListWithSameStr.get(i).equals(mListWithSameStr.get(j))) {
                    mListWithSameStr.remove(j);
                }
            }
        }
        return mListWithSameStr;
    }

    @Override
    public void onClick(View v) {
        // The back button and the layout around it both close the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibtn_active_homepage_back_button:
            case R.id.ll_active_homepage_back:
                finish();
                break;
            default:
                break;
        }
    }
}
