/*
 * Lets the user pick up to ten interests from a paged list fetched from the server, then submits
 * the chosen ids and, on a first login, moves on to the next onboarding screen. initData posts the
 * list request, and handleMessage receives every async reply, closes the loading dialog and
 * dispatches on msg.arg1 to interestListHandle, interestSubmitHandle or checkInNoticeRequest.
 * interestListHandle cuts the list into pages of fifteen, each an InterestFragment sharing the one
 * mInterestList, and builds one indicator dot per page. The finish button reads that shared list,
 * joins the ids and posts them. The submit reply, or the skip button, then picks the home,
 * personal-info or admission screen from tenant and user flags.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.AdmissionInformationEntity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.InterestListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.AdmissionInformationActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.ConsummatePersonInfoActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.adapter.InterestViewPagerAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Its handleMessage receives the replies to every request sent with getActivityHandler(this).
 */
public class InterestActivity extends SubFragmentActivity implements View.OnClickListener,IActivityHandleMessage {

    private ViewPager mInterestVp;
    private InterestViewPagerAdapter mInterestViewPagerAdapter;

    /**
     * One InterestFragment per page of up to fifteen interests; interestListHandle fills it and
     * hands it to the pager adapter.
     */
    private ArrayList<Fragment> mFragmentList;
    /**
     * Selected interest ids. The same list instance is given to every page fragment, so selections
     * made on any page collect here; onClick reassigns it to what mInterestFragment returns, which
     * is this same list.
     */
    private List<String> mInterestList;
    /**
     * Comma-joined ids, built in onClick right before upLoadInterestData reads them; null until
     * then.
     */
    private StringBuilder mInterestIds;

    /**
     * Page index whose dot is currently highlighted, so onPageSelected can reset it on the next
     * swipe.
     */
    private int oldAdvertisementPosition = 0;
    /**
     * Indicator dots, one per page, created in interestListHandle; null until the list reply
     * arrives.
     */
    private View[] tips;

    private LinearLayout mDotContainerLl;
    /**
     * Read once when the activity is constructed; the routing checks use this snapshot rather than
     * asking UserManager again.
     */
    private User mUser = UserManager.getInstance().getCurrentUser();

    private TextView mInterestFinishTv;
    /**
     * Last page fragment created. onClick reads the shared selection list through it, and null
     * here means no page has been built yet.
     */
    private InterestFragment mInterestFragment;
    /**
     * Taken from intent extras: firstLogin turns on the skip button and the post-submit routing,
     * autoFinish closes the screen after a successful submit, and userInfoConfirm is forwarded to
     * the admission screen and used as the fallback in checkInNoticeRequest.
     */
    private int mFirstLogin;
    private boolean mAutoFinish;
    private int mUserInfoConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /**
         * 设置布局内容
         */
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        mFirstLogin = getIntent().getIntExtra("firstLogin", 0);
        mAutoFinish = getIntent().getBooleanExtra("autoFinish", false);
        mUserInfoConfirm = getIntent().getIntExtra("userInfoConfirm", 0);
        // Must come after firstLogin is read, since it decides which header controls and handlers
        // are set.
        showRightTitle(mFirstLogin);
        setHeaderTitle(getString(R.string.interest));
        // Both lists must exist before initView, which hands mFragmentList to the first adapter.
        mFragmentList = new ArrayList<Fragment>();
        mInterestList = new ArrayList<String>();
        initView();
        /**
         * 加载兴趣列表数据
         */
        initData();
    }

    /**
     * @Title: initView
     * @Description: 初始化组件
     */
    private void initView() {
        mInterestVp = (ViewPager) findViewById(R.id.interest_vp);
        mDotContainerLl = (LinearLayout) findViewById(R.id.dot_container_ll);
        mInterestFinishTv = (TextView) findViewById(R.id.interest_finish_tv);

        mInterestFinishTv.setOnClickListener(this);

        //初始化ViewPager
        mInterestViewPagerAdapter = new InterestViewPagerAdapter(getSupportFragmentManager(), mFragmentList);

        //给viewPager设置页面滑动事件
        mInterestVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * @Description: 滑动事件
             * @param position
             */
            @Override
            public void onPageSelected(int position) {
                // Moves the highlight. Swiping from page 0 to 1 turns dot 0 back to the unselected
                // shape and dot 1 to the selected one, then remembers 1 for the next change.
                tips[oldAdvertisementPosition].setBackgroundResource(R.drawable.interest_unselected_shape);
                tips[position].setBackgroundResource(R.drawable.interest_selected_shape);
                oldAdvertisementPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });
        // This adapter starts over an empty fragment list; interestListHandle installs a new
        // adapter once pages exist.
        mInterestVp.setAdapter(mInterestViewPagerAdapter);
        mInterestVp.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive, so their views and
        // selection state are not torn down while paging.
        mInterestVp.setOffscreenPageLimit(3);
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        User user = UserManager.getInstance().getCurrentUser();
        // Without a current user no request is sent and no dialog is shown, so the pager stays
        // empty.
        if (user != null) {
            params.put("userId", user.getUserId());
            // handleMessage closes this dialog when the reply arrives.
            LoadingProgressDialog.showLoadingProgressDialog(this);
            // Request code Vars.INTEREST_LIST_REQUEST sends the reply through handleMessage to interestListHandle.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTEREST_LIST_URI, "1.0", params, getActivityHandler(this), Vars.INTEREST_LIST_REQUEST, new TypeToken<List<InterestListEntity>>() {
            });
        }

    }

    /**
     * @Title: upLoadInterestData
     * @Description: 提交感兴趣的数据
     */
    private void upLoadInterestData() {
        Map<String, String> params = new HashMap<String, String>();
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            params.put("userId", user.getUserId());
            // mInterestIds must already be set by onClick; for ids 3, 7 and 9 it carries "3,7,9".
            params.put("interestIds", mInterestIds.toString());
            LoadingProgressDialog.showLoadingProgressDialog(this);
            // Request code Vars.INTEREST_SUBMIT_REQUEST sends the reply to interestSubmitHandle.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTEREST_SUBMIT_URI, "1.0", params, getActivityHandler(this), Vars.INTEREST_SUBMIT_REQUEST, CommitEntity.class);
        }
    }

    /**
     * Description:感兴趣列表处理
     *
     * @param msg
     */
    private void interestListHandle(Message msg) {
        String msgStr;
        // A non-zero arg2 marks a failed request, and obj then holds the error text to show.
        if (msg.arg2 != 0) {
            msgStr = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), msgStr, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<InterestListEntity> list = (List<InterestListEntity>) msg.obj;
                // An empty or missing list leaves the pager without pages and mInterestFragment
                // null, so the finish button then does nothing.
                if (list == null || list.isEmpty()) {
                    return;
                }

                // 每页最多显示15个兴趣
                for (int i = 0; i * 15 < list.size(); i++) {
                    // Page i covers items i*15 up to (i+1)*15, and the page whose index equals
                    // size/15 takes the remainder. For 32 items this gives 0..15, 15..30 and
                    // 30..32. For 30 items the loop stops at i=2 because 30 is not below 30, so no
                    // empty page is made.
                    if (i == (list.size() / 15)) {
                        mInterestFragment = new InterestFragment(list.subList(i * 15, list.size()), mInterestList);
                    } else {
                        mInterestFragment = new InterestFragment(list.subList(i * 15, (i + 1) * 15), mInterestList);
                    }

                    // Every page gets the same mInterestList, so selections from all pages end up
                    // in one list.
                    mFragmentList.add(mInterestFragment);
                }

                // One dot per page; the first starts selected to match the pager's first page.
                tips = new View[mFragmentList.size()];
                mDotContainerLl.removeAllViews();
                for (int i = 0; i < tips.length; i++) {
                    View dotLayout = new View(this);
                    int dotLen = (int) getResources().getDimension(R.dimen.setting_length_20);
                    int dotMargin = (int) getResources().getDimension(R.dimen.setting_length_30);
                    LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(dotLen, dotLen);
                    // Each dot is dotLen square, with dotLen on both sides and dotMargin below.
                    dotLayoutParams.setMargins(dotLen, 0, dotLen, dotMargin);
                    dotLayout.setLayoutParams(dotLayoutParams);
                    tips[i] = dotLayout;
                    if (i == 0) {
                        tips[i].setBackgroundResource(R.drawable.interest_selected_shape);
                    } else {
                        tips[i].setBackgroundResource(R.drawable.interest_unselected_shape);
                    }

                    mDotContainerLl.addView(dotLayout);
                }
                // A single page needs no indicator.
                mDotContainerLl.setVisibility(mFragmentList.size() == 1 ? View.GONE : View.VISIBLE);
                // A fresh adapter is set so the pager picks up the newly added fragments.
                mInterestViewPagerAdapter = new InterestViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
                mInterestVp.setAdapter(mInterestViewPagerAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Description:提交感兴趣的选项处理
     *
     * @param msg
     */
    private void interestSubmitHandle(Message msg) {
        if (msg.arg2 != 0) {
            String msgStr = (String) msg.obj; // 获得错误信息
            Toast.makeText(WisdomApplication.getInstance(), msgStr, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Routing happens only on a first login. A tenant without the check-in notice goes
                // home. Otherwise, a user who confirmed the notice goes home if their info is also
                // confirmed, and to the personal-info screen if not, while an unconfirmed notice
                // triggers the admission request. With a null user nothing is opened.
                if (mFirstLogin == 1) {
                    if(TenantManager.getInstance().getCurrentTenant().showCheckinNoticeConfirm()) {
                        if (mUser != null) {
                            if (BooleanEnum.True.getValue() == mUser.getCheckinNoticeConfirm()) {
                                if (BooleanEnum.True.getValue() == mUser.getUserInfoConfirm()) {
                                    jumpToHome();
                                } else {
                                    jumpToConsummatePersonInfo();
                                }
                            } else {
                                loadAdmissionInfoData();
                            }
                        }
                    }else{
                        jumpToHome();
                    }
                }

                // The success toast shows for every successful submit. autoFinish then closes the
                // screen, which the jump methods already do on their own.
                String suc = getString(R.string.change_success);
                Toast.makeText(WisdomApplication.getInstance(), suc, Toast.LENGTH_SHORT).show();
                if(mAutoFinish){
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Title: showRightTitle
     * @param firstLogin
     * 设置是否显示跳过按钮
     */
    private void showRightTitle(int firstLogin) {
        // On a first login the header gets a skip button that runs the same routing as a
        // successful submit, without sending any selection.
        if (firstLogin == BooleanEnum.True.getValue()) {
            setControlVisible(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
            mRightBtn.setText(getString(R.string.skip));
            mRightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(TenantManager.getInstance().getCurrentTenant().showCheckinNoticeConfirm()) {
                        if (mUser != null) {
                            if (BooleanEnum.True.getValue() == mUser.getCheckinNoticeConfirm()) {
                                if (BooleanEnum.True.getValue() == mUser.getUserInfoConfirm()) {
                                    jumpToHome();
                                } else {
                                    jumpToConsummatePersonInfo();
                                }
                            } else {
                                loadAdmissionInfoData();
                            }
                        }
                    }else{
                        jumpToHome();
                    }
                }
            });
        } else {
            setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.interest_finish_tv:
                // Stays null until at least one page has been built from the list reply.
                if (mInterestFragment == null) {
                    return;
                }
                // Every page fragment returns the same shared list, so using the last one built
                // still yields the selections from all pages.
                mInterestList = mInterestFragment.sendInterestList();
                if (mInterestList.size() == 0) {
                    Toast.makeText(this, getString(R.string.choose_interest), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only 1 to 10 ids are accepted; none, or 11 or more, gets a toast and nothing is
                // sent.
                if (mInterestList.size() > 10) {
                    Toast.makeText(this, getString(R.string.max_interest_count), Toast.LENGTH_SHORT).show();
                    return;
                }
                mInterestIds = new StringBuilder();
                // Joins the ids with commas and no trailing comma: ["3","7","9"] becomes "3,7,9",
                // and a single id stays as it is.
                for (int i = 0; i < mInterestList.size(); i++) {
                    if (i == mInterestList.size() - 1) {
                        mInterestIds.append(mInterestList.get(i));
                    } else {
                        mInterestIds.append(mInterestList.get(i) + ",");
                    }
                }

                upLoadInterestData();
                break;

            default:
                break;
        }
    }

    /**
     * Posts a bus event with arg1 7 before opening the main tabs, forwards the incoming
     * isNotification flag, and finishes so that back does not return here.
     */
    private void jumpToHome() {
        EventBusController.BusEvent event = new EventBusController.BusEvent();
        event.arg1 = 7;
        EventBusController.post(event);
        Intent intent = new Intent(InterestActivity.this, MainTabActivity.class);
        intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
        startActivity(intent);
        finish();
    }


    /**
     * Opens the personal-info screen without a back button, passing on firstLogin and
     * isNotification, then finishes this screen.
     */
    private void jumpToConsummatePersonInfo() {
        Intent intent = new Intent(InterestActivity.this, ConsummatePersonInfoActivity.class);
        intent.putExtra("firstLogin", mFirstLogin);
        intent.putExtra("showBackBtn", false);
        intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
        startActivity(intent);
        finish();
    }

    /**
     * Works like jumpToConsummatePersonInfo but also forwards userInfoConfirm, which is how the
     * admission screen receives it.
     */
    private void jumpToAdmissionInfo() {
        Intent intent = new Intent(InterestActivity.this, AdmissionInformationActivity.class);
        intent.putExtra("firstLogin", mFirstLogin);
        intent.putExtra("userInfoConfirm", mUserInfoConfirm);
        intent.putExtra("showBackBtn", false);
        intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
        startActivity(intent);
        finish();
    }

    private void loadAdmissionInfoData() {
        // Without a user, no request is sent and this screen stays open; without an org code,
        // the admission screen opens without a request.
        if (mUser != null && mUser.getOrgCode() != null) {
            String orgCode = mUser.getOrgCode();
            LoadingProgressDialog.showLoadingProgressDialog(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("orgCode", orgCode);
            // Request code Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST sends the reply to checkInNoticeRequest.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_CHECKIN_NOTICE_GET_URI, "1.0", params, getActivityHandler(this), Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST, AdmissionInformationEntity.class);
        } else if (mUser != null) {
            jumpToAdmissionInfo();
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Every reply closes the loading dialog first, whichever request it answers; msg.arg1 is
        // the request code given when the request was sent.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.INTEREST_LIST_REQUEST:
                interestListHandle(msg);
                break;
            case Vars.INTEREST_SUBMIT_REQUEST:
                interestSubmitHandle(msg);
                break;
            /**
             * Description: 入学通知书信息请求结果
             *
             */
            case Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST:
                checkInNoticeRequest(msg);
                break;
            default:
                break;
        }
    }


    /**
     * @param msg
     * @Title: checkInNoticeRequest
     */
    private void checkInNoticeRequest(Message msg) {
        // A failed notice request does not stop the flow. It falls back on the userInfoConfirm
        // extra, going home when that is 1 and to the personal-info screen otherwise.
        if (msg.arg2 != 0) {
            if(mUserInfoConfirm == 1){
                jumpToHome();
            }else{
                jumpToConsummatePersonInfo();
            }
        } else {
            try {
                // On success the reply body is not read; the admission screen is simply opened.
                jumpToAdmissionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
