/*
 * Shows a paged list of talk records for one of three talk states, chosen through three radio
 * buttons, and requests pages of 10 from a teacher or a student list URL depending on the current
 * user's role. onCreate calls initView, which reads the source flag from the intent and registers
 * a broadcast receiver. showSelectedPage then turns mFlag into a checked tab, mTalkState and
 * mTalkType, and calls loadData. The asynchronous reply comes back through handleMessage to
 * careerTalkListRequest, which fills or appends to the adapter and installs the load-more
 * listener. The receiver only stores flags, and onStart reloads when they differ.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.dictionary.InterviewStateTypeEnum;
import net.ralrivel.project.wisdom.entity.InterViewListEntity;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.interview.student.adapter.StudentInterViewAdapter;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter.TeacherInterViewAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Implements the radio group listener only to restyle the tabs, and IActivityHandleMessage so that
 * replies to requests sent with getActivityHandler(this) arrive in handleMessage.
 */
public class InterViewHomePageActivity extends SubFragmentActivity implements RadioGroup.OnCheckedChangeListener,IActivityHandleMessage {

    private RadioGroup mConversationRadioGroup;
    private RadioButton mWaitConversationRadioButton;
    private RadioButton mConversationIngRadioButton;
    private RadioButton mYetConversationRadioButton;
    private XRecyclerView mTeacherConversationRv;
    /**
     * Set in onCreate and used as the Toast context when a request fails.
     */
    private InterViewHomePageActivity mInstance;
    /**
     * The teacher adapter is kept across first-page reloads and refilled with setData. The student
     * adapter is rebuilt on every first page.
     */
    private TeacherInterViewAdapter mTeacherConversationAdapter;
    private StudentInterViewAdapter mStudentConversationAdapter;
    private LinearLayout mNoDataLl;
    private int mRoleType;
    /**
     * Set to the same enum value as mTalkState in every branch that sets it, but only handed to
     * the adapters, while mTalkState is sent to the server.
     */
    private int mTalkType;
    /**
     * Read from the intent extra "conversation", defaulting to 0. It picks the header button text
     * and the screen the button opens; if it matches neither TEACHER nor STUDENT, onCreate loads
     * nothing.
     */
    private int mSourceFlag;
    /**
     * mFlag selects the tab in showSelectedPage. It starts equal to mChangeFlag, so onStart does
     * not reload until the receiver stores two different values.
     */
    private int mFlag=2;
    private int mChangeFlag=2;
    /**
     * Total pages from the last successful reply, read lazily by the load-more listener.
     */
    private int pageCount;
    /**
     * Records whether the request in flight is a load-more, so the reply handler knows to append
     * rows, or on failure to roll back the page number.
     */
    private boolean isLoadMore=false;
    /**
     * 1-based number of the page last requested, reset to 1 by every fresh load.
     */
    private int showPageNumber=1;
    private int mTalkState;

    /**
     * Both extras default to 0 when absent. Nothing reloads here; the values are only acted on in
     * onStart.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mFlag = intent.getIntExtra("flag",0);
            mChangeFlag = intent.getIntExtra("flagA",0);
        }
    };

    /**
     * Reloads the tab for mFlag only when the receiver stored differing values. Neither flag is
     * made equal here, so every later onStart reloads again until a tab click sets both flags to
     * the same value.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if(mChangeFlag!=mFlag){
            if (InterviewSourceTypeEnum.TEACHER.getValue() == mSourceFlag) {
                getRightBtn().setText(getString(R.string.interview_launch_conversation));
                showSelectedPage();
            } else if (InterviewSourceTypeEnum.STUDENT.getValue() == mSourceFlag) {
                getRightBtn().setText(getString(R.string.interview_conversation_appication));
                showSelectedPage();
            }
        }
    }

    /**
     * setContentView must come before initView, which looks up the views, and initView must come
     * before the source check because it reads mSourceFlag. Because the flags start equal, the
     * onStart that follows does not load a second time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_interview);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        mInstance = this;
        setHeaderTitle(getString(R.string.interview_teacher_conversation));
        initView();
        if (InterviewSourceTypeEnum.TEACHER.getValue() == mSourceFlag) {
            getRightBtn().setText(getString(R.string.interview_launch_conversation));
            showSelectedPage();
        } else if (InterviewSourceTypeEnum.STUDENT.getValue() == mSourceFlag) {
            getRightBtn().setText(getString(R.string.interview_conversation_appication));
            showSelectedPage();
        }
    }

    /**
     * 显示所选择页面
     */
    private void showSelectedPage() {
            // If mFlag matches none of the three states, no button changes and mTalkState keeps
            // its previous value (0 before any tab was set), yet loadData still runs.
            if (mFlag == InterviewStateTypeEnum.APPLYING.getValue()){
                mWaitConversationRadioButton.setChecked(false);
                mConversationIngRadioButton.setChecked(true);
                mYetConversationRadioButton.setChecked(false);
                mWaitConversationRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mConversationIngRadioButton.setTextColor(getResources().getColor(R.color.white));
                mYetConversationRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mTalkState = InterviewStateTypeEnum.APPLYING.getValue();
                mTalkType = InterviewStateTypeEnum.APPLYING.getValue();
            }else if(mFlag == InterviewStateTypeEnum.WAITINTERVIEW.getValue()){
                mTalkState = InterviewStateTypeEnum.WAITINTERVIEW.getValue();
                mTalkType = InterviewStateTypeEnum.WAITINTERVIEW.getValue();
                mConversationIngRadioButton.setChecked(false);
                mWaitConversationRadioButton.setChecked(true);
                mYetConversationRadioButton.setChecked(false);
                mWaitConversationRadioButton.setTextColor(getResources().getColor(R.color.white));
                mConversationIngRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mYetConversationRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
            }else if(mFlag == InterviewStateTypeEnum.YETINTERVIEW.getValue()){
                mTalkState = InterviewStateTypeEnum.YETINTERVIEW.getValue();
                mTalkType = InterviewStateTypeEnum.YETINTERVIEW.getValue();
                mConversationIngRadioButton.setChecked(false);
                mWaitConversationRadioButton.setChecked(false);
                mYetConversationRadioButton.setChecked(true);
                mWaitConversationRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mConversationIngRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mYetConversationRadioButton.setTextColor(getResources().getColor(R.color.white));
            }
        loadData(false);
    }

    /**
     * Also sets mSourceFlag and registers the receiver, so it must run once per instance before
     * any load; onDestroy unregisters the receiver.
     */
    private void initView() {
        mTeacherConversationRv = (XRecyclerView) findViewById(R.id.teacher_interview_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mTeacherConversationRv.setLayoutManager(manager);
        mTeacherConversationRv.setPullRefreshEnabled(false);
        mTeacherConversationRv.setLoadingMoreEnabled(true);
        // XRecyclerView style constant for the load-more footer spinner.
        mTeacherConversationRv.setLoadingMoreProgressStyle(22);
        mConversationRadioGroup = (RadioGroup) findViewById(R.id.teacher_interview_radio_group);
        mWaitConversationRadioButton = (RadioButton) findViewById(R.id.teacher_interview_wait_interview);
        mConversationIngRadioButton = (RadioButton) findViewById(R.id.teacher_interview_interview_application);
        mYetConversationRadioButton = (RadioButton) findViewById(R.id.teacher_interview_yet_interview);
        mConversationRadioGroup.setOnCheckedChangeListener(this);
        mWaitConversationRadioButton.setOnClickListener(this);
        mConversationIngRadioButton.setOnClickListener(this);
        mYetConversationRadioButton.setOnClickListener(this);
        getRightBtn().setTextSize(14);
        getRightBtn().setTextColor(getResources().getColor(R.color.common_button));
        mNoDataLl = (LinearLayout) findViewById(R.id.ll_interview_home_no_data);
        mRoleType = UserManager.getInstance().getCurrentUser().getRoleTypes();
        mSourceFlag = getIntent().getIntExtra("conversation", 0);
        IntentFilter intentFilter = new IntentFilter("net.ralrivel.project.wisdom.function.teacher.interview.teacher.LaunchInterViewActivity2");
        registerReceiver(broadcastReceiver ,intentFilter);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isLoadMore) {
        // Opened on every request and closed at the top of careerTalkListRequest, whatever the
        // outcome.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // A load-more bumps the page before sending. For example, with page 2 shown it asks for
        // page 3, and a failed reply steps back to 2.
        if(isLoadMore){
            showPageNumber++;
            params.put("pageNo", String.valueOf(showPageNumber));
            params.put("pageSize", String.valueOf(10));
            params.put("userId", getCurrentUserId());
            params.put("talkState",String.valueOf(mTalkState));
            this.isLoadMore=true;
        }else{
            // A fresh load starts at page 1 and clears the no-more footer, so a tab switch can
            // page again after reaching the end.
            showPageNumber = 1;
            mTeacherConversationRv.setNoMore(false);
            params.put("pageNo", String.valueOf(showPageNumber));
            params.put("pageSize", String.valueOf(10));
            params.put("userId", getCurrentUserId());
            params.put("talkState",String.valueOf(mTalkState));
            this.isLoadMore=false;
        }
        // Vars.CAREER_TALK_LIST_REQUEST: request code of the career talk list
        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().isTeacher()) {
            // The teacher URL is used only when a user exists and is a teacher. Any other case,
            // including no user, goes to the student URL. The request code lets handleMessage
            // route the reply.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_TEACHER_LIST_URI, "1.0", params, this.getActivityHandler(this), Vars.CAREER_TALK_LIST_REQUEST, InterViewListEntity.class);
        }else{
            WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_STUDENT_LIST_URI, "1.0", params, this.getActivityHandler(this), Vars.CAREER_TALK_LIST_REQUEST, InterViewListEntity.class);
        }

    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // arg1 carries the request code given to sendAsyncPostRequest; replies with any other code
        // are ignored.
        if (msg.arg1 == Vars.CAREER_TALK_LIST_REQUEST) {
            careerTalkListRequest(msg);
        }
    }

    /**
     * 获取列表请求结果
     */
    private void careerTalkListRequest(Message msg) {
        // Closed before anything else so the dialog never stays up, even when the try block below
        // throws.
        LoadingProgressDialog.cancelLoadingDialog();
        // A nonzero arg2 marks a failed request, and the code then treats obj as the message text
        // to show.
        if (msg.arg2 != 0) {
            String str = ((String) msg.obj);
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
            if (isLoadMore) {
                showPageNumber--;
            }
        } else {
            // Any exception in parsing or binding is printed and swallowed, leaving the list as it
            // was.
            try {
                InterViewListEntity data = (InterViewListEntity) msg.obj;
                // An empty or missing result returns before pageCount and the load-more listener
                // are updated. On a load-more request a missing result also hides the rows that
                // are already shown.
                if (data == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mTeacherConversationRv.setVisibility(View.GONE);
                    return;
                }
                List<InterViewPersonalInfoEntity> interViewList = data.getPaginateData();
                if (interViewList == null || interViewList.size() == 0) {
                    // An empty load-more page only stops the footer spinner, and the rows already
                    // shown stay visible.
                    if (isLoadMore) {
                        mTeacherConversationRv.loadMoreComplete();
                        return;
                    }
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mTeacherConversationRv.setVisibility(View.GONE);
                    return;
                } else {
                    mNoDataLl.setVisibility(View.GONE);
                }
                // Each role check runs on its own. Only a user who passes isStudent or isTeacher
                // gets rows bound.
                User user = UserManager.getInstance().getCurrentUser();
                // Appends to whichever adapter the role uses, relying on it having been created by
                // an earlier first-page reply.
                if(isLoadMore){
                    mTeacherConversationRv.setVisibility(View.VISIBLE);
                    if (user != null && UserManager.getInstance().isStudent()) {
                        mStudentConversationAdapter.addAll(interViewList);
                    }
                    if (user != null && UserManager.getInstance().isTeacher()) {
                        mTeacherConversationAdapter.addAll(interViewList);
                    }
                }else{
                    if (user != null && UserManager.getInstance().isStudent()) {
                        LinearLayoutManager manager = new LinearLayoutManager(this);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        mStudentConversationAdapter = new StudentInterViewAdapter(this, interViewList);
                        mStudentConversationAdapter.setTalkType(mTalkType);
                        mTeacherConversationRv.setVisibility(View.VISIBLE);
                        mTeacherConversationRv.setLayoutManager(manager);
                        mTeacherConversationRv.setAdapter(mStudentConversationAdapter);
                    }
                    if (user != null && UserManager.getInstance().isTeacher()) {
                        // After a tab click, setAdapter has already replaced this with an empty
                        // adapter, so this path takes the setData branch. Only the talk state is
                        // pushed on reuse.
                        if(mTeacherConversationAdapter == null){
                            LinearLayoutManager manager = new LinearLayoutManager(this);
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            mTeacherConversationAdapter = new TeacherInterViewAdapter(this, interViewList);
                            mTeacherConversationAdapter.setTalkType(mTalkType);
                            mTeacherConversationAdapter.setTalkState(mTalkState);
                            mTeacherConversationRv.setVisibility(View.VISIBLE);
                            mTeacherConversationRv.setLayoutManager(manager);
                            mTeacherConversationRv.setAdapter(mTeacherConversationAdapter);
                        }else{
                            mTeacherConversationAdapter.setData(interViewList);
                            mTeacherConversationAdapter.setTalkState(mTalkState);
                        }
                    }
                }
                // Stored after the rows are bound and read by the listener when the user next
                // scrolls, not when it is installed.
                pageCount = data.getTotalPages();
                mTeacherConversationRv.setVisibility(View.VISIBLE);
                // Replaced on every successful reply. It reads the fields at scroll time, so it
                // always sees the latest page and total.
                mTeacherConversationRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // With pageCount 3: page 1 loads 2, page 2 loads 3, and at page 3 the
                        // check 3>=3 shows the no-more footer. If totalPages is 0, page 1 is
                        // clamped to 0 and paging stops until a fresh load resets it to 1.
                        if(showPageNumber>=pageCount){
                            showPageNumber=pageCount;
                            mTeacherConversationRv.setNoMore(true);
                        }else{
                            mTeacherConversationRv.loadMoreComplete();
                            loadData(true);
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void launchInterView() {
        // TEACHER or OTHER opens the launch screen. Any other source, STUDENT included, opens the
        // invite screen. Each passes its own fromWhere value.
        if (InterviewSourceTypeEnum.TEACHER.getValue() == mSourceFlag || InterviewSourceTypeEnum.OTHER.getValue() == mSourceFlag) {
            Intent intent = new Intent(this, LaunchInterViewActivity2.class);
            intent.putExtra("fromWhere", InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, TeacherInterViewInviteMoreActivity.class);
            intent.putExtra("fromWhere", InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first, then this switch handles the header right button and
        // the three tabs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_btn:
                launchInterView();
                break;
            // Each tab case sets both flags to the same state so a later onStart does not reload.
            // It attaches an empty adapter so the old tab's rows disappear while the new page
            // loads, then starts a fresh load.
            case R.id.teacher_interview_wait_interview:
                mWaitConversationRadioButton.setChecked(true);
                mConversationIngRadioButton.setChecked(false);
                mYetConversationRadioButton.setChecked(false);
                mWaitConversationRadioButton.setTextColor(getResources().getColor(R.color.white));
                mConversationIngRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mYetConversationRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mTalkType = InterviewStateTypeEnum.WAITINTERVIEW.getValue();
                mTalkState = InterviewStateTypeEnum.WAITINTERVIEW.getValue();
                mFlag = InterviewStateTypeEnum.WAITINTERVIEW.getValue();
                mChangeFlag = InterviewStateTypeEnum.WAITINTERVIEW.getValue();
                setAdapter();
                loadData(false);
               break;
            case R.id.teacher_interview_interview_application:
                mWaitConversationRadioButton.setChecked(false);
                mConversationIngRadioButton.setChecked(true);
                mYetConversationRadioButton.setChecked(false);
                mWaitConversationRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mConversationIngRadioButton.setTextColor(getResources().getColor(R.color.white));
                mYetConversationRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mTalkType = InterviewStateTypeEnum.APPLYING.getValue();
                mTalkState = InterviewStateTypeEnum.APPLYING.getValue();
                mFlag = InterviewStateTypeEnum.APPLYING.getValue();
                mChangeFlag = InterviewStateTypeEnum.APPLYING.getValue();
                setAdapter();
                loadData(false);
                break;
            case R.id.teacher_interview_yet_interview:
                mWaitConversationRadioButton.setChecked(false);
                mConversationIngRadioButton.setChecked(false);
                mYetConversationRadioButton.setChecked(true);
                mWaitConversationRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mConversationIngRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mYetConversationRadioButton.setTextColor(getResources().getColor(R.color.white));
                mTalkType = InterviewStateTypeEnum.YETINTERVIEW.getValue();
                mTalkState = InterviewStateTypeEnum.YETINTERVIEW.getValue();
                mFlag = InterviewStateTypeEnum.YETINTERVIEW.getValue();
                mChangeFlag = InterviewStateTypeEnum.YETINTERVIEW.getValue();
                setAdapter();
                loadData(false);
                break;

        }
    }
     /**
      * Always builds a teacher adapter with a null list, whatever the role. A student's next first
      * page replaces it with a new student adapter, and a teacher's refills it through setData.
      */
     private void setAdapter(){
         LinearLayoutManager manager = new LinearLayoutManager(this);
         manager.setOrientation(LinearLayoutManager.VERTICAL);
         mTeacherConversationAdapter = new TeacherInterViewAdapter(this, null);
         mTeacherConversationRv.setVisibility(View.VISIBLE);
         mTeacherConversationRv.setLayoutManager(manager);
         mTeacherConversationRv.setAdapter(mTeacherConversationAdapter);
     }

    /**
     * Only restyles the buttons for the checked id. State changes and loading are done in onClick,
     * not here.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.teacher_interview_wait_interview:
                mWaitConversationRadioButton.setChecked(true);
                mConversationIngRadioButton.setChecked(false);
                mYetConversationRadioButton.setChecked(false);
                mWaitConversationRadioButton.setTextColor(getResources().getColor(R.color.white));
                mConversationIngRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mYetConversationRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                break;
            case R.id.teacher_interview_yet_interview:
                mWaitConversationRadioButton.setChecked(false);
                mConversationIngRadioButton.setChecked(false);
                mYetConversationRadioButton.setChecked(true);
                mWaitConversationRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mConversationIngRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mYetConversationRadioButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.teacher_interview_interview_application:
                mWaitConversationRadioButton.setChecked(false);
                mConversationIngRadioButton.setChecked(true);
                mYetConversationRadioButton.setChecked(false);
                mWaitConversationRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                mConversationIngRadioButton.setTextColor(getResources().getColor(R.color.white));
                mYetConversationRadioButton.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView, so the receiver is registered once per
        // activity instance.
        unregisterReceiver(broadcastReceiver);
    }
}
