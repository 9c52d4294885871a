/*
 * Shows one discussion topic with its live message list, and lets the user post messages and
 * delete them by long press. Start-up runs as a chain: onCreate requests the topic,
 * showDiscussTitle then requests the first list batch, and loadDiscussData then starts a polling
 * thread whose replies go to refreshDiscussData. Every HTTP reply comes back through
 * handleMessage, which routes on msg.arg1 to one handler per request type. In each handler,
 * msg.arg2 of 0 means success with the parsed entity in msg.obj; otherwise msg.obj holds an error
 * text that is shown as a toast. The shared cursor mIndex is sent as "index" with each list
 * request and is updated from each reply's last index.
 */
package net.ralrivel.project.wisdom.function.teacher.discuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.CustomEditText;
import net.ralrivel.project.corelib.widget.WrapContentLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.DiscussTitleDataEntity;
import net.ralrivel.project.wisdom.entity.DiscussionListEntity;
import net.ralrivel.project.wisdom.entity.ListTeamDiscussEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.DiscussionPopupWindow;
import net.ralrivel.project.wisdom.function.course.thread.LooperThread;
import net.ralrivel.project.wisdom.function.teacher.discuss.adapter.DiscussAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.SoftKeyBroadManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * Package:net.ralrivel.project.wisdom.function.teacher.discuss
 * Description: 讨论具体信息
 */
public class DiscussDetailActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage, SoftKeyBroadManager.SoftKeyboardStateListener {
    /**
     * Request tags passed to sendAsyncPostRequest and matched against msg.arg1 in handleMessage;
     * each must stay distinct so every reply reaches the handler for its own request.
     */
    private static final int TYPE_CURRENT_LISTDISCUSS = 590147;
    private static final int TYPE_HISTORY_LISTDISCUSS = 590161;
    private static final int TYPE_CURRENT_SUBMITDISCUSS = 590151;
    private static final int TYPE_CURRENT_GETDISCUSSTITLE = 590152;//讨论话题[讨论的主题、讨论的内容]
    private static final int TYPE_REFRESH_DISCUSS = 590160;
    private static final int TYPE_DELETE_DISCUSS = 590192;

    private TextView mDiscussionThemeTv;
    private TextView mDiscussionContentTv;
    private RelativeLayout mDiscussionSendRl;
    private Button mDiscussionCloseBtn;
    private CustomRecyclerView mCourseInteractionDiscussionRv;
    private CustomEditText mDiscussionContentEt;
    private Button mActivityDiscussionSendBtn;
    private ImageView mDiscussionSummaryIv;
    private RelativeLayout mDiscussionBottomRl;
    /**
     * Read from the launching Intent in onCreate and sent as a request parameter; an empty value
     * makes the participants button unclickable and, for an unpublished discussion, skips the list
     * load.
     */
    private String mInteractionId;
    private String mTaskId;
    private String mTaskName;
    /**
     * Cursor sent as "index" with list and poll requests; loadDiscussData always sets it from the
     * reply, while handleData sets it only when at least one entry was added.
     */
    private long mIndex;
    /**
     * Created once the first list reply has been handled; its callback pauses it before each poll
     * request, and refreshDiscussData resumes it after the reply is handled.
     */
    private LooperThread mDiscussLooperThread;
    /**
     * Stays null until the first non-empty batch arrives; handleData creates it from that batch
     * and appends later batches to it.
     */
    private DiscussAdapter mDiscussionAdapter;
    /**
     * Holds the entity that deleteDiscussHandle most recently took from mPendingDeletes, or null
     * when that queue was empty.
     */
    private DiscussionListEntity mDeleteEntity;
    private final List<DiscussionListEntity> mPendingDeletes = new ArrayList<>();
    private String mClassRoomId;
    private boolean mIsPublished;
    /**
     * Total shown after the online count in the header button; it comes from the Intent and is 0
     * when absent.
     */
    private int mStudentCount;
    /**
     * Anonymous flag from the topic reply; it is handed to the adapter only when the adapter is
     * created, so it must be set before the first list batch is handled.
     */
    private int mAnonymous;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInteractionId = getIntent().getStringExtra("interactionId");
        mTaskId = getIntent().getStringExtra("taskId");
        mTaskName = getIntent().getStringExtra("taskName");
        mClassRoomId = getIntent().getStringExtra("classroomId");
        mStudentCount = getIntent().getIntExtra("studentCount", 0);
        mIsPublished = getIntent().getBooleanExtra("isPublished", false);
        setContentView(R.layout.activity_discuss_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.discuss_detail_title));
        initView();
        // Only the topic is requested here; the list load waits for the topic reply, and no list
        // is loaded if that reply is an error.
        initDiscussDes();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        mActivityDiscussionSendBtn = (Button) findViewById(R.id.activity_discussion_send_btn);
        mActivityDiscussionSendBtn.setOnClickListener(this);
        mDiscussionThemeTv = (TextView) findViewById(R.id.discussion_theme_tv);
        mDiscussionThemeTv.setOnClickListener(this);
        mDiscussionThemeTv.setText(String.format(getString(R.string.group_discuss_name), mTaskName));
        mDiscussionContentTv = (TextView) findViewById(R.id.discussion_content_tv);
        mDiscussionContentTv.setOnClickListener(this);
        mDiscussionSendRl = (RelativeLayout) findViewById(R.id.discussion_send_rl);
        mDiscussionCloseBtn = (Button) findViewById(R.id.activity_discussion_close_btn);
        mDiscussionCloseBtn.setOnClickListener(this);
        mCourseInteractionDiscussionRv = (CustomRecyclerView) findViewById(R.id.discussion_rv);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        mCourseInteractionDiscussionRv.setLayoutManager(wrapContentLinearLayoutManager);
        mDiscussionContentEt = (CustomEditText) findViewById(R.id.discussion_content_et);
        //软件盘发送
        mDiscussionContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard send action can post even when the box is empty, and sendMessage
                // then only shows a toast; the keyboard is hidden either way.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    InputMethodManager imm = (InputMethodManager) DiscussDetailActivity.this.getSystemService(DiscussDetailActivity.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mDiscussionContentEt.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        mDiscussionContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button disabled while the input box is empty.
                mActivityDiscussionSendBtn.setEnabled(s.length() > 0);
            }
        });
        mDiscussionSummaryIv = (ImageView) findViewById(R.id.discussion_summary_iv);
        mDiscussionSummaryIv.setOnClickListener(this);
        mDiscussionBottomRl = (RelativeLayout) findViewById(R.id.discussion_bottom_rl);
        // Reports keyboard open and close to this activity; onSoftKeyboardOpened scrolls the list
        // to its newest entry.
        SoftKeyBroadManager softKeyBroadManager = new SoftKeyBroadManager(mDiscussionContentEt);
        softKeyBroadManager.addSoftKeyboardStateListener(this);
        getRightBtn().setTextSize(12);
        getRightBtn().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.participate_num, 0, 0, 0);
        getRightBtn().setOnClickListener(this);
        // The participants button only opens its screen when there is an interaction id to pass
        // along.
        getRightBtn().setClickable(StringUtil.isNotEmpty(mInteractionId));
        // Shows 0 online until a list reply reports a positive attender count.
        resetOnlineNum(0, mStudentCount);
    }

    /**
     * Fills the course_online_student_num format with the online and total counts; callers skip it
     * when a reply's attender count is 0, so the last positive count stays shown.
     */
    private void resetOnlineNum(int currentOnlineNum, int currentTotalNum) {
        String string = String.format(getString(R.string.course_online_student_num), currentOnlineNum, currentTotalNum);
        getRightBtn().setText(string);
    }

    /**
     * A published discussion uses the current-list endpoint, the same one polling uses. Otherwise
     * the history endpoint is used, and only when an interaction id exists, so an unpublished
     * discussion without one gets no list and never starts polling.
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("interactionId", mInteractionId);
        // On the first load mIndex still holds its default of 0.
        params.put("index", String.valueOf(mIndex));
        if (mIsPublished) {
            LoadingProgressDialog.showLoadingProgressDialog(this);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LISTDISCUSS_URI, "1.0", params, getActivityHandler(this), TYPE_CURRENT_LISTDISCUSS, ListTeamDiscussEntity.class);
            return;
        }
        if (StringUtil.isEmpty(mInteractionId)) {
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_HISTORY_LISTHISTORYDISCUSS_URI, "1.0", params, getActivityHandler(this), TYPE_HISTORY_LISTDISCUSS, ListTeamDiscussEntity.class);
    }

    /**
     * 获得讨论内容
     */
    private void initDiscussDes() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_GETDISCUSSTITLE_URI, "1.0", params, getActivityHandler(this), TYPE_CURRENT_GETDISCUSSTITLE, DiscussTitleDataEntity.class);
    }

    /**
     * 加载讨论历史
     *
     * @param msg
     */
    private void loadDiscussData(Message msg) {
        // Handles both current and history list replies. Polling starts afterwards whether the
        // reply was a success or an error, but a success with a null entity returns before
        // reaching that point.
        if (msg.arg2 == 0) {
            ListTeamDiscussEntity entity = (ListTeamDiscussEntity) msg.obj;
            if (entity == null) {
                return;
            }
            int lastIndex = entity.getLastIndex();
            // The cursor is taken from the reply even when the batch is empty, so the first poll
            // continues from where this batch ended.
            mIndex = lastIndex;
            int currentOnlineNum = entity.getAttenderCount();
            if (currentOnlineNum > 0) {
                resetOnlineNum(currentOnlineNum, mStudentCount);
            }
            List<DiscussionListEntity> discussList = entity.getDiscussList();
            if (discussList != null && !discussList.isEmpty()) {
                handleData(discussList, lastIndex);
            }
        } else {
            String errordesc = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errordesc, Toast.LENGTH_SHORT).show();
        }
        startDiscussLooperThread();
        LoadingProgressDialog.cancelLoadingDialog();
    }

    /**
     * 开始轮询讨论信息
     */
    private void startDiscussLooperThread() {
        // One map is reused across polls and rebuilt on each one, so every request carries the
        // current mIndex.
        final Map<String, String> params = new HashMap<>(2);
        mDiscussLooperThread = new LooperThread(4, 3000, new LooperThread.Callback() {

            @Override
            public void onLooperCallback(int loop) {
                if (mDiscussLooperThread != null) {
                    // Paused before the request goes out; refreshDiscussData resumes the thread
                    // once the reply has been handled.
                    mDiscussLooperThread.doPause();
                }
                params.clear();
                params.put("interactionId", mInteractionId);
                params.put("index", String.valueOf(mIndex));
                WisdomHttpUtil.sendAsyncPostRequest(
                        Urls.INTERACTION_CURRENT_LISTDISCUSS_URI,
                        "1.0",
                        params,
                        getActivityHandler(DiscussDetailActivity.this),
                        TYPE_REFRESH_DISCUSS,
                        ListTeamDiscussEntity.class);
            }
        });
        mDiscussLooperThread.doStart();
    }

    /**
     * 在线轮询讨论记录
     *
     * @param msg
     */
    private void refreshDiscussData(Message msg) {
        // Unlike loadDiscussData, this handler leaves mIndex unchanged unless handleData actually
        // adds a new entry.
        if (msg.arg2 == 0) {
            ListTeamDiscussEntity entity = (ListTeamDiscussEntity) msg.obj;
            if (entity == null) {
                return;
            }
            int currentOnlineNum = entity.getAttenderCount();
            if (currentOnlineNum > 0) {
                resetOnlineNum(currentOnlineNum, mStudentCount);
            }
            int lastIndex = entity.getLastIndex();
            List<DiscussionListEntity> discussList = entity.getDiscussList();
            if (discussList != null && !discussList.isEmpty()) {
                handleData(discussList, lastIndex);
            }
        } else {
            String errordesc = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errordesc, Toast.LENGTH_SHORT).show();
        }
        // Polling resumes after success and error alike; a success with a null entity returns
        // above, before this point.
        if (mDiscussLooperThread != null) {
            mDiscussLooperThread.doResume();
        }
    }

    /**
     * 处理添加讨论记录的结果
     *
     * @param msg
     */
    private void submitDiscuss(Message msg) {
        // The posted message is not inserted into the list here; it appears when a later poll
        // returns it with an index above the adapter's last index.
        if (msg.arg2 == 0) {
            mDiscussionContentEt.setText("");
        } else {
            String errordesc = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errordesc, Toast.LENGTH_SHORT).show();
        }
        LoadingProgressDialog.cancelLoadingDialog();
    }

    private void deleteDiscussHandle(Message msg) {
        // The oldest pending entity is dequeued for every reply, whether success or error, so each
        // reply consumes at most one queued delete.
        mDeleteEntity = mPendingDeletes.isEmpty() ? null : mPendingDeletes.remove(0);
        if (msg.arg2 == 0) {
            if (mDeleteEntity == null) {
                return;
            }
            if (mDiscussionAdapter != null) {
                List<DiscussionListEntity> dataList = mDiscussionAdapter.getDataList();
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                // The row is removed by object rather than by position, so entries that polling
                // appended in the meantime do not shift which row goes.
                dataList.remove(mDeleteEntity);
                mDiscussionAdapter.notifyDataSetChanged();
            }
        } else {
            String errordesc = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errordesc, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 讨论话题
     *
     * @param msg
     */
    private void showDiscussTitle(Message msg) {
        if (msg.arg2 == 0) {
            DiscussTitleDataEntity entity = (DiscussTitleDataEntity) msg.obj;
            if (entity == null) {
                return;
            }
            // The anonymous flag is stored before initData runs, so the adapter built from the
            // first batch receives it.
            mAnonymous = entity.getAnonymous();
            String title = entity.getTitle();
            if (StringUtil.isNotEmpty(title)) {
                mDiscussionContentTv.setText(Html.fromHtml(title));
            }
            //加载成功再加载讨论记录
            initData();
        } else {
            String errordesc = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errordesc, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理列表数据
     *
     * @param result
     */
    private void handleData(List<DiscussionListEntity> result, int lastIndex) {
        // On the first batch the adapter takes this list itself and gets the long-press delete
        // menu. On later batches only entries with an index above the adapter's last index are
        // appended, which drops overlap with rows already shown; for example, with a last index of
        // 12 and a batch of 11, 12, 13 and 14, only 13 and 14 are appended.
        if (result == null || result.isEmpty()) {
            return;
        }
        boolean addSuccess = false;
        if (mDiscussionAdapter == null) {
            mDiscussionAdapter = new DiscussAdapter(this, result, mAnonymous);
            mCourseInteractionDiscussionRv.setAdapter(mDiscussionAdapter);
            mDiscussionAdapter.setOnItemLongClickListener(new DiscussAdapter.RecyclerViewOnItemLongClickListener() {
                @Override
                public boolean onItemLongClickListener(final DiscussionListEntity entity, View view) {
                    // A long press opens a popup; its item sends the delete request for this entry
                    // and closes the popup.
                    final DiscussionPopupWindow discussionPopupWindow = new DiscussionPopupWindow(DiscussDetailActivity.this);
                    discussionPopupWindow.showPopupWindow(view);
                    discussionPopupWindow.setOnItemClickListener(new DiscussionPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick() {
                            deleteMessage(entity);
                            discussionPopupWindow.dismiss();
                        }
                    });
                    return true;
                }
            });
            addSuccess = true;
        } else {
            long discussIndex = mDiscussionAdapter.getLastIndex();
            for (DiscussionListEntity entity : result) {
                if (entity.getIndex() > discussIndex) {
                    mDiscussionAdapter.addData(entity);
                    addSuccess = true;
                }
            }
        }
        // When nothing new was added, the cursor and the scroll position are both left alone.
        if (!addSuccess) {
            return;
        }
        mIndex = lastIndex;
        // Scrolls to the newest entry after any addition.
        mCourseInteractionDiscussionRv.getLayoutManager().scrollToPosition(mDiscussionAdapter.getItemCount() - 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping either header text expands both to full length and hides the list and the
            // input. Clicking is switched off so further taps do nothing until the close button
            // restores it.
            case R.id.discussion_theme_tv:
            case R.id.discussion_content_tv:
                hideSoftKeyboard(this);
                mDiscussionThemeTv.setClickable(false);
                mDiscussionContentTv.setClickable(false);
                mDiscussionThemeTv.setMaxLines(Integer.MAX_VALUE);
                mDiscussionContentTv.setMaxLines(Integer.MAX_VALUE);
                mDiscussionSendRl.setVisibility(View.GONE);
                mCourseInteractionDiscussionRv.setVisibility(View.GONE);
                mDiscussionCloseBtn.setVisibility(View.VISIBLE);
                mDiscussionBottomRl.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_discussion_close_btn:
                // Collapses back to one title line and two content lines, and shows the input and
                // the list again.
                mDiscussionThemeTv.setMaxLines(1);
                mDiscussionThemeTv.setClickable(true);
                mDiscussionContentTv.setClickable(true);
                mDiscussionContentTv.setMaxLines(2);
                mDiscussionSendRl.setVisibility(View.VISIBLE);
                mCourseInteractionDiscussionRv.setVisibility(View.VISIBLE);
                mDiscussionCloseBtn.setVisibility(View.GONE);
                mDiscussionBottomRl.setVisibility(View.GONE);
                break;
            case R.id.activity_discussion_send_btn:
                sendMessage();
                break;
            // The header right button opens the participants screen with the interaction and
            // classroom ids.
            case R.id.base_header_right_btn:
                Intent intent = new Intent(this, ParticipateMemberActivity.class);
                intent.putExtra("interactionId", mInteractionId);
                intent.putExtra("classroomId", mClassRoomId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 添加讨论记录
     */
    private void sendMessage() {
        String message = mDiscussionContentEt.getText().toString();
        // The send button is disabled while the text is empty, but the keyboard send action can
        // still reach this method, so emptiness is checked here too.
        if (StringUtil.isEmpty(message)) {
            Toast.makeText(this, "发送内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this, "发送中，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("interactionId", mInteractionId);
        params.put("classroomId", mClassRoomId);
        // Requires userManager to have a current user at this point.
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("content", message);
        // The reply goes to submitDiscuss, which clears the input on success.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SUBMITDISCUSS_URI, "1.0", params, getActivityHandler(this), TYPE_CURRENT_SUBMITDISCUSS, ListTeamDiscussEntity.class);
    }

    private void deleteMessage(DiscussionListEntity entity) {
        // Pending deletes are queued in request order; deleteDiscussHandle takes the oldest one
        // for each reply.
        mPendingDeletes.add(entity);
        Map<String, String> params = new HashMap<>();
        params.put("interactionId", mInteractionId);
        params.put("discussId", entity.getDiscussId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REMOVEDISCUSS_URI, "1.0", params, getActivityHandler(this), TYPE_DELETE_DISCUSS, CommitEntity.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the screen comes back into view, polling restarts, but only if a first list reply
        // had already started the thread.
        if (mDiscussLooperThread != null) {
            mDiscussLooperThread.doRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDiscussLooperThread != null) {
            // Polling stops whenever the screen leaves view and stays stopped until onRestart.
            mDiscussLooperThread.doStop();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDiscussLooperThread != null) {
            // The thread is released and the field cleared, so the null checks in the callback,
            // onRestart and onStop skip it.
            mDiscussLooperThread.doDestory();
        }
        mDiscussLooperThread = null;
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The loading dialog is cancelled for every reply before routing, including polls and
        // deletes that never showed it.
        LoadingProgressDialog.cancelLoadingDialog();
        // Tags not listed below are ignored.
        switch (msg.arg1) {
            case TYPE_CURRENT_LISTDISCUSS:
            case TYPE_HISTORY_LISTDISCUSS:
                loadDiscussData(msg);
                break;
            case TYPE_CURRENT_SUBMITDISCUSS:
                submitDiscuss(msg);
                break;
            case TYPE_CURRENT_GETDISCUSSTITLE:
                showDiscussTitle(msg);
                break;
            case TYPE_REFRESH_DISCUSS:
                refreshDiscussData(msg);
                break;
            case TYPE_DELETE_DISCUSS:
                deleteDiscussHandle(msg);
                break;
        }
    }


    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // Keeps the newest entry visible when the keyboard opens; skipped until the first batch
        // has created the adapter.
        if (mDiscussionAdapter != null) {
            mCourseInteractionDiscussionRv.getLayoutManager().scrollToPosition(mDiscussionAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onSoftKeyboardClosed() {

    }
}
