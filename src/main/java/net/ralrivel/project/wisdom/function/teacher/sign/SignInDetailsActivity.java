/*
 * Shows a teacher the roll-call result of one interaction in four tabs: attended, absent, late and
 * on leave. The teacher can filter a tab by text and change a student's status. Intent extras
 * supply the ids, header time, starting tab and a back-navigation flag, and onCreate posts the
 * detail request. Replies come back through handleMessage, keyed by msg.arg1. The detail reply
 * replaces the four lists, rewrites the tab counts and, on first arrival only, builds the
 * fragments. A status change posts an update whose success triggers a fresh detail request.
 * mCurrentPage is the shared state that decides which list search filters and which fragment a
 * reload refreshes.
 */
package net.ralrivel.project.wisdom.function.teacher.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.RollCallStatusEnum;
import net.ralrivel.project.wisdom.entity.TeacherRollCallHistoryDetailEntity;
import net.ralrivel.project.wisdom.entity.TeacherRollCallHistoryDetailList;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.sign.fragment.AlreadySignInFragment;
import net.ralrivel.project.wisdom.function.teacher.sign.fragment.LeaveFragment;
import net.ralrivel.project.wisdom.function.teacher.sign.fragment.NoSignInFragment;
import net.ralrivel.project.wisdom.function.teacher.sign.fragment.SignInLateFragment;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Function: 教师签到详情
 */
public class SignInDetailsActivity extends SubFragmentActivity implements IActivityHandleMessage, View.OnClickListener {

    private EditText                                mSignInDetailsSearchEt;
    /**
     * Hint area shown under the search box; it is hidden the first time the box gains focus, and
     * nothing here shows it again.
     */
    private LinearLayout                            signInDetailsPromptMessageLl;
    private FrameLayout                             mSignInFl;
    private RadioButton                             mAlreadySignInRb;
    private RadioButton                             mNoSignInRb;
    private RadioButton                             mSignInLateRb;
    private RadioButton                             mLeaveRb;

    // 互动id
    private String                                  mInteractionId;
    // 班级id
    private String                                  mClassroomId;
    /**
     * Numeric status code sent by the next update request. onRefreshData sets it from the matching
     * RollCallStatusEnum label, and it keeps its previous value when no label matches.
     */
    private int            mStatus;
    /**
     * Fragments indexed by the page constants, so their order must stay attended, absent, late,
     * leave. The array stays null until the first successful detail reply, and onClick uses that
     * null to ignore tab taps.
     */
    private Fragment[]                              mFragments;
    /**
     * Page whose fragment is currently visible in sign_in_fl; setIndexSelected hides this one
     * before showing the new page.
     */
    private int                                     mIndex;
    /**
     * Logical page used by search and by reload refreshes. It starts from the "currentPage" extra,
     * defaulting to 0, and must be 0 to 3 when initFragment indexes mFragments with it.
     */
    private int                                     mCurrentPage;
    /**
     * Only the value 99 is tested. With 99, leaving this screen by the back button or the back key
     * first opens SignInRecordActivity for the same classroom.
     */
    private int                                     mSignInEnd;
    /**
     * The four lists are replaced wholesale by each detail reply and may be null when the reply
     * omits one.
     */
    private List<TeacherRollCallHistoryDetailList> mAttendList;
    private List<TeacherRollCallHistoryDetailList> mAbsenceList;
    private List<TeacherRollCallHistoryDetailList> mLateList;
    private List<TeacherRollCallHistoryDetailList> mLeaveList;
    private AlreadySignInFragment                   mAlreadySignInFragment;
    private NoSignInFragment                        mNoSignInFragment;
    private SignInLateFragment                      mSignInLateFragment;
    private LeaveFragment                           mLeaveFragment;

    /**
     * These page numbers double as indexes into mFragments and as the values
     * setSignInDetailsBackground accepts.
     */
    public static final int                         ALREADY_SIGN_IN_PAGE = 0;                               // 已签到页面
    public static final int                         ABSENCE_SIGN_IN_PAGE = 1;                               // 未签到页面
    public static final int                         LATE_SIGN_IN_PAGE    = 2;                               // 迟到页面
    public static final int                         LEAVE_SIGN_IN_PAGE   = 3;                               // 请假页面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_details);
        
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // 获取传递过来的互动id和班级id
        mInteractionId = getIntent().getStringExtra("interactionId");
        mClassroomId = getIntent().getStringExtra("classroomId");
        String createTime = getIntent().getStringExtra("createTime");
        // Starting tab; it becomes both mIndex and mCurrentPage in initFragment.
        mCurrentPage = getIntent().getIntExtra("currentPage", 0);
        mSignInEnd = getIntent().getIntExtra("signInEnd", 0);

        // 设置标题
        setHeaderTitle(String.format(getString(R.string.sign_in_time_title), createTime));
        // 点击返回按钮
        getBackLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same behaviour as the hardware back key in onKeyDown.
                if(mSignInEnd == 99) {
                    Intent intent = new Intent(SignInDetailsActivity.this, SignInRecordActivity.class);
                    intent.putExtra("classroomId",mClassroomId);
                    startActivity(intent);
                }
                finish();
            }
        });

        // 初始化页面数据
        initView();

        // 初始化学生历史签到数据
        initDataHistoryDetail();
    }

    /**
     * Function:初始化页面数据
     */
    private void initView() {
        mAlreadySignInRb = (RadioButton) findViewById(R.id.already_sign_in_rb);
        mNoSignInRb = (RadioButton) findViewById(R.id.no_sign_in_rb);
        mSignInLateRb = (RadioButton) findViewById(R.id.sign_in_late_rb);
        mLeaveRb = (RadioButton) findViewById(R.id.leave_rb);
        mAlreadySignInRb.setOnClickListener(this);
        mNoSignInRb.setOnClickListener(this);
        mSignInLateRb.setOnClickListener(this);
        mLeaveRb.setOnClickListener(this);
        mSignInFl = (FrameLayout) findViewById(R.id.sign_in_fl);
        // 查询签到信息
        mSignInDetailsSearchEt = (EditText) findViewById(R.id.sign_in_details_search_et);
        signInDetailsPromptMessageLl = (LinearLayout) findViewById(R.id.sign_in_details_prompt_message_ll);

        mSignInDetailsSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    signInDetailsPromptMessageLl.setVisibility(View.GONE);
                }
            }
        });

        // Each edit filters the current tab immediately; there is no delay or minimum length.
        mSignInDetailsSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据学生姓名、班级、学号查询签到信息
                search(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Function: 根据互动id，班级id获取教师签到历史详情
     */
    private void initDataHistoryDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("interactionId", mInteractionId);
        params.put("classroomId", mClassroomId);
        // The reply arrives asynchronously in handleMessage with arg1 equal to
        // TEACHER_ROLLCALL_HISTORY_DETAIL_REQUEST. The loading dialog opened next is closed there,
        // whether the reply succeeded or failed.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_ROLLCALL_HISTORY_DETAIL_URI, "1.0",
                params, getActivityHandler(this), Vars.TEACHER_ROLLCALL_HISTORY_DETAIL_REQUEST,
                TeacherRollCallHistoryDetailEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * Function: 根据互动id，学生id修改学生签到状态
     */
    private void initDataUpdateStatus(String studentId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("interactionId", mInteractionId);
        params.put("studentId", studentId);
        // onRefreshData sets mStatus just before calling this method, so the value sent is the one
        // chosen for this student.
        params.put("status", String.valueOf(mStatus));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_ROLLCALL_UPDATESTATUS_URI, "1.0",
                params, getActivityHandler(this), Vars.TEACHER_ROLLCALL_UPDATESTATUS_REQUEST,
                CommonEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    // 判断是否第一次加载
    private boolean isFirstLoad    = true;

    /**
     * Function: 初始化Fragment
     */
    private void initFragment() {

        // The null checks keep the same fragment instances if this runs again. Each fragment
        // receives the list that exists at first load, and later data reaches it through
        // onRefreshData.
        if (mAlreadySignInFragment == null) {
            mAlreadySignInFragment = AlreadySignInFragment.newInstance(mAttendList);
        }
        if (mNoSignInFragment == null) {
            mNoSignInFragment = NoSignInFragment.newInstance(mAbsenceList);
        }
        if (mSignInLateFragment == null) {
            mSignInLateFragment = SignInLateFragment.newInstance(mLateList);
        }
        if (mLeaveFragment == null) {
            mLeaveFragment = LeaveFragment.newInstance(mLeaveList);
        }

        if (mFragments == null) {
            mFragments = new Fragment[] { mAlreadySignInFragment, mNoSignInFragment, mSignInLateFragment, mLeaveFragment
            };
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 添加默认的一个fragment
        if (!mFragments[mCurrentPage].isAdded()) {
            transaction.add(R.id.sign_in_fl, mFragments[mCurrentPage]).commit();
        }

        setSignInDetailsBackground(mCurrentPage);

        // Syncing mIndex with the starting page lets the first tab switch hide the fragment that
        // is actually shown.
        mIndex = mCurrentPage;
    }

    /**
     * Function: 点击tab切换
     */
    private void setIndexSelected(int index) {
        // Tapping the tab already shown skips the transaction, but onClick still pushes that tab's
        // full list again.
        if (mIndex == index) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏
        transaction.hide(mFragments[mIndex]);

        // The first visit to a page adds its fragment; later visits only show the hidden instance,
        // which keeps its state.
        if (!mFragments[index].isAdded()) {
            transaction.add(R.id.sign_in_fl, mFragments[index]).show(mFragments[index]);
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commit();
        // 准备切换
        fragmentManager.executePendingTransactions();

        mIndex = index;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Until the first detail reply arrives the fragments do not exist, so tab taps are ignored
        // and the tab highlight does not change.
        if (mFragments == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.already_sign_in_rb:
                setIndexSelected(0);
                setSignInDetailsBackground(0);
                // Each tab switch pushes the unfiltered list, so a filter typed on another tab is
                // not applied here even though the search box keeps its text.
                mAlreadySignInFragment.onRefreshData(mAttendList);
                mCurrentPage = 0;
                break;
            case R.id.no_sign_in_rb:
                setIndexSelected(1);
                setSignInDetailsBackground(1);
                mNoSignInFragment.onRefreshData(mAbsenceList);
                mCurrentPage = 1;
                break;
            case R.id.sign_in_late_rb:
                setIndexSelected(2);
                setSignInDetailsBackground(2);
                mSignInLateFragment.onRefreshData(mLateList);
                mCurrentPage = 2;
                break;
            case R.id.leave_rb:
                setIndexSelected(3);
                setSignInDetailsBackground(3);
                mLeaveFragment.onRefreshData(mLeaveList);
                mCurrentPage = 3;
                break;
            default:
                break;
        }
    }

    /**
     * Function: 签到详情点击效果
     */
    private void setSignInDetailsBackground(int type) {
        // The selected tab gets the selected drawable and gray_1b9efc text, and the other three
        // get the plain drawable and gray_999999. A type outside 0 to 3 changes nothing.
        if (type == ALREADY_SIGN_IN_PAGE) {
            mAlreadySignInRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_selected_bg));
            mNoSignInRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_bg));
            mSignInLateRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_bg));
            mLeaveRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_bg));
            mAlreadySignInRb.setTextColor(getResources().getColor(R.color.gray_1b9efc));
            mNoSignInRb.setTextColor(getResources().getColor(R.color.gray_999999));
            mSignInLateRb.setTextColor(getResources().getColor(R.color.gray_999999));
            mLeaveRb.setTextColor(getResources().getColor(R.color.gray_999999));
            // Rebuilds the coloured count spans on all four labels after the text colours change.
            setAgainTextColor();
        } else if (type == ABSENCE_SIGN_IN_PAGE) {
            mAlreadySignInRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_bg));
            mNoSignInRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_selected_bg));
            mSignInLateRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_bg));
            mLeaveRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_bg));
            mAlreadySignInRb.setTextColor(getResources().getColor(R.color.gray_999999));
            mNoSignInRb.setTextColor(getResources().getColor(R.color.gray_1b9efc));
            mSignInLateRb.setTextColor(getResources().getColor(R.color.gray_999999));
            mLeaveRb.setTextColor(getResources().getColor(R.color.gray_999999));
            setAgainTextColor();
        } else if (type == LATE_SIGN_IN_PAGE) {
            mAlreadySignInRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_bg));
            mNoSignInRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_bg));
            mSignInLateRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_selected_bg));
            mLeaveRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_bg));
            mAlreadySignInRb.setTextColor(getResources().getColor(R.color.gray_999999));
            mNoSignInRb.setTextColor(getResources().getColor(R.color.gray_999999));
            mSignInLateRb.setTextColor(getResources().getColor(R.color.gray_1b9efc));
            mLeaveRb.setTextColor(getResources().getColor(R.color.gray_999999));
            setAgainTextColor();
        } else if (type == LEAVE_SIGN_IN_PAGE) {
            mAlreadySignInRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_bg));
            mNoSignInRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_bg));
            mSignInLateRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_bg));
            mLeaveRb.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_details_selected_bg));
            mAlreadySignInRb.setTextColor(getResources().getColor(R.color.gray_999999));
            mNoSignInRb.setTextColor(getResources().getColor(R.color.gray_999999));
            mSignInLateRb.setTextColor(getResources().getColor(R.color.gray_999999));
            mLeaveRb.setTextColor(getResources().getColor(R.color.gray_1b9efc));
            setAgainTextColor();
        }
    }

    /**
     * Colours characters from index 3 up to, but not including, length minus 2. For a 10-character
     * label that is indexes 3 to 7. The string must be at least five characters long for the span
     * range to be valid.
     */
    private SpannableStringBuilder setGreenBackground(String str) {
        SpannableStringBuilder greenBackground = new SpannableStringBuilder(str);
        greenBackground.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_61C657)), 3,
                str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return greenBackground;
    }

    /**
     * Same span range as setGreenBackground, but in the gray_FC451B colour; only the absent tab
     * uses it.
     */
    private SpannableStringBuilder setRedBackground(String str) {
        SpannableStringBuilder greenBackground = new SpannableStringBuilder(str);
        greenBackground.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_FC451B)), 3,
                str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return greenBackground;
    }

    private void setAgainTextColor() {

        // toString drops the old spans, so each label gets exactly one fresh span. The absent
        // label is red and the other three are green.
        mAlreadySignInRb.setText(setGreenBackground(mAlreadySignInRb.getText().toString()));
        mNoSignInRb.setText(setRedBackground(mNoSignInRb.getText().toString()));
        mSignInLateRb.setText(setGreenBackground(mSignInLateRb.getText().toString()));
        mLeaveRb.setText(setGreenBackground(mLeaveRb.getText().toString()));
    }

    /**
     * Function: 修改签到状态刷新数据
     */
    public void onRefreshData(String status,String studentId) {
        // Turns the status label received from a fragment into its enum value. The loop does not
        // stop at the first match, so with duplicate labels the last match wins.
        for (RollCallStatusEnum rcse : RollCallStatusEnum.getRollCallStatusList()) {
            if (rcse.getLabel().equals(status)) {
                mStatus = rcse.getValue();
            }
        }
        // The update is sent even when no label matched, in which case it uses the previous
        // mStatus, initially 0.
        initDataUpdateStatus(studentId);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Every reply closes the loading dialog first, whatever its request type or outcome.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.TEACHER_ROLLCALL_HISTORY_DETAIL_REQUEST:
                historyDetailHandle(msg);
                break;
            case Vars.TEACHER_ROLLCALL_UPDATESTATUS_REQUEST:

                updateStatusHandle(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Function: 教师签到历史详情
     */
    private void historyDetailHandle(Message msg) {
        // A non-zero arg2 marks a failed request, and msg.obj then holds the error text instead of
        // an entity.
        if (msg.arg2 != 0) {
            // 获取失败
            String faultStr = (String) msg.obj;
            Toast.makeText(this, faultStr, Toast.LENGTH_SHORT).show();
        } else {
            try {
                TeacherRollCallHistoryDetailEntity entity = (TeacherRollCallHistoryDetailEntity) msg.obj;
                // A null entity leaves the lists, labels and fragments exactly as they were.
                if (entity == null) {
                    return;
                }
                mAttendList = entity.getAttendList();
                mAbsenceList = entity.getAbsenceList();
                mLateList = entity.getLateList();
                mLeaveList = entity.getLeaveList();
                // Each count label is rewritten only when its list is present; a null list leaves
                // that tab's previous label and count.
                if (mAttendList != null) {
                    String alreadySignIn = String.format(getString(R.string.already_sign_in_count), mAttendList.size());
                    mAlreadySignInRb.setText(setGreenBackground(alreadySignIn));
                }
                if (mAbsenceList != null) {
                    String noSignIn = String.format(getString(R.string.no_sign_in_count), mAbsenceList.size());
                    mNoSignInRb.setText(setRedBackground(noSignIn));
                }
                if (mLateList != null) {
                    String lateSignIn = String.format(getString(R.string.late_sign_in_count), mLateList.size());
                    mSignInLateRb.setText(setGreenBackground(lateSignIn));
                }
                if (mLeaveList != null) {
                    String leaveIn = String.format(getString(R.string.leave_sign_in_count), mLeaveList.size());
                    mLeaveRb.setText(setGreenBackground(leaveIn));
                }
                // The first reply builds the fragments, so tabs become tappable only from this
                // point.
                if (isFirstLoad) {
                    initFragment();
                    isFirstLoad = false;
                } else {
                    // Only the visible page is refreshed here; the other pages pick up the new
                    // lists when their tab is tapped, because onClick pushes the list each time.
                    if (mCurrentPage == ALREADY_SIGN_IN_PAGE) {
                        mAlreadySignInFragment.onRefreshData(mAttendList);
                    } else if (mCurrentPage == ABSENCE_SIGN_IN_PAGE) {
                        mNoSignInFragment.onRefreshData(mAbsenceList);
                    } else if (mCurrentPage == LATE_SIGN_IN_PAGE) {
                        mSignInLateFragment.onRefreshData(mLateList);
                    } else if (mCurrentPage == LEAVE_SIGN_IN_PAGE) {
                        mLeaveFragment.onRefreshData(mLeaveList);
                    }
                }
            } catch (Exception e) {
                // Any exception is printed and swallowed, so the screen keeps whatever had already
                // been updated before it was thrown.
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed update shows its reason and changes nothing else, and the student stays in the
     * same list.
     */
    private void updateStatusHandle(Message msg) {
        if (msg.arg2 != 0) {
            // 获取失败
            String faultStr = (String) msg.obj;
            Toast.makeText(this, faultStr, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // On success the whole detail is reloaded, so the student appears in the new list
                // and all four counts change through historyDetailHandle.
                initDataHistoryDetail();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Function: 搜索
     */
    private void search(CharSequence s) {
        // Only the current page's list is filtered; the other lists are untouched until their tab
        // is shown.
        if (mCurrentPage == ALREADY_SIGN_IN_PAGE) {
            // A null or empty list returns without refreshing, so the fragment keeps its current
            // contents.
            if (mAttendList == null || mAttendList.isEmpty()) {
                return;
            }
            // When StringUtil.isEmpty reports the text empty, such as after the box is cleared,
            // the full list is restored.
            if (StringUtil.isEmpty(s)) {
                mAlreadySignInFragment.onRefreshData(mAttendList);
            } else {
                mAlreadySignInFragment.onRefreshData(searchSignInDetail(s, mAttendList));
            }
        } else if (mCurrentPage == ABSENCE_SIGN_IN_PAGE) {
            if (mAbsenceList == null || mAbsenceList.isEmpty()) {
                return;
            }
            if (StringUtil.isEmpty(s)) {
                mNoSignInFragment.onRefreshData(mAbsenceList);
            } else {
                mNoSignInFragment.onRefreshData(searchSignInDetail(s, mAbsenceList));
            }
        } else if (mCurrentPage == LATE_SIGN_IN_PAGE) {
            if (mLateList == null || mLateList.isEmpty()) {
                return;
            }
            if (StringUtil.isEmpty(s)) {
                mSignInLateFragment.onRefreshData(mLateList);
            } else {
                mSignInLateFragment.onRefreshData(searchSignInDetail(s, mLateList));
            }
        } else if (mCurrentPage == LEAVE_SIGN_IN_PAGE) {
            if (mLeaveList == null || mLeaveList.isEmpty()) {
                return;
            }
            if (StringUtil.isEmpty(s)) {
                mLeaveFragment.onRefreshData(mLeaveList);
            } else {
                mLeaveFragment.onRefreshData(searchSignInDetail(s, mLeaveList));
            }
        }
    }

    /**
     * Function: 查询班级中的学生
     */
    private List<TeacherRollCallHistoryDetailList> searchSignInDetail(CharSequence s,
            List<TeacherRollCallHistoryDetailList> list) {
        // Builds a new list, so the stored full list is never reduced by filtering.
        List<TeacherRollCallHistoryDetailList> beanSearchList = new ArrayList<TeacherRollCallHistoryDetailList>();

        // A student matches when the text appears in the real name, class name or student number.
        // For example, "03" keeps a student whose number is "2021003", even if the name and class
        // do not match. String.contains is case-sensitive.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getRealName().contains(s) || list.get(i).getKlassName().contains(s)
                    || list.get(i).getStudentNo().contains(s)) {
                beanSearchList.add(list.get(i));
            }
        }
        return beanSearchList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the on-screen back button. super.onKeyDown still runs afterwards with the same
        // key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mSignInEnd == 99) {
                Intent intent = new Intent(this, SignInRecordActivity.class);
                intent.putExtra("classroomId",mClassroomId);
                startActivity(intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
