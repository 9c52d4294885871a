/*
 * Lists the user's honors on two tabs, personal and team, and each page is a two-column grid
 * inflated from the same layout. initCreateView builds both pages, links the pager to the tab bar
 * and requests the personal list. Selecting a tab sets up that page again and requests its list
 * with the matching isTeam value. Replies arrive at handleMessage, where isTeamFlag, set by the
 * last tab choice, decides which page gets the list or its empty view. Tapping an item opens
 * HonorDetailActivity with that item's ids.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.myhonor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.TeamOrPersonHonorEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.common.adapter.TabPagerAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 课外活动  活动详情--我的荣誉
 */

public class MyHonorActivity extends SubFragmentActivity implements IActivityHandleMessage {

    @BindView(R.id.tl_my_honor)
    TabLayout mHonorTabLayout;
    @BindView(R.id.vp_my_honor)
    ViewPager mHonorVp;

    /**
     * This value is sent to HonorDetailActivity as the "isTeam" extra. It stays 0 until
     * onPageSelected sets it from BooleanEnum.
     */
    private int                   mIsTeam            = 0;
    /**
     * Both pages are separate inflations of item_team_person_honor, so the same view ids resolve
     * to different views on each page.
     */
    private ViewGroup             mPersonalHonorViewGroup;
    private ViewGroup             mTeamHonorViewGroup;
    /**
     * This flag picks the page that the next list reply fills. The handler reads it when the reply
     * arrives, not when the request was sent.
     */
    private boolean               isTeamFlag         = false;
    /**
     * Holds the adapter of the page that was filled last, and each successful reply replaces it.
     */
    private MyHonorAdapter mYHonorAdapter;
    private XRecyclerView         mPersonalHonorListRv;
    private XRecyclerView         mTeamHonorListRv;
    private LinearLayout mNoDataLl;
    private LinearLayout mTeamNoDataLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_honor);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.my_honor));

        // This must come after setContentView, so that the tab bar and pager exist before
        // initCreateView uses them.
        ButterKnife.bind(this);
        initCreateView();

    }

    /**
     * 初始化控件
     */
    private void initCreateView() {
        mHonorTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The call is posted so that it runs after the tab bar has been laid out, when the tab
        // views exist and their text views can report a width.
        mHonorTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setTabLayoutLineWidth();
            }
        });

        LayoutInflater inflater = getLayoutInflater();
        mPersonalHonorViewGroup = (ViewGroup)inflater.inflate(R.layout.item_team_person_honor, null);
        mTeamHonorViewGroup = (ViewGroup)inflater.inflate(R.layout.item_team_person_honor, null);
        // LinkedHashMap keeps insertion order, so the personal page is added before the team page.
        // onPageSelected treats position 0 as the personal page, which relies on this order.
        Map<String, View> mHonorTabViews = new LinkedHashMap<>();
        mHonorTabViews.put("个人荣誉", mPersonalHonorViewGroup);
        mHonorTabViews.put("团队荣誉", mTeamHonorViewGroup);
        TabPagerAdapter mHonorAdapter = new TabPagerAdapter(mHonorTabViews);
        mHonorVp.setAdapter(mHonorAdapter);
        mHonorVp.setCurrentItem(0);
        mHonorVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // initPersonalHonor sends its request itself. initTeamHonor sends none, so the
                // team branch has to call loadData afterwards.
                if (0 == position) {
                    mIsTeam = BooleanEnum.False.getValue();
                    isTeamFlag = false;
                    initPersonalHonor();
                } else {
                    mIsTeam = BooleanEnum.True.getValue();
                    isTeamFlag = true;
                    initTeamHonor();
                    loadData(BooleanEnum.True.getValue());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //绑定ViewPage
        mHonorTabLayout.setupWithViewPager(mHonorVp);
        mHonorTabLayout.setTabsFromPagerAdapter(mHonorAdapter);

        // Both pages are prepared here, but only initPersonalHonor sends a request. The team list
        // therefore loads only once its tab is selected.
        initPersonalHonor();
        initTeamHonor();
    }

    /**
     * 加载数据
     */
    private void loadData(int isTeam) {
        // The body carries only the user and the isTeam value. Which page shows the result is
        // decided later by isTeamFlag, not by anything in this body.
        Map<String, String> requestDataMap =
            new HashMap<>();
        requestDataMap.put("userId", getCurrentUserId());
        requestDataMap.put("isTeam", String.valueOf(isTeam));
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Vars.HONOR_LIDT_REQUEST tags this request. It must equal the value handleMessage compares msg.arg1
        // against.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HONOR_LIDT_URI, "1.0", requestDataMap, getActivityHandler(this),
            Vars.HONOR_LIDT_REQUEST, TeamOrPersonHonorEntity.class);
    }

    /**
     * Finds the personal page's list and empty view, sets a two-column grid with load-more and
     * pull-to-refresh turned off, resets isTeamFlag and requests the personal list. It runs each
     * time the personal tab is selected, so the list is fetched again each time.
     */
    private void initPersonalHonor(){
        mPersonalHonorListRv = (XRecyclerView)mPersonalHonorViewGroup.findViewById(R.id.rv_item_personal_team_honor);
        mPersonalHonorListRv.setLayoutManager(new GridLayoutManager(this, 2));
        mPersonalHonorListRv.setLoadingMoreEnabled(false);
        mPersonalHonorListRv.setPullRefreshEnabled(false);
        mNoDataLl = (LinearLayout) mPersonalHonorViewGroup.findViewById(R.id.ll_team_or_personal_honor_list_no_data);
        isTeamFlag = false;
        loadData(BooleanEnum.False.getValue());
    }

    /**
     * Does the same view setup for the team page, but neither sends a request nor touches
     * isTeamFlag.
     */
    private void initTeamHonor(){
        mTeamHonorListRv = (XRecyclerView)mTeamHonorViewGroup.findViewById(R.id.rv_item_personal_team_honor);
        mTeamHonorListRv.setLayoutManager(new GridLayoutManager(this, 2));
        mTeamHonorListRv.setLoadingMoreEnabled(false);
        mTeamHonorListRv.setPullRefreshEnabled(false);
        mTeamNoDataLl = (LinearLayout) mTeamHonorViewGroup.findViewById(R.id.ll_team_or_personal_honor_list_no_data);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg1 == Vars.HONOR_LIDT_REQUEST) {
            honorListRequest(msg);
        }
    }

    private void honorListRequest(Message msg) {
        // A non-zero arg2 means the request failed, and obj holds the text shown in the toast.
        // When arg2 is zero, obj is the parsed TeamOrPersonHonorEntity.
        if (msg.arg2 != 0) {

            Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                TeamOrPersonHonorEntity mTeamOrPersonHonorEntity = (TeamOrPersonHonorEntity)msg.obj;

                // A null body, a null list and an empty list all lead to the empty view of the
                // page chosen by isTeamFlag.
                if (mTeamOrPersonHonorEntity == null) {
                    showNoData(isTeamFlag);
                    return;
                } else if (mTeamOrPersonHonorEntity.getActivityTaskMyHonorResultList() == null) {
                    showNoData(isTeamFlag);
                    return;
                } else if (mTeamOrPersonHonorEntity.getActivityTaskMyHonorResultList().size() <= 0) {
                    showNoData(isTeamFlag);
                    return;
                } else {
                    // Each branch hides the empty view, attaches a new adapter over the list and
                    // makes the grid visible. This branch does it for the team page and the else
                    // branch for the personal page.
                    if (isTeamFlag) {
                        mTeamNoDataLl.setVisibility(View.GONE);
                        mYHonorAdapter = new MyHonorAdapter(this,mTeamOrPersonHonorEntity.getActivityTaskMyHonorResultList());
                        mTeamHonorListRv.setVisibility(View.VISIBLE);
                        mTeamHonorListRv.setAdapter(mYHonorAdapter);
                        mYHonorAdapter.setOnItemClickListener(new MyHonorAdapter.onItemClickListener() {
                            @Override
                            public void onItemClickListener(TeamOrPersonHonorEntity.ActivityTaskMyHonorResultListBean mMyHonorItemEntity) {
                                Intent mIntentToHonorDetail = new Intent(MyHonorActivity.this,HonorDetailActivity.class);
                                mIntentToHonorDetail.putExtra("activityId",mMyHonorItemEntity.getActivityId());
                                mIntentToHonorDetail.putExtra("certificateName",mMyHonorItemEntity.getCertificateName());
                                mIntentToHonorDetail.putExtra("certificateLevelCode",mMyHonorItemEntity.getCertificateLevelCode());
                                mIntentToHonorDetail.putExtra("imgUrl",mMyHonorItemEntity.getCertificateUrl());
                                // mIsTeam is read when the item is tapped, so it carries the tab
                                // that is selected at that moment.
                                mIntentToHonorDetail.putExtra("isTeam",mIsTeam);
                                mIntentToHonorDetail.putExtra("userActivityScoreDetailId",mMyHonorItemEntity.getUserActivityScoreDetailId());
                                mIntentToHonorDetail.putExtra("extraActivityUserCertificateId",mMyHonorItemEntity.getExtraActivityUserCertificateId());
                                startActivity(mIntentToHonorDetail);
                            }
                        });
                    } else {
                        mNoDataLl.setVisibility(View.GONE);
                        mYHonorAdapter = new MyHonorAdapter(this,mTeamOrPersonHonorEntity.getActivityTaskMyHonorResultList());
                        mPersonalHonorListRv.setVisibility(View.VISIBLE);
                        mPersonalHonorListRv.setAdapter(mYHonorAdapter);
                        mYHonorAdapter.setOnItemClickListener(new MyHonorAdapter.onItemClickListener() {
                            @Override
                            public void onItemClickListener(TeamOrPersonHonorEntity.ActivityTaskMyHonorResultListBean mMyHonorItemEntity) {
                                Intent mIntentToHonorDetail = new Intent(MyHonorActivity.this,HonorDetailActivity.class);
                                mIntentToHonorDetail.putExtra("activityId",mMyHonorItemEntity.getActivityId());
                                mIntentToHonorDetail.putExtra("certificateName",mMyHonorItemEntity.getCertificateName());
                                mIntentToHonorDetail.putExtra("certificateLevelCode",mMyHonorItemEntity.getCertificateLevelCode());
                                mIntentToHonorDetail.putExtra("imgUrl",mMyHonorItemEntity.getCertificateUrl());
                                mIntentToHonorDetail.putExtra("isTeam",mIsTeam);
                                mIntentToHonorDetail.putExtra("userActivityScoreDetailId",mMyHonorItemEntity.getUserActivityScoreDetailId());
                                mIntentToHonorDetail.putExtra("extraActivityUserCertificateId",mMyHonorItemEntity.getExtraActivityUserCertificateId());
                                startActivity(mIntentToHonorDetail);
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void setTabLayoutLineWidth() {
        try {
            //拿到tabLayout的mTabStrip属性
            LinearLayout mTabStrip = (LinearLayout)mHonorTabLayout.getChildAt(0);

            int dp25 = AndroidUtils.dip2px(mHonorTabLayout.getContext(), 25.0F);

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);

                //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                mTextViewField.setAccessible(true);

                TextView mTextView = (TextView)mTextViewField.get(tabView);
                // Padding is cleared so that the tab view's width is taken up by its text alone.
                tabView.setPadding(0, 0, 0, 0);

                //因为想要的效果是字多宽线就多宽，所以测量mTextView的宽度
                int width = mTextView.getWidth();
                // The width is 0 while the text view has not been laid out. measure(0, 0) passes
                // UNSPECIFIED specs, so getMeasuredWidth returns the width the text asks for.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }

                //设置tab左右间距为25dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tabView.getLayoutParams();
                // For example, if the title measures 120 px and dip2px turns 25 dp into 50 px, the
                // tab is 120 px wide with 50 px of margin on each side.
                params.width = width;
                params.leftMargin = dp25;
                params.rightMargin = dp25;
                tabView.setLayoutParams(params);

                tabView.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the empty view and hides the grid on one page only, and leaves the other page as it
     * was.
     */
    private void showNoData(boolean isTeamFlag) {
        if (isTeamFlag) {
            mTeamNoDataLl.setVisibility(View.VISIBLE);
            mTeamHonorListRv.setVisibility(View.GONE);
        } else {

            mNoDataLl.setVisibility(View.VISIBLE);
            mPersonalHonorListRv.setVisibility(View.GONE);
        }
    }
}
