/*
 * Shows the current user's own launched activities as a paged list that can be filtered by
 * category and organize mode. onCreate binds the views and posts two async requests: one for the
 * filter options and one for the first page of the list. Both replies come back through
 * handleMessage, told apart by message.arg1, and arg2 of zero marks success. The options reply
 * installs click handlers that open filter popups; picking an entry updates activityCategoryCode
 * or activityOrganizeModeId and reloads from page one. The list reply either replaces or appends
 * the adapter's rows depending on mIsRefreshed, and the load-more listener advances mCurrentPageNo
 * until it passes mTotalPages. Rows open a detail screen, and the header button and search bar
 * open the launch and search screens.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ActivityCategoryResultListEntity;
import net.ralrivel.project.wisdom.entity.ActivityOrganizeModeResultListEntity;
import net.ralrivel.project.wisdom.entity.LaunchActiveMyActiveToTalEntity;
import net.ralrivel.project.wisdom.entity.LoadConditionListEntity;
import net.ralrivel.project.wisdom.entity.OrganizationResult;
import net.ralrivel.project.wisdom.entity.PaginateDataListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveOrganizationPopWindow;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveSearchActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveTypePopupWindow;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.OperatorActiveIntroductionActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter.LaunchActiveMyActiveAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.DataHolder;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 我的发起
 */
public class MyLaunchActiveActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * 获取筛选条件接口
     */
    private static final int FETCH_CONDITION_LIST = 590358;
    /**
     * Request codes passed to WisdomHttpUtil and matched against message.arg1 in handleMessage, so
     * the options reply can be told apart from a list-page reply.
     */
    protected static final int FETCH_PAGINATE_DATA_LIST = 590739;

    /**
     * 限制开始页码
     */
    private int mCurrentPageNo = 1;

    /**
     * Category filter tab: the up arrow and blue text show while its popup is open, and the down
     * arrow and gray text show otherwise.
     */
    private LinearLayout mClassifyLl;

    private ImageView mClassifyUpIv;

    private ImageView mClassifyDownIv;

    private TextView mClassifyTv;

    /**
     * Organize-mode filter tab, with the same arrow and color states as the category tab.
     */
    private LinearLayout mOrganizationalLl;

    private ImageView mOrganizationalUpIv;

    private ImageView mOrganizationalDownIv;

    private TextView mOrganizationalTv;

    /**
     * Filters sent with every request. They are null until the user first picks an entry, and
     * become an empty string when the leading "all" entry is picked.
     */
    private String activityOrganizeModeId;

    private String activityCategoryCode;

    /**
     * Anchor view that both filter popups are shown against.
     */
    private LinearLayout mPopWindowTopLl;

    private ActiveTypePopupWindow mPopWindow;

    private XRecyclerView mActiveListXRv;
    /**
     * Created from the first non-empty page and kept afterwards; later pages either replace or
     * extend its rows.
     */
    private LaunchActiveMyActiveAdapter mActiveListXAdapter;

    /**
     * Page count from the latest successful list reply; the load-more listener does not request
     * pages beyond it.
     */
    private int mTotalPages;

    /**
     * True when the pending list request should replace the rows from page one, and false when it
     * is a load-more whose rows are appended.
     */
    private boolean mIsRefreshed;

    /**
     * 判断是不是条件查询
     */
    private boolean mIsSearchCondition = false;

    private LinearLayout mActiveSearchLl;

    /**
     * Placeholder shown in place of the list when there is nothing to display or a request fails.
     */
    private LinearLayout mNoData;

    /**
     * 筛选条件
     */
    private LoadConditionListEntity mLoadConditionListEntity;

    /**
     * initView must run before either request is sent, because loadData calls setNoMore on the
     * recycler view. onResume runs right after this method and calls loadData(true) again, so a
     * fresh start posts two first-page requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_launch_active);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.launch_active_launch_my));
        getRightBtn().setText(getString(R.string.launch_active_launch));
        mDivideLine.setVisibility(View.GONE);
        initView();
        initData();
        loadClassify();
        loadData(true);
    }

    @Override
    protected void onStart() {
        // This runs on every start, including each return from a screen opened here, so the values
        // under the keys below are dropped from the shared DataHolder at that point.
        super.onStart();
        // 清除暂存的数据
        DataHolder.getInstance().remove("activeData");
        DataHolder.getInstance().remove("activityId");
        DataHolder.getInstance().remove("tags");
        DataHolder.getInstance().remove("activityUserScopeList");
        DataHolder.getInstance().remove("mDesignatedRangeList");
        DataHolder.getInstance().remove("applyrange");
        DataHolder.getInstance().remove("scoreModel");
        DataHolder.getInstance().remove("hasSubActivity");
        DataHolder.getInstance().remove("certificateName");
        DataHolder.getInstance().remove("rewardTime");
        DataHolder.getInstance().remove("templeteId");
        DataHolder.getInstance().remove("hasCertificate");
        DataHolder.getInstance().remove("mStuNum");
        DataHolder.getInstance().remove("firstSave");
        DataHolder.getInstance().remove("activeAudit");
    }

    private void initView() {
        mBackLl.setOnClickListener(this);
        mClassifyLl = (LinearLayout) findViewById(R.id.ll_launch_active_classify);
        mClassifyUpIv = (ImageView) findViewById(R.id.iv_launch_active_classify_up);
        mClassifyDownIv = (ImageView) findViewById(R.id.iv_launch_active_classify_down);
        mClassifyTv = (TextView) findViewById(R.id.tv_launch_active_classify_my);

        mOrganizationalLl = (LinearLayout) findViewById(R.id.ll_launch_active_organizational_units);
        mOrganizationalUpIv = (ImageView) findViewById(R.id.iv_launch_active_organizational_units_up);
        mOrganizationalDownIv = (ImageView) findViewById(R.id.iv_launch_active_organizational_units_down);
        mOrganizationalTv = (TextView) findViewById(R.id.tv_launch_active_organizational);

        // These tabs point at this activity's onClick, which has no case for them. The options
        // reply later replaces both listeners.
        mClassifyLl.setOnClickListener(this);
        mOrganizationalLl.setOnClickListener(this);

        mActiveSearchLl = (LinearLayout) findViewById(R.id.ll_launch_active_search);
        mActiveSearchLl.setOnClickListener(this);

        mPopWindowTopLl = (LinearLayout) findViewById(R.id.ll_launch_active_bottom);

        mActiveListXRv = (XRecyclerView) findViewById(R.id.rv_launch_active);

        mActiveListXRv.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off, so the list only grows by loading more at the bottom. Filter
        // changes and onResume reset it to page one.
        mActiveListXRv.setPullRefreshEnabled(false);

        //启用加载更多功能
        mActiveListXRv.setLoadingMoreEnabled(true);
        mActiveListXRv.setLoadingMoreProgressStyle(22);

        mNoData = (LinearLayout) findViewById(R.id.ll_launch_active_no_data);
    }

    /***
     * 载入分类
     */
    public void loadClassify() {
        // Requests the category and organize-mode options for the current user. It also sends the
        // current filters and page number with a page size of 10. When no user is logged in,
        // userId is sent as null.
        Map<String, String> loadQueryMap = new HashMap<String, String>();
        User user = UserManager.getInstance().getCurrentUser();
        loadQueryMap.put("userId", ((user != null) ? user.getUserId() : null));
        loadQueryMap.put("activityCategoryCode", activityCategoryCode);
        loadQueryMap.put("activityOrganizeModeId", activityOrganizeModeId);
        loadQueryMap.put("pageNo", String.valueOf(mCurrentPageNo));
        loadQueryMap.put("pageSize", String.valueOf(10));
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply reaches handleMessage with arg1 set to FETCH_CONDITION_LIST, and the loading
        // dialog shown above is cancelled there.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_CONDITIONLIST, "1.0", loadQueryMap,
            getActivityHandler(this), FETCH_CONDITION_LIST, LoadConditionListEntity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from any screen opened here fetches the list again from the first page.
        loadData(true);
    }

    /**
     * 载入活动默认所有数据
     * 
     * @param isRefresh
     */
    private void loadData(boolean isRefresh) {
        // A refresh resets to page one and re-enables load-more, which setNoMore(true) turns off
        // once the last page is passed. For a load-more call, the listener has already advanced
        // mCurrentPageNo.
        mIsRefreshed = isRefresh;
        if (mIsRefreshed) {
            mCurrentPageNo = 1;
            // 设置可上拉或者能加载数据
            mActiveListXRv.setNoMore(false);
        }

        Map<String, String> loadQueryMap = new HashMap<String, String>();
        loadQueryMap.put("activityCategoryCode", activityCategoryCode);
        // Here the organize-mode filter goes out under the key organizeMode, while loadClassify
        // sends it as activityOrganizeModeId.
        loadQueryMap.put("organizeMode", activityOrganizeModeId);
        loadQueryMap.put("userId", getCurrentUserId());
        loadQueryMap.put("pageNo", String.valueOf(mCurrentPageNo));
        loadQueryMap.put("pageSize", String.valueOf(10));
        loadQueryMap.put("taskName", "");
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_OPERATION_LIST_PAGING_URI, "1.0",
            loadQueryMap, getActivityHandler(this), FETCH_PAGINATE_DATA_LIST, LaunchActiveMyActiveToTalEntity.class);
    }

    @Override
    public void handleMessage(Message message, Activity activity) {
        // The dialog is cancelled for every reply, whichever request it belongs to, before the
        // reply is routed by its request code.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (message.arg1) {
        case FETCH_CONDITION_LIST:
            loadConditonListData(message);
            break;
        case FETCH_PAGINATE_DATA_LIST:
            loadMyLaunchActiveData(message);
            break;
        default:
            break;
        }
    }

    /**
     * 载入搜索数据
     * 
     * @param message
     */
    public void loadConditonListData(Message message) {
        // A failed options request shows the placeholder only if no list has been shown yet, so a
        // list that is already on screen stays.
        if (message.arg2 != 0) {
            if (mActiveListXAdapter == null) {
                mNoData.setVisibility(View.VISIBLE);
                mActiveListXRv.setVisibility(View.INVISIBLE);
            }
        } else {
            try {
                mLoadConditionListEntity = (LoadConditionListEntity) message.obj;

                if (mLoadConditionListEntity == null) {
                    return;
                }

                // 如果返回的数据是null或没有数据，则不再往下执行
                if (mLoadConditionListEntity.getActivityCategoryResultList() == null
                    || mLoadConditionListEntity.getActivityCategoryResultList().isEmpty()) {
                    return;
                }

                mNoData.setVisibility(View.INVISIBLE);
                mActiveListXRv.setVisibility(View.VISIBLE);

                // A copy of the categories taken now. The click handler below indexes into this
                // copy, but it reads the names again from mLoadConditionListEntity at click time.
                final List<ActivityCategoryResultListEntity> categoryResultListEntity = new ArrayList<ActivityCategoryResultListEntity>();
                categoryResultListEntity.addAll(mLoadConditionListEntity.getActivityCategoryResultList());

                // Replaces the listener set in initView, so tapping the category tab does nothing
                // useful until this reply arrives.
                mClassifyLl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final ArrayList<String> classifyNames = new ArrayList<String>();
                        for (int i = 0; i < mLoadConditionListEntity.getActivityCategoryResultList().size(); i++) {
                            classifyNames.add(mLoadConditionListEntity.getActivityCategoryResultList().get(i)
                                .getActivityCategoryName());
                        }
                        // "全部" 置顶
                        classifyNames.add(0, String.format(getString(R.string.active_homepage_classify_all)));

                        // The names list has "all" at index 0, so each popup position is one ahead
                        // of the category list, and selectClassify subtracts one.
                        selectClassify(categoryResultListEntity, classifyNames);
                    }
                });

                // 遍历活动组织形式列表 数据
                final ArrayList<String> organizaCode = new ArrayList<String>();
                final ArrayList<String> organizaName = new ArrayList<String>();

                // Both lists get "all" prepended below, so a popup position indexes both directly.
                // For example, with modes A and B, position 2 gives B's code and name. If the
                // organize-mode list is null, this loop throws and the catch below swallows the
                // exception, so the tab keeps its earlier listener.
                for (int i = 0; i < mLoadConditionListEntity.getActivityOrganizeModeResultList().size(); i++) {
                    organizaCode.add(mLoadConditionListEntity.getActivityOrganizeModeResultList().get(i)
                        .getActivityOrganizeModeId());
                    organizaName.add(mLoadConditionListEntity.getActivityOrganizeModeResultList().get(i)
                        .getActivityOrganizeModeName());
                }

                // "全部" 置顶
                organizaCode.add(0, "0");
                organizaName.add(0, String.format(getString(R.string.active_homepage_classify_all)));

                mOrganizationalLl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectOrganizational(organizaCode, organizaName);
                    }
                });
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    private ActiveOrganizationPopWindow mOrganizationPopWindow;

    /**
     * 组织形式
     */
    private void selectOrganizational(final ArrayList<String> organizaCode, final ArrayList<String> organizaName) {
        // Pairs each code with the name at the same position into OrganizationResult items for the
        // popup. Both lists must have the same length, which is how loadConditonListData builds
        // them.
        final ArrayList<OrganizationResult> organizations = new ArrayList<OrganizationResult>();
        for (int i = 0; i < organizaName.size(); i++) {
            OrganizationResult organization = new OrganizationResult();
            organization.setOrgCode(organizaCode.get(i));
            organization.setName(organizaName.get(i));
            organizations.add(organization);
        }

        // A new popup is built on each tap, and the field holds only the latest one.
        mOrganizationPopWindow = new ActiveOrganizationPopWindow(this, organizaName, organizations, "");
        mOrganizationPopWindow.showPopupWindow(mPopWindowTopLl);
        // 点击后，把图标设置成向上图标
        mOrganizationalUpIv.setVisibility(View.VISIBLE);
        mOrganizationalDownIv.setVisibility(View.GONE);
        mOrganizationalTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        // 注册回调监听 
        mOrganizationPopWindow.setOnChildClickListener(new ActiveOrganizationPopWindow.OnChildClickListener() {

            @Override
            public void onItemClick(int viewId) {
                mOrganizationalDownIv.setVisibility(View.VISIBLE);
                mOrganizationalUpIv.setVisibility(View.GONE);
                mOrganizationalTv.setTextColor(getResources().getColor(R.color.gray_666666));
                // Position 0 is the prepended "all" entry. It clears the filter to an empty string
                // rather than the "0" code stored at that position, and it does not set
                // mIsSearchCondition.
                if (viewId == 0) {
                    mOrganizationalTv.setText(String.format(getString(R.string.active_homepage_classify_all)));
                    activityOrganizeModeId = "";
                    loadData(true);
                } else {
                    // Any other position selects that mode and marks the reload as a filtered
                    // query, so an empty result clears the list instead of leaving the old rows.
                    activityOrganizeModeId = organizaCode.get(viewId);
                    mOrganizationalTv.setText(organizaName.get(viewId));

                    // 标记为条件查询，执行加载
                    mIsSearchCondition = true;
                    activityOrganizeModeId = organizaCode.get(viewId);
                    loadData(true);
                }
            }
        });

        // Dismissing without a choice restores the down arrow, but with a darker gray than a
        // choice uses.
        mOrganizationPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mOrganizationalDownIv.setVisibility(View.VISIBLE);
                mOrganizationalUpIv.setVisibility(View.GONE);
                mOrganizationalTv.setTextColor(getResources().getColor(R.color.gray_444444));
            }
        });
    }

    /**
     * 选择分类
     * 
     * @param categoryResultListEntity
     * @param classifyNames
     */
    private void selectClassify(final List<ActivityCategoryResultListEntity> categoryResultListEntity,
        ArrayList<String> classifyNames) {
        // classifyNames holds "all" followed by the category names, so it matches
        // categoryResultListEntity shifted by one.
        mPopWindow = new ActiveTypePopupWindow(this, classifyNames);
        mPopWindow.showPopupWindow(mPopWindowTopLl);
        // 点击后，把图标设置成向上图标
        mClassifyUpIv.setVisibility(View.VISIBLE);
        mClassifyDownIv.setVisibility(View.GONE);
        mClassifyTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        mPopWindow.setOnChildClickListener(new ActiveTypePopupWindow.OnChildClickListener() {

            @Override
            public void onItemClick(int viewId) {

                mClassifyDownIv.setVisibility(View.VISIBLE);
                mClassifyUpIv.setVisibility(View.GONE);
                mClassifyTv.setTextColor(getResources().getColor(R.color.gray_666666));
                // Position 0 clears the category filter. Position n uses the category at n - 1, so
                // position 1 picks the first category.
                if (viewId == 0) {
                    mClassifyTv.setText(String.format(getString(R.string.active_homepage_classify_all)));
                    activityCategoryCode = "";
                    loadData(true);
                } else {
                    mClassifyTv.setText(categoryResultListEntity.get(viewId - 1).getActivityCategoryName());
                    activityCategoryCode = categoryResultListEntity.get(viewId - 1).getActivityCategoryCode();
                    mIsSearchCondition = true;
                    loadData(true);
                }
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mClassifyDownIv.setVisibility(View.VISIBLE);
                mClassifyUpIv.setVisibility(View.GONE);
                mClassifyTv.setTextColor(getResources().getColor(R.color.gray_444444));

            }
        });
    }

    /**
     * Handles a list-page reply. On failure, message.obj is a String shown as a toast. A failed
     * load-more also moves mCurrentPageNo back by one, so the same page is requested on the next
     * pull.
     */
    private void loadMyLaunchActiveData(Message message) {

        // 如果返回的不是成功标识，就弹出消息
        if (message.arg2 != 0) {
            Toast.makeText(this, (String) message.obj, Toast.LENGTH_SHORT).show();
            if (!mIsRefreshed) {
                mCurrentPageNo--;
                mActiveListXRv.loadMoreComplete();
            }
            // 没有数据，把有数据的布局隐藏
            mNoData.setVisibility(View.VISIBLE);
            // Any failure, even of a load-more, swaps the list for the placeholder.
            mActiveListXRv.setVisibility(View.INVISIBLE);
        } else {
            //如果返回的不是 空就开始处理数据
            try {
                LaunchActiveMyActiveToTalEntity totalEntity = (LaunchActiveMyActiveToTalEntity) message.obj;
                // A null reply body and a null activity list both show the placeholder and stop
                // here.
                if (totalEntity == null) {
                    mActiveListXRv.setVisibility(View.INVISIBLE);
                    // 没有数据，把有数据的布局隐藏
                    mNoData.setVisibility(View.VISIBLE);

                    return;
                }

                // 先定义一个  集合承接 返回 的数据
                List<PaginateDataListEntity> activityList = new ArrayList<PaginateDataListEntity>();
                // 返回数据里面是否有活动列表数据。  如果有就赋值，没有就显示无数据布局
                if (totalEntity.getActivityList() == null) {
                    mActiveListXRv.setVisibility(View.INVISIBLE);
                    // 没有数据，把有数据的布局隐藏
                    mNoData.setVisibility(View.VISIBLE);
                    return;
                } else {
                    activityList = totalEntity.getActivityList();
                    // 如果返回的数据， 也是空的话
                    if (activityList == null) {
                        mActiveListXRv.setVisibility(View.INVISIBLE);
                        // 没有数据，把有数据的布局隐藏
                        mNoData.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        // 有数据，把无数据的布局隐藏
                        mNoData.setVisibility(View.INVISIBLE);
                        mActiveListXRv.setVisibility(View.VISIBLE);

                        // The total page count is read before the empty check, and the list is
                        // made visible even if the page then turns out to be empty.
                        mTotalPages = totalEntity.getTotalPageCount();
                    }
                }

                // An empty page stops the load-more spinner. Existing rows are cleared only for a
                // filtered query, so an empty load-more page leaves them in place.
                if (activityList == null || activityList.isEmpty()) {
                    mActiveListXRv.loadMoreComplete();
                    if (mIsSearchCondition) {
                        if (mActiveListXAdapter != null) {
                            mActiveListXAdapter.resetData(new ArrayList<PaginateDataListEntity>());
                            mActiveListXAdapter.notifyDataSetChanged();
                        }
                        mIsSearchCondition = false;
                    }
                    return;
                }

                // 设置列表 adapter 数据
                if (mActiveListXAdapter == null) {
                    // The first non-empty page creates the adapter with that list as its rows;
                    // mIsRefreshed is not cleared on this path.
                    mActiveListXAdapter = new LaunchActiveMyActiveAdapter(this, activityList);
                    mActiveListXRv.setAdapter(mActiveListXAdapter);
                } else {
                    // 隐藏数据 加载模块
                    mActiveListXRv.loadMoreComplete();

                    // A refresh replaces all rows and a load-more appends them. Both flags are
                    // cleared only once a refresh has been applied to an existing adapter.
                    if (mIsRefreshed) {
                        mActiveListXAdapter.resetData(activityList);
                        mActiveListXAdapter.notifyDataSetChanged();
                        mIsRefreshed = false;

                        if (mIsSearchCondition) {
                            mIsSearchCondition = false;
                        }

                    } else {

                        mActiveListXAdapter.addAll(activityList);
                    }
                }

                // 设置上拉加载， 事件监听
                mActiveListXRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {

                    // The listener is registered again after every successful non-empty reply,
                    // replacing the previous one. Example: with mTotalPages 3 and page 3 shown,
                    // the next pull makes the page 4. That is clamped back to 3 and the footer is
                    // set to no more. Below the total, the next page is requested with
                    // loadData(false).
                    @Override
                    public void onLoadMore() {
                        // 自增，请求数据页码加 1
                        mCurrentPageNo++;

                        // 超过总页数则不再加载
                        if (mCurrentPageNo > mTotalPages) {

                            mCurrentPageNo = mTotalPages;

                            //并且加载到底不可以加载更多
                            mActiveListXRv.setNoMore(true);

                        } else {
                            // 如果数据页码还没有超过，就执行一次 加载数据
                            loadData(false);
                        }
                    }
                });

                // 设置条目监听，点击列表条目后跳转到活动详情
                mActiveListXAdapter
                    .setOnItemClickListener(new LaunchActiveMyActiveAdapter.OnItemClickListener() {

                        // Opens the detail screen for the tapped row. It passes the row's task id,
                        // activity id, task name as className and image url, plus a marker telling
                        // that screen the user came from this list.
                        @Override
                        public void onItemClick(PaginateDataListEntity data) {

                            // 发起" 我的 - > 活动详情
                            Intent toActiveDetail = new Intent(MyLaunchActiveActivity.this, OperatorActiveIntroductionActivity.class);
                            toActiveDetail.putExtra("taskId", data.getTaskId());
                            toActiveDetail.putExtra("activityId", data.getActivityId());

                            toActiveDetail.putExtra("className", data.getTaskName());
                            // 发起 - 我的 列表
                            toActiveDetail.putExtra("myLaunchActive", "myLaunchActive");
                            toActiveDetail.putExtra("headerImageUrl", data.getImageUrl());

                            MyLaunchActiveActivity.this.startActivity(toActiveDetail);
                        }
                    });

                // 刷新列表数据
                mActiveListXAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // 如果捕获到异常就打印出来
                e.printStackTrace();
            }
        }
    }

    /**
     * super.onClick runs first for every click. After that, the right header button opens the
     * launch home screen, and the search bar opens the search screen marked as coming from this
     * list.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.base_header_right_btn:
            // 进入发起
            Intent toLanchActivity = new Intent(this, LaunchActiveHomeActivity.class);
            startActivity(toLanchActivity);
            break;
        case R.id.ll_launch_active_search:
            // 首页 - 搜索
            Intent toSearch = new Intent(this, ActiveSearchActivity.class);
            // 标记来自 我的发起
            toSearch.putExtra("myLaunchActive", "myLaunchActive");
            startActivity(toSearch);
            break;

        default:
            break;
        }
    }

    private void initData() {

    }
}
