/*
 * Runs the home screen for campus activities: a banner carousel, a row of activity categories, a
 * recommended-interest list and expandable channel columns. Startup requests banners and
 * categories. That reply builds the banner, puts an all-categories entry first, and triggers the
 * index request for the chosen category, which fills the recommended list and the columns. Every
 * network reply arrives on one shared Handler and is routed by the request id in arg1; a nonzero
 * arg2 marks a failure, with the error text in obj. Shared fields such as the current category
 * code, the expand flags and the pending column tie later requests to the state left by earlier
 * replies.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.IndexActivityCategoryResultEntity;
import net.ralrivel.project.wisdom.entity.IndexActivityChannelTaskResultEntity;
import net.ralrivel.project.wisdom.entity.IndexActivityTaskListResultEntity;
import net.ralrivel.project.wisdom.entity.IndexAdvertisementTopListResultEntity;
import net.ralrivel.project.wisdom.entity.IndexAdvertisementTopResultEntity;
import net.ralrivel.project.wisdom.entity.IndexExtraActivityTaskResultEntity;
import net.ralrivel.project.wisdom.entity.IndexInterestTagResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.main.adapter.ActivityListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.main.adapter.ActivityTagListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.main.adapter.ActivityTypeListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.main.adapter.ColumnListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.main.adapter.ViewPagerAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveHomePageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.MineActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.activehomepagesign.ActiveSignActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.transcript.TranscriptActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ActivityHomeActivity extends SubFragmentActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {


    /**
     * Holds this activity as the Context for toasts and intents built inside anonymous listeners;
     * it is set first thing in onCreate.
     */
    private ActivityHomeActivity mInstance;

    private AppBarLayout mAppBar;
    private LinearLayout mBackLl;
    private ImageButton mBackBtn;
    private TextView mTitleTv;
    private Button mSelectAllBtn;

    private ImageView mBannerDefaultPlaceholder;
    private RelativeLayout mBannerContainerRl;
    private ViewPager mBannerVp;
    private LinearLayout mDotContainerLl;


    private LinearLayout mMyActivityLl;
    private LinearLayout mGrowUpRecordLl;
    private LinearLayout mSignUpLl;


    private RecyclerView mActivityTypeRv;

    /**
     * Category code sent with every task request. It is null until the category reply arrives, is
     * then set to the first entry's code (the inserted all-categories entry, code 0), and changes
     * on each category tap.
     */
    private String mCurrentActivityCategoryCode;

    //泡泡
    private ImageView tips[];

    /**
     * Created once by scheduleAdTimer and cancelled in onDestroy; while it is non-null, a second
     * carousel timer is not started.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask;


    /**
     * Holds the banner pages; the auto-advance handler reads its page count to know when to wrap.
     */
    private ViewPagerAdapter mBannerAdapter;

    private Button mInterestSettingBtn;
    private RecyclerView mRecommendedInterestRv;

    private ActivityListAdapter mRecommendedInterestAdapter;
    private LinearLayout mRecommendedInterestArrowLl;
    private TextView mRecommendedInterestArrowTv;
    private ImageView mRecommendedInterestArrowIv;
    /**
     * True while the recommended list is expanded to five rows; expandRecommendedInterest flips it
     * and picks the row limit, label and arrow from it.
     */
    private boolean mRecommendedInterestArrow = false;

    /**
     * True once the five-row list has been fetched for the current category. It is reset after
     * each index reload, so the next expand fetches again.
     */
    private boolean mRecommendedInterestHasExpand = false;

    private LinearLayout mRecommendedInterestDataLl;
    private RelativeLayout mRecommendedInterestNoDataRl;

    private RecyclerView mColumnRv;
    private ColumnListAdapter mColumnListAdapter;
    /**
     * Column whose tasks are being fetched, kept so a failed reply can undo the expand state that
     * onItemExpand set before sending the request.
     */
    private IndexActivityChannelTaskResultEntity mPendingChannelTask;

    /**
     * Hides the base-class header controls, binds the views and starts the banner/category
     * request. The first index request is sent from that request's reply, not from here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(true, R.layout.activity_activity_home);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        initView();

        //默认查询所有
        loadBannerActivityTypeData();
    }

    /**
     * Binds views and click targets. The two vertical lists turn off nested scrolling so they move
     * with the outer collapsing layout instead of scrolling on their own.
     */
    private void initView() {
        mAppBar = (AppBarLayout) findViewById(R.id.activity_home_app_bar);
        mBackLl = (LinearLayout) findViewById(R.id.activity_home_back_ll);
        mBackLl.setOnClickListener(this);
        mBackBtn = (ImageButton) findViewById(R.id.activity_home_back_btn);
        mTitleTv = (TextView) findViewById(R.id.activity_home_title_tv);

        mSelectAllBtn = (Button) findViewById(R.id.activity_home_select_all_btn);
        mSelectAllBtn.setOnClickListener(this);

        mBannerDefaultPlaceholder = (ImageView) findViewById(R.id.banner_default_image_iv);
        mBannerContainerRl = (RelativeLayout) findViewById(R.id.banner_vp_container_rl);
        mBannerVp = (ViewPager) findViewById(R.id.banner_vp);
        mDotContainerLl = (LinearLayout) findViewById(R.id.dot_container_ll);
        mMyActivityLl = (LinearLayout) findViewById(R.id.activity_home_my_activity_ll);
        mMyActivityLl.setOnClickListener(this);
        mGrowUpRecordLl = (LinearLayout) findViewById(R.id.activity_home_grow_up_record_ll);
        mGrowUpRecordLl.setOnClickListener(this);
        mSignUpLl = (LinearLayout) findViewById(R.id.activity_home_sign_up_ll);
        mSignUpLl.setOnClickListener(this);
        mActivityTypeRv = (RecyclerView) findViewById(R.id.activity_home_activity_type_rv);
        mActivityTypeRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mInterestSettingBtn = (Button) findViewById(R.id.activity_home_interest_setting_btn);
        mInterestSettingBtn.setOnClickListener(this);
        mRecommendedInterestRv = (RecyclerView) findViewById(R.id.activity_home_recommended_interest_rv);
        mRecommendedInterestRv.setLayoutManager(new LinearLayoutManager(this));
        mRecommendedInterestRv.setHasFixedSize(true);
        mRecommendedInterestRv.setNestedScrollingEnabled(false);
        mRecommendedInterestArrowLl = (LinearLayout) findViewById(R.id.activity_home_recommended_interest_arrow_ll);
        mRecommendedInterestArrowLl.setOnClickListener(this);
        mRecommendedInterestArrowTv = (TextView) findViewById(R.id.activity_home_recommended_interest_arrow_tv);
        mRecommendedInterestArrowIv = (ImageView) findViewById(R.id.activity_home_recommended_interest_arrow_iv);
        mRecommendedInterestDataLl = (LinearLayout) findViewById(R.id.activity_home_recommended_interest_data_ll);
        mRecommendedInterestNoDataRl = (RelativeLayout) findViewById(R.id.activity_home_recommended_interest_no_data_rl);
        mColumnRv = (RecyclerView) findViewById(R.id.activity_home_column_rv);
        mColumnRv.setLayoutManager(new LinearLayoutManager(this));
        mColumnRv.setHasFixedSize(true);
        mColumnRv.setNestedScrollingEnabled(false);
    }

    /**
     * Requests banner ads and activity categories for the current user; the handler routes the
     * reply by request id to loadBannerActivityTypeResultData.
     */
    private void loadBannerActivityTypeData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_INDEXADVERTISEMENTTOPLIST_URI,
                "1.0", params, handler,
                Vars.EXTRA_ACTIVITY_INDEXADVERTISEMENTTOPLIST_REQUEST, IndexAdvertisementTopListResultEntity.class);
    }

    /**
     * Fetches index data for one category and asks for a single recommended row. An empty code
     * returns before the loading dialog appears, which covers onResume running before the category
     * reply has set the code.
     */
    private void loadIndexTaskData(String categoryCode) {
        if (StringUtil.isEmpty(categoryCode)) {
            return;
        }

        LoadingProgressDialog.showLoadingProgressDialog(ActivityHomeActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().getCurrentUserId());
        params.put("categoryCode", categoryCode);
        params.put("limit", String.valueOf(1));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_INDEXTASKLIST_URI,
                "2.1", params, handler,
                Vars.EXTRA_ACTIVITY_INDEXTASKLIST_REQUEST, IndexActivityTaskListResultEntity.class);
    }

    /**
     * Handles the banner/category reply. On success the banner is built only when ads exist. A
     * checked all-categories entry with code 0 is then put at index 0, even when the server sent
     * no categories, so the row always has at least that entry.
     */
    private void loadBannerActivityTypeResultData(Message msg) {
        if (msg.arg2 != 0) {
            String failedMessage = (String) msg.obj;
            Toast.makeText(mInstance, failedMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                IndexAdvertisementTopListResultEntity result = (IndexAdvertisementTopListResultEntity) msg.obj;
                if (result == null) {
                    return;
                }
                List<IndexAdvertisementTopResultEntity> indexAdvertisementTopResultEntityList = result.getIndexAdvertisementTopResultEntityList();
                if (indexAdvertisementTopResultEntityList != null && !indexAdvertisementTopResultEntityList.isEmpty()) {
                    initBanner(indexAdvertisementTopResultEntityList);
                }

                List<IndexActivityCategoryResultEntity> activityCategoryResultList = result.getActivityCategoryResultList();
                if (activityCategoryResultList == null) {
                    activityCategoryResultList = new ArrayList<>();
                }
                activityCategoryResultList.add(0, new IndexActivityCategoryResultEntity("全部", "0", true));

                final ActivityTypeListAdapter activityTypeListAdapter = new ActivityTypeListAdapter(this, activityCategoryResultList);
                activityTypeListAdapter.setOnItemClickListener(new ActivityTypeListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(IndexActivityCategoryResultEntity data) {
                        // Marks only the tapped code as checked. For example, tapping code 3 among
                        // codes 0, 3 and 5 leaves 0 and 5 unchecked; the index data is then
                        // reloaded for code 3.
                        List<IndexActivityCategoryResultEntity> dataList = activityTypeListAdapter.getDataList();
                        for (IndexActivityCategoryResultEntity item : dataList) {
                            if (data.getCode().equals(item.getCode())) {
                                item.setChecked(true);
                            } else {
                                item.setChecked(false);
                            }
                        }
                        activityTypeListAdapter.notifyDataSetChanged();
                        //切换了活动类型，由于推荐兴趣和栏目是两个接口请求，所以需要重新查询首页第一数据和处于张开状态数据
                        mCurrentActivityCategoryCode = data.getCode();
                        loadIndexTaskData(mCurrentActivityCategoryCode);
                    }
                });
                mActivityTypeRv.setAdapter(activityTypeListAdapter);

                // Index 0 is the inserted entry here, so the first index request always uses code
                // 0.
                mCurrentActivityCategoryCode = activityCategoryResultList.get(0).getCode();

                loadIndexTaskData(mCurrentActivityCategoryCode);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the index reply: it dismisses the dialog, then refreshes the one-row recommended
     * list and the columns for the current category.
     */
    private void loadIndexTaskResultData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String failedMessage = (String) msg.obj;
            Toast.makeText(mInstance, failedMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                IndexActivityTaskListResultEntity result = (IndexActivityTaskListResultEntity) msg.obj;
                if (result == null) {
                    return;
                }
                List<IndexExtraActivityTaskResultEntity> indexInterestExtraActivityTaskList = result.getIndexInterestExtraActivityTaskList();
                loadRecommendedInterestData(indexInterestExtraActivityTaskList);
                // The five-row data belonged to the previous load, so the fetched flag is cleared.
                // If the list was open, expandRecommendedInterest flips it closed, so after any
                // reload the list shows one row and the arrow offers to expand.
                mRecommendedInterestHasExpand = false;
                if (mRecommendedInterestArrow) {
                    expandRecommendedInterest();
                }

                List<IndexActivityChannelTaskResultEntity> indexActivityChannelTaskResultList = result.getIndexActivityChannelTaskResultList();
                loadColumnData(indexActivityChannelTaskResultList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the empty placeholder for a null or empty list. Otherwise it builds the adapter on
     * first use and later only swaps its data, so the click listener is attached once.
     */
    private void loadRecommendedInterestData(List<IndexExtraActivityTaskResultEntity> data) {
        if (data == null || data.isEmpty()) {
            mRecommendedInterestDataLl.setVisibility(View.GONE);
            mRecommendedInterestNoDataRl.setVisibility(View.VISIBLE);
        } else {
            mRecommendedInterestDataLl.setVisibility(View.VISIBLE);
            mRecommendedInterestNoDataRl.setVisibility(View.GONE);

            if (mRecommendedInterestAdapter == null) {
                mRecommendedInterestAdapter = new ActivityListAdapter(this, data);
                mRecommendedInterestAdapter.setOnItemClickListener(new ActivityListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(IndexExtraActivityTaskResultEntity data) {
                        toActivityDetail(data);
                    }
                });
                mRecommendedInterestRv.setAdapter(mRecommendedInterestAdapter);
            } else {
                mRecommendedInterestAdapter.resetDataList(data);
            }
        }
    }

    /**
     * Builds the column adapter once and afterwards only swaps its rows. Each expand tap flips the
     * item's expand flag first. A column whose tasks were already fetched just redraws; a first
     * expand marks the column fetched, remembers it as pending and requests its tasks.
     */
    private void loadColumnData(List<IndexActivityChannelTaskResultEntity> data) {
        if (mColumnListAdapter == null) {
            mColumnListAdapter = new ColumnListAdapter(this, data);
            mColumnListAdapter.setOnItemExpandListener(new ColumnListAdapter.OnItemExpandListener() {
                @Override
                public void onItemExpand(IndexActivityChannelTaskResultEntity data) {
                    //控制点击一次只变一次状态
                    if (data == null) {
                        return;
                    }
                    data.setExpand(!data.isExpand());
                    if (data.hasExpand()) {
                        mColumnListAdapter.notifyDataSetChanged();
                    } else {
                        // Set before the request, so a second tap while the request is in flight
                        // only toggles and redraws instead of sending another request.
                        data.setHasExpand(true);
                        mPendingChannelTask = data;
                        loadChannelTaskList(data.getActivityChannelCode(), data.getActivityOrgLevelCodes());
                    }
                }
            });
            mColumnRv.setAdapter(mColumnListAdapter);
        } else {
            mColumnListAdapter.resetDataList(data);
            mColumnListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the five-row recommended reply triggered by the first arrow tap. After the rows load
     * it expands the list, which switches the adapter limit to five.
     */
    private void loadRecommendedInterestTaskListData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String failedMessage = (String) msg.obj;
            Toast.makeText(mInstance, failedMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                IndexActivityTaskListResultEntity result = (IndexActivityTaskListResultEntity) msg.obj;
                if (result == null) {
                    return;
                }
                List<IndexExtraActivityTaskResultEntity> indexInterestExtraActivityTaskList = result.getIndexInterestExtraActivityTaskList();
                loadRecommendedInterestData(indexInterestExtraActivityTaskList);

                expandRecommendedInterest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles one column's task reply. On failure the pending column's fetched flag is cleared and
     * its expand flag flipped back, which undoes the tap so the next tap fetches again. On success
     * only the first returned channel is used: its tasks are copied onto every adapter row with
     * the same channel code, then the list redraws.
     */
    private void loadChannelTaskListData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            if (mPendingChannelTask != null) {
                mPendingChannelTask.setHasExpand(false);
                mPendingChannelTask.setExpand(!mPendingChannelTask.isExpand());
                mPendingChannelTask = null;
            }
            String failedMessage = (String) msg.obj;
            Toast.makeText(mInstance, failedMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                IndexActivityTaskListResultEntity result = (IndexActivityTaskListResultEntity) msg.obj;
                if (result == null) {
                    return;
                }
                List<IndexActivityChannelTaskResultEntity> indexActivityChannelTaskResultList = result.getIndexActivityChannelTaskResultList();
                if (indexActivityChannelTaskResultList == null || indexActivityChannelTaskResultList.isEmpty()) {
                    return;
                }
                IndexActivityChannelTaskResultEntity channelTask = indexActivityChannelTaskResultList.get(0);
                if (channelTask == null) {
                    return;
                }
                if (mColumnListAdapter == null) {
                    return;
                }
                List<IndexActivityChannelTaskResultEntity> dataList = mColumnListAdapter.getDataList();
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                for (IndexActivityChannelTaskResultEntity item : dataList) {
                    String activityChannelCode = item.getActivityChannelCode();
                    if (!StringUtil.isEmpty(activityChannelCode) && activityChannelCode.equals(channelTask.getActivityChannelCode())) {
                        item.setChannelTaskList(channelTask.getChannelTaskList());
                    }
                }
                mColumnListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the detail screen for a recommended task. An organizer value equal to
     * BooleanEnum.True's value goes to the operator detail; any other value goes to the student
     * detail. The task fields are passed as extras under fixed keys.
     */
    private void toActivityDetail(IndexExtraActivityTaskResultEntity data) {
        Intent intent;
        if (data.getOrganizer() == BooleanEnum.True.getValue()) {
            intent = new Intent(mInstance, ActiveDetailOperatorActivity.class);
        } else {
            intent = new Intent(mInstance, StudentActivityDetailActivity.class);
        }
        intent.putExtra("activityId", data.getActivityId());
        intent.putExtra("taskId", data.getTaskId());
        intent.putExtra("taskName", data.getTaskName());
        intent.putExtra("startTime", data.getStartTime());
        intent.putExtra("endTime", data.getEndTime());
        intent.putExtra("maxMemberNum", data.getMaxMemberNum());
        intent.putExtra("memberNum", data.getMemberNum());
        intent.putExtra("imageUrl", data.getImageUrl());
        intent.putExtra("isInterDay", data.getIsInterDay());
        intent.putExtra("placeStartTime", data.getPlaceStartTime());
        intent.putExtra("placeEndTime", data.getPlaceEndTime());
        intent.putExtra("organizeMode", data.getOrganizeMode());
        intent.putExtra("organizer", data.getOrganizer());
        startActivity(intent);
    }


    /**
     * 初始化广告数据
     */
    private void initBanner(List<IndexAdvertisementTopResultEntity> advertisementList) {
        // Builds one page per ad, each with its image loaded by Glide (a loading image used as
        // placeholder and on error) and a horizontal tag list. Tapping a page opens the same
        // detail screens as toActivityDetail. The pager starts on its last page, and with two or
        // more ads the timer later wraps it to the first.
        if (advertisementList == null || advertisementList.isEmpty()) {
            return;
        }
        //填充View
        List<View> viewList = new LinkedList<>();
        for (final IndexAdvertisementTopResultEntity item : advertisementList) {
            View view = View.inflate(this, R.layout.item_activity_home_banner, null);
            ImageView bannerIv = (ImageView) view.findViewById(R.id.banner_iv);
            bannerIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null) {
                        return;
                    }
                    Intent intent;
                    if (item.getOrganizer() == BooleanEnum.True.getValue()) {
                        intent = new Intent(mInstance, ActiveDetailOperatorActivity.class);
                    } else {
                        intent = new Intent(mInstance, StudentActivityDetailActivity.class);
                    }
                    intent.putExtra("activityId", item.getActivityId());
                    intent.putExtra("taskId", item.getTaskId());
                    intent.putExtra("taskName", item.getTaskName());
                    intent.putExtra("startTime", item.getStartTime());
                    intent.putExtra("endTime", item.getEndTime());
                    intent.putExtra("maxMemberNum", item.getMaxMemberNum());
                    intent.putExtra("memberNum", item.getMemberNum());
                    // The detail screen receives the activity image URL, while the banner page
                    // itself shows the advertisement image loaded below.
                    intent.putExtra("imageUrl", item.getActivityImageUrl());
                    intent.putExtra("isInterDay", item.getIsInterDay());
                    intent.putExtra("placeStartTime", item.getPlaceStartTime());
                    intent.putExtra("placeEndTime", item.getPlaceEndTime());
                    intent.putExtra("organizeMode", item.getOrganizeMode());
                    intent.putExtra("organizer", item.getOrganizer());
                    startActivity(intent);
                }
            });
            Glide.with(this).load(item.getAdvertisementImageUrl()).placeholder(R.mipmap.activity_home_banner_loading_default).error(R.mipmap.activity_home_banner_loading_default).into(bannerIv);
            RecyclerView tagRv = (RecyclerView) view.findViewById(R.id.banner_activity_tag_rv);
            tagRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            List<IndexInterestTagResultEntity> interestTagResultList = item.getInterestTagResultList();
            ActivityTagListAdapter activityTagListAdapter = new ActivityTagListAdapter(this, interestTagResultList);
            tagRv.setAdapter(activityTagListAdapter);
            viewList.add(view);
        }
        mBannerAdapter = new ViewPagerAdapter(this, viewList);
        mBannerVp.setAdapter(mBannerAdapter);

        mBannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Moves the selected dot from the page recorded in oldAdvertisementPosition to the
                // newly selected page, then records the new page.
                tips[oldAdvertisementPosition].setBackgroundResource(R.mipmap.res_app_banner_normal);
                tips[pos].setBackgroundResource(R.mipmap.res_app_banner_selected);
                oldAdvertisementPosition = pos;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //设置小圆点
        tips = new ImageView[advertisementList.size()];
        // Clears the container so a rebuild does not add dots twice, then adds one dot per ad.
        // Each dot is a square of the setting_length_15 dimension with that size as side margins
        // and setting_length_30 below; the first dot starts selected.
        mDotContainerLl.removeAllViews();
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            int space = (int) getResources().getDimension(R.dimen.setting_length_15);
            int bottomSpace = (int) getResources().getDimension(R.dimen.setting_length_30);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(space, space);
            layoutParams.setMargins(space, 0, space, bottomSpace);
            imageView.setLayoutParams(layoutParams);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.mipmap.res_app_banner_selected);
            } else {
                tips[i].setBackgroundResource(R.mipmap.res_app_banner_normal);
            }
            // After the loop this holds the last index, the same page the pager is set to right
            // after.
            oldAdvertisementPosition = tips.length - 1;
            mDotContainerLl.addView(imageView);
        }

        //初始化Banner展示最后一页
        mBannerVp.setCurrentItem(mBannerAdapter.viewList.size() - 1);

        //只有两张图片以上才添加定时器
        if (advertisementList.size() > 1) {
            //添加定时器
            scheduleAdTimer();
        } else if (advertisementList.size() == 1) {
            // A single ad gets no timer, so the banner is revealed at once; with several ads, the
            // timer reveals it after five seconds instead.
            mBannerContainerRl.setVisibility(View.VISIBLE);
            mBannerDefaultPlaceholder.setVisibility(View.GONE);
        }
    }


    /**
     * Starts the carousel. After 5000 ms, and then every 3000 ms, a message asks the UI-thread
     * handler to advance one page; a one-shot task at 5000 ms reveals the banner. Timer tasks run
     * on the timer's own thread, so view changes go through the handler or runOnUiThread.
     */
    private void scheduleAdTimer() {
        if (mTimer != null) {
            return;
        }

        //添加定时器
        mTimer = new Timer();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mAdPageScrollHandler.sendEmptyMessage(1);
            }
        };

        mTimer.schedule(mTimerTask, 5000, 3000);

        //5秒后再显示banner
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        mBannerContainerRl.setVisibility(View.VISIBLE);
                        mBannerDefaultPlaceholder.setVisibility(View.GONE);
                    }
                });
            }
        }, 5000);
    }

    /**
     * Advances the pager on what=1 messages from the timer, wrapping from the last page to the
     * first; with three pages starting on page 2 it steps to 0, 1, 2, 0. Built with the
     * no-argument constructor during field setup, it is bound to the looper of the thread that
     * creates the activity.
     */
    private Handler mAdPageScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message finishMsg) {
            if (finishMsg.what != 1 || mBannerVp == null) {
                return;
            }
            if (mBannerAdapter.viewList.size() > 0) {
                //更改Banner展示页
                if (mBannerVp.getCurrentItem() == mBannerAdapter.viewList.size() - 1) {
                    mBannerVp.setCurrentItem(0);
                } else {
                    mBannerVp.setCurrentItem(mBannerVp.getCurrentItem() + 1);
                }
            }
        }
    };

    //泡点ViewPageChangeListener
    private int oldAdvertisementPosition;

    /**
     * Listens to collapse offsets only while the screen is visible. It also reloads index data for
     * the current category, so returning from another screen refreshes the lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAppBar.addOnOffsetChangedListener(this);
        loadIndexTaskData(mCurrentActivityCategoryCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppBar.removeOnOffsetChangedListener(this);
    }

    /**
     * Stops the timer and drops queued advance messages, so the pager is not touched after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mAdPageScrollHandler.removeMessages(1);
    }

    /**
     * Routes taps to other screens by view id; the interest settings screen receives autoFinish
     * set to true.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_home_back_ll:
                finish();
                break;
            case R.id.activity_home_select_all_btn:
                startActivity(new Intent(ActivityHomeActivity.this, ActiveHomePageActivity.class));
                break;
            case R.id.activity_home_my_activity_ll:
                startActivity(new Intent(ActivityHomeActivity.this, MineActivity.class));
                break;
            case R.id.activity_home_grow_up_record_ll:
                startActivity(new Intent(ActivityHomeActivity.this, TranscriptActivity.class));
                break;
            case R.id.activity_home_sign_up_ll:
                startActivity(new Intent(ActivityHomeActivity.this, ActiveSignActivity.class));
                break;
            case R.id.activity_home_interest_setting_btn:
                Intent intent = new Intent(ActivityHomeActivity.this, InterestActivity.class);
                intent.putExtra("autoFinish", true);
                startActivity(intent);
                break;
            case R.id.activity_home_recommended_interest_arrow_ll:
                // The first arrow tap for a category fetches five rows and returns early; the
                // expand then happens in the reply handler. Later taps only toggle between one and
                // five rows.
                if (!mRecommendedInterestHasExpand) {
                    mRecommendedInterestHasExpand = true;
                    loadRecommendedInterestTaskList();
                    return;
                }
                expandRecommendedInterest();
                break;
            default:
                break;
        }
    }

    /**
     * Reply handler shared by all four requests. The request id passed to sendAsyncPostRequest
     * comes back in arg1 and selects the method that parses the reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_INDEXADVERTISEMENTTOPLIST_REQUEST:
                    loadBannerActivityTypeResultData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_INDEXTASKLIST_REQUEST:
                    loadIndexTaskResultData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_INDEXTAGTASKLIST_REQUEST:
                    loadRecommendedInterestTaskListData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_CHANNELTASKLIST_REQUEST:
                    loadChannelTaskListData(msg);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Requests up to five recommended tasks for the current category from the tag-task endpoint.
     */
    private void loadRecommendedInterestTaskList() {
        LoadingProgressDialog.showLoadingProgressDialog(ActivityHomeActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().getCurrentUserId());
        params.put("categoryCode", mCurrentActivityCategoryCode);
        params.put("limit", String.valueOf(5));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_INDEXTAGTASKLIST_URI,
                "1.0", params, handler,
                Vars.EXTRA_ACTIVITY_INDEXTAGTASKLIST_REQUEST, IndexActivityTaskListResultEntity.class);
    }

    /**
     * Requests up to five tasks for one column, identified by its channel code and org level
     * codes, within the current category.
     */
    private void loadChannelTaskList(String activityChannelCode, String activityOrgLevelCodes) {
        LoadingProgressDialog.showLoadingProgressDialog(ActivityHomeActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().getCurrentUserId());
        params.put("categoryCode", mCurrentActivityCategoryCode);
        params.put("activityChannelCode", activityChannelCode);
        params.put("activityOrgLevelCodes", activityOrgLevelCodes);
        params.put("limit", String.valueOf(5));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_CHANNELTASKLIST_URI,
                "1.0", params, handler,
                Vars.EXTRA_ACTIVITY_CHANNELTASKLIST_REQUEST, IndexActivityTaskListResultEntity.class);
    }

    /**
     * Flips the expanded state and applies it: open shows five rows, the collapse label and an up
     * arrow; closed shows one row, the expand label and a down arrow. Without an adapter only the
     * label and arrow change.
     */
    private void expandRecommendedInterest() {
        mRecommendedInterestArrow = !mRecommendedInterestArrow;
        if (mRecommendedInterestAdapter != null) {
            mRecommendedInterestAdapter.setLimitNum(mRecommendedInterestArrow ? 5 : 1);
            mRecommendedInterestAdapter.notifyDataSetChanged();
        }
        mRecommendedInterestArrowTv.setText(mRecommendedInterestArrow ? "收起" : "展开");
        mRecommendedInterestArrowIv.setImageResource(mRecommendedInterestArrow ? R.mipmap.arrow_up : R.mipmap.arrow_down);
    }

    /**
     * Switches the header look by collapse state. An offset of 0 means fully expanded: no title, a
     * white back icon and white button text. An offset whose magnitude reaches the total scroll
     * range means fully collapsed: title shown, normal back icon and blue text. Anything between
     * keeps the expanded look, e.g. offset -120 with a range of 300.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        //全透明
        if (offset == 0) {
            mTitleTv.setVisibility(View.GONE);
            mBackBtn.setImageResource(R.mipmap.back_white);
            mSelectAllBtn.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            mTitleTv.setVisibility(View.VISIBLE);
            mBackBtn.setImageResource(R.mipmap.back_normal);
            mSelectAllBtn.setTextColor(Color.parseColor("#1B9EFC"));
        } else {
            mTitleTv.setVisibility(View.GONE);
            mBackBtn.setImageResource(R.mipmap.back_white);
            mSelectAllBtn.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }
}
