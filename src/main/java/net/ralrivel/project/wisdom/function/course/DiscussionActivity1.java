/*
 * Shows a task's discussion thread and lets the user post and delete messages. onCreate first
 * requests the discussion title. Only a successful title reply stores the anonymity flag and then
 * requests the message list, from the history endpoint or the current one. For a current
 * discussion, the first list reply starts a LooperThread. Each callback of that thread pauses it,
 * asks for messages after mIndex and resumes it once the reply is merged. Replies arrive as
 * Messages: arg1 carries the request tag, and a non-zero arg2 means an error whose text is in obj.
 * Polling is stopped in onStop, restarted in onRestart and destroyed in onDestroy.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.DiscussTitleDataEntity;
import net.ralrivel.project.wisdom.entity.DiscussionListEntity;
import net.ralrivel.project.wisdom.entity.ListTeamDiscussEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.DiscussionAdapter;
import net.ralrivel.project.wisdom.function.course.thread.LooperThread;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.SoftKeyBroadManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 课程-讨论互动界面
 */
public class DiscussionActivity1 extends SubFragmentActivity
        implements View.OnClickListener, IActivityHandleMessage, SoftKeyBroadManager.SoftKeyboardStateListener {

    private CustomRecyclerView mCourseInteractionDiscussionRv; //讨论发表消息列表
    private RelativeLayout mDiscussionSendRl; //讨论输入布局
    private CustomEditText mDiscussionContentEt; //讨论输入内容
    private TextView mDiscussionThemeTv; //讨论标题
    private TextView mDiscussionContentTv; //讨论内容描述
    private Button mActivityDiscussionSendBtn; //发送按钮
    private String mInteractionId; //讨论标识
    private String mTaskId; //任务ID
    private String mClassRoomId; //课堂ID
    private String mTaskName; //任务名称
    private RelativeLayout mDiscussionBottomRl; // 历史讨论底部展示bar
    /**
     * Sent as "index" in current-list and poll requests. It starts at 0 and is refreshed from each
     * reply's lastIndex.
     */
    private long mIndex; // 最后一条讨论的索引
    private boolean mIsHistoryTag; // 是否为历史记录
    private ImageView mDiscussionSummaryIv; // 总结图表
    private TextView mDiscussionScoreTv; // 成绩查看
    private Button mDiscussionCloseBtn; // 缩小
    private List<DiscussionListEntity> mList;
    private DiscussionAdapter mDiscussionAdapter;
    /**
     * Comes from the title reply and is passed to DiscussionAdapter when the adapter is first
     * created.
     */
    private int mAnonymous;
    private LooperThread mDiscussLooperThread;
    /**
     * The entry that deleteDiscussHandle removes from mList.
     */
    private DiscussionListEntity mEntity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInteractionId = getIntent().getStringExtra("interactionId");
        mTaskId = getIntent().getStringExtra("taskId");
        mTaskName = getIntent().getStringExtra("taskName");
        mClassRoomId = getIntent().getStringExtra("classroomId");
        mIsHistoryTag = getIntent().getBooleanExtra("isHistoryTag",false);
        setContentView(R.layout.activity_discussion);
        setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.VISIBLE);
        setHeaderTitle(getString(R.string.discussion));
        mList = new ArrayList<>();
        initView();
        // Only the title is requested here. initData is called from showDiscussTitle, so the
        // message list loads after the anonymity flag is known.
        initDiscussDes();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView(){
        mActivityDiscussionSendBtn = (Button) findViewById(R.id.activity_discussion_send_btn);
        mActivityDiscussionSendBtn.setOnClickListener(this);
        mDiscussionThemeTv = (TextView) findViewById(R.id.discussion_theme_tv);
        mDiscussionThemeTv.setText(String.format(getString(R.string.group_discuss_name),mTaskName));
        // 讨论内容显示
        mDiscussionContentTv = (TextView) findViewById(R.id.course_interaction_discussion_content);

        mDiscussionContentTv.setOnClickListener(this);
        // 底部输入面板
        mDiscussionSendRl = (RelativeLayout) findViewById(R.id.discussion_send_rl);
        // History mode is read-only, so the input panel is hidden.
        mDiscussionSendRl.setVisibility(mIsHistoryTag ? View.GONE: View.VISIBLE);
        // 收起键
        mDiscussionCloseBtn = (Button) findViewById(R.id.activity_discussion_close_btn);
        mDiscussionCloseBtn.setOnClickListener(this);
        // 内容展示列表
        mCourseInteractionDiscussionRv = (CustomRecyclerView) findViewById(R.id.course_interaction_discussion_rv);
        // 设定LinearLayoutManager适配器
        mCourseInteractionDiscussionRv.setLayoutManager(new LinearLayoutManager(this));
        // 输入框
        mDiscussionContentEt = (CustomEditText) findViewById(R.id.discussion_content_et);
        mDiscussionContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == KeyEvent.KEYCODE_BACK){
                    // Sends the text, hides the keyboard and returns true to consume the action.
                    // This path skips the send button, which is why sendMessage checks for empty
                    // text itself.
                    sendMessage();
                    ((InputMethodManager) DiscussionActivity1.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(DiscussionActivity1.this.mDiscussionContentEt.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        mDiscussionContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence,int i,int i1,int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence,int i,int i1,int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is enabled only while the input holds at least one character.
                if(editable.length() > 0) { //值变化后的长度大于0，说明输入了数据
                    mActivityDiscussionSendBtn.setEnabled(true); //设置按钮可以被点击
                } else {
                    mActivityDiscussionSendBtn.setEnabled(false); //否则设置按钮不能被点击
                }
            }
        });

        mDiscussionSummaryIv = (ImageView) findViewById(R.id.discussion_summary_iv);
        mDiscussionSummaryIv.setVisibility(View.GONE);
        mDiscussionSummaryIv.setOnClickListener(this);
        mDiscussionScoreTv = (TextView) findViewById(R.id.discussion_score_tv);
        mDiscussionScoreTv.setVisibility(View.GONE);
        mDiscussionBottomRl = (RelativeLayout) findViewById(R.id.discussion_bottom_rl);
        mDiscussionBottomRl.setVisibility(mIsHistoryTag ? View.GONE: View.VISIBLE);

        //监听
        new SoftKeyBroadManager(mDiscussionContentEt).addSoftKeyboardStateListener(this);
    }

    /**
     * 初次加载数据
     */
    private void initData(){
        // The dialog is cancelled at the top of handleMessage when the list reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        String url;
        int flag;
        Map<String, String> map = new HashMap<>();
        map.put("interactionId", mInteractionId);
        // A history request sends only interactionId. A current request also sends mIndex, which
        // is 0 on the first load.
        if(mIsHistoryTag) {
            url = Urls.INTERACTION_HISTORY_LISTHISTORYDISCUSS_URI;
            flag = Vars.INTERACTION_HISTORY_LISTHISTORYDISCUSS_REQUEST;
        }else {
            map.put("index", String.valueOf(mIndex));
            url = Urls.INTERACTION_CURRENT_LISTDISCUSS_URI;
            flag = Vars.INTERACTION_CURRENT_LISTDISCUSS_REQUEST;
        }
        WisdomHttpUtil.sendAsyncPostRequest(url,
                "1.0",
                map,
                getActivityHandler(this),
                flag,
                ListTeamDiscussEntity.class);
    }

    private void initDiscussDes(){
        Map<String, String> map = new HashMap<>();
        map.put("taskId",mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_GETDISCUSSTITLE_URI,
                "1.0",
                map,
                getActivityHandler(this),
                Vars.INTERACTION_CURRENT_GETDISCUSSTITLE_REQUEST,
                DiscussTitleDataEntity.class);
    }

    /**
     * 初始化讨论数据
     * @param message
     */
    private void loadDiscussData(Message message){
        // A non-zero arg2 marks a failed request, and obj then holds the error text.
        if (message.arg2 != 0) {
            String errer = (String) message.obj;
            Toast.makeText(WisdomApplication.getInstance(), errer, Toast.LENGTH_SHORT).show();
        }else {
            ListTeamDiscussEntity listTeamDiscussEntity = (ListTeamDiscussEntity)message.obj;
            if(listTeamDiscussEntity == null){
                return;
            }
            int lastIndex = listTeamDiscussEntity.getLastIndex();
            // mIndex is taken from the reply even when the list is empty, so the first poll starts
            // after it.
            mIndex = lastIndex;
            List<DiscussionListEntity> discussList = listTeamDiscussEntity.getDiscussList();
            if (discussList != null && !discussList.isEmpty()) {
                handleData(discussList,lastIndex);
            }
        }
        // 开启轮询线程
        if (!mIsHistoryTag){
            startDiscussLooperThread();
        }
        LoadingProgressDialog.cancelLoadingDialog();
    }

    private void startDiscussLooperThread(){
        // One map is reused across polls and cleared each time, so it holds only the latest
        // interactionId and index.
        final Map<String, String> map = new HashMap<>(2);
        mDiscussLooperThread = new LooperThread(4,3*1000, new LooperThread.Callback() {
            @Override
            public void onLooperCallback(int checkType) {
                if(mDiscussLooperThread!=null){
                    // Pauses the thread before the request. refreshDiscussData calls doResume once
                    // the reply has been handled.
                    mDiscussLooperThread.doPause();
                }
                map.clear();
                map.put("interactionId", mInteractionId);
                map.put("index",String.valueOf(mIndex));
                // Replies go to the field handler rather than getActivityHandler, so tag Vars.INTERACTION_CURRENT_LISTDISCUSS_REFRESH_REQUEST is
                // dispatched there and not in the activity's switch.
                WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LISTDISCUSS_URI,
                        "1.0",
                        map,
                        handler,
                        Vars.INTERACTION_CURRENT_LISTDISCUSS_REFRESH_REQUEST,
                        ListTeamDiscussEntity.class);
            }
        });
        mDiscussLooperThread.doStart();
    }
    private void refreshDiscussData(Message message){
        if (message.arg2 != 0) {
            String errer = (String) message.obj;
            Toast.makeText(WisdomApplication.getInstance(), errer, Toast.LENGTH_SHORT).show();
        }else {
            ListTeamDiscussEntity listTeamDiscussEntity = (ListTeamDiscussEntity)message.obj;
            if(listTeamDiscussEntity == null){
                return;
            }
            // lastIndex is not stored here. handleData moves mIndex forward only when it adds at
            // least one entry.
            int lastIndex = listTeamDiscussEntity.getLastIndex();
            List<DiscussionListEntity> discussList = listTeamDiscussEntity.getDiscussList();
            if (discussList != null && !discussList.isEmpty()) {
                handleData(discussList,lastIndex);
            }
        }
        // Resumes after an error too, so polling keeps going.
        if(mDiscussLooperThread!=null){
            mDiscussLooperThread.doResume();
        }
    }

    /**
     * 提交讨论
     * @param message
     */
    private void submitDiscuss(Message message){
        if (message.arg2 != 0) {
            String errer = (String) message.obj;
            Toast.makeText(WisdomApplication.getInstance(), errer, Toast.LENGTH_SHORT).show();
        }else {
            // Only the input is cleared. The posted message reaches the list through the next
            // poll.
            mDiscussionContentEt.setText("");
        }
        LoadingProgressDialog.cancelLoadingDialog();
    }

    /**
     * 删除讨论消息处理
     * @param message
     */
    private void deleteDiscussHandle(Message message){
        if (message.arg2 != 0) {
            String errer = (String) message.obj;
            Toast.makeText(WisdomApplication.getInstance(), errer, Toast.LENGTH_SHORT).show();
        }else {
            // mEntity is set by the reply handler of the matching deleteMessage call just before
            // this runs, so each reply removes its own entry.
            mList.remove(mEntity);
            // The adapter was built on mList, so it redraws after the removal.
            mDiscussionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取讨论标题回调数据并处理
     * @param message
     */
    private void showDiscussTitle(Message message){
        if (message.arg2 != 0) {
            String errer = (String) message.obj;
            Toast.makeText(WisdomApplication.getInstance(), errer, Toast.LENGTH_SHORT).show();
        }else {
            DiscussTitleDataEntity discussTitle = (DiscussTitleDataEntity)message.obj;
            if(discussTitle == null){
                return;
            }
            // Stored before initData, so the adapter created from the first list reply gets the
            // flag.
            mAnonymous = discussTitle.getAnonymous();
            // 初始化讨论记录
            initData();
            String title = discussTitle.getTitle();
            if (StringUtil.isNotEmpty(title)) {
                // The title is rendered as HTML.
                mDiscussionContentTv.setText(Html.fromHtml(title));
            }

        }
    }

    /**
     * The first non-empty batch creates the adapter over mList. Later batches are merged by index.
     */
    private void handleData(List<DiscussionListEntity> discussList, int lastIndex){
        // false 代表没有数据更新，无需将滚动条置为底部
        boolean isSuccess = false;
        if (discussList != null && !discussList.isEmpty()) {
            if (mDiscussionAdapter == null) {
                mList.addAll(discussList);
                mDiscussionAdapter = new DiscussionAdapter(this, mList,mAnonymous);
                mCourseInteractionDiscussionRv.setAdapter(mDiscussionAdapter);
                isSuccess = true;
                mDiscussionAdapter.setOnItemLongClickListener(new DiscussionAdapter.RecyclerViewOnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClickListener(final DiscussionListEntity entity, View view) {
                        // A long press opens a popup at the pressed item, and its action deletes
                        // that entry. Returning true consumes the long press.
                        final DiscussionPopupWindow discussionPopupWindow = new DiscussionPopupWindow(DiscussionActivity1.this);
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
            } else {
                // Skips entries at or below the adapter's last index, so repeated poll results are
                // not added twice. For example, with last index 12, a batch of 11, 12, 13 and 14
                // adds only 13 and 14.
                long lastMaxIndex = mDiscussionAdapter.getLastIndex();
                for (DiscussionListEntity entity : discussList) {
                    if(entity.getIndex() <= lastMaxIndex){
                        continue;
                    }
                    mDiscussionAdapter.addData(entity);
                    isSuccess = true;
                }
            }
        }else{
            return ;
        }
        if(isSuccess) {
            if(!mIsHistoryTag){
                // History mode does not poll, so mIndex is only moved forward for current
                // discussions.
                mIndex = lastIndex;
            }
            // Scrolls to the last item, but only when entries were added.
            mCourseInteractionDiscussionRv.getLayoutManager().scrollToPosition(mDiscussionAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.course_interaction_discussion_content:
                // Expands the description: it hides the keyboard, shows every line, hides the
                // input and list, and shows the collapse button. Clicks on the description are
                // disabled while it is expanded.
                hideSoftKeyboard(this);
                mDiscussionContentTv.setClickable(false);
                mDiscussionContentTv.setMaxLines(Integer.MAX_VALUE);
                mDiscussionSendRl.setVisibility(View.GONE);
                mCourseInteractionDiscussionRv.setVisibility(View.GONE);
                mDiscussionCloseBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_discussion_close_btn:
                mDiscussionContentTv.setClickable(true);
                mDiscussionSendRl.setVisibility(View.VISIBLE);
                // Overrides the previous line in history mode, so the input stays hidden there.
                mDiscussionSendRl.setVisibility(mIsHistoryTag? View.GONE: View.VISIBLE);
                mCourseInteractionDiscussionRv.setVisibility(View.VISIBLE);
                mDiscussionCloseBtn.setVisibility(View.GONE);
                // Collapsing limits the description to two lines again.
                mDiscussionContentTv.setMaxLines(2);
                break;
            case R.id.activity_discussion_send_btn:
                sendMessage();
                break;
            default:
                break;
        }
    }

    private void sendMessage(){
        String text = mDiscussionContentEt.getText().toString();
        if(StringUtil.isEmpty(text)) {
            Toast.makeText(this, "发送内容不能为空！",Toast.LENGTH_SHORT).show();
            return ;
        }
        // The dialog is cancelled in handleMessage when the submit reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this,"发送中，请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("interactionId", mInteractionId);
        map.put("classroomId", mClassRoomId);
        map.put("userId", userManager.getCurrentUser().getUserId());
        map.put("content", text);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SUBMITDISCUSS_URI,
                "1.0",
                map,
                getActivityHandler(this),
                Vars.INTERACTION_CURRENT_SUBMITDISCUSS_REQUEST,
                ListTeamDiscussEntity.class);
    }

    private void deleteMessage(DiscussionListEntity entity){
        // Kept with this request's handler so deleteDiscussHandle knows which entry to remove when
        // the reply arrives.
        final DiscussionListEntity pending = entity;
        // A Handler created with no arguments uses the current thread's Looper. Since
        // deleteMessage runs from a UI click, its replies are handled on the main thread.
        Handler deleteHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LoadingProgressDialog.cancelLoadingDialog();
                // Only replies tagged as removals are acted on.
                if (msg.arg1 == Vars.INTERACTION_CURRENT_REMOVEDISCUSS_REQUREST) {
                    mEntity = pending;
                    deleteDiscussHandle(msg);
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("interactionId", mInteractionId);
        map.put("discussId", entity.getDiscussId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REMOVEDISCUSS_URI,
                "1.0",
                map,
                deleteHandler,
                Vars.INTERACTION_CURRENT_REMOVEDISCUSS_REQUREST,
                CommitEntity.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(mDiscussLooperThread!=null){
            // Resumes polling stopped in onStop, if it was ever started.
            mDiscussLooperThread.doRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mDiscussLooperThread!=null){
            // Stops polling while the screen is not visible.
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
        if(mDiscussLooperThread!=null) {
            mDiscussLooperThread.doDestory();
        }
        // Cleared so the null checks in the poll and refresh paths skip pause and resume after
        // destruction.
        mDiscussLooperThread = null;
    }

    @Override
    public void handleMessage(Message message, Activity activity) {
        // Every reply closes the loading dialog before it is dispatched by its tag.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (message.arg1){
            // 首次加载讨论数据
            case Vars.INTERACTION_CURRENT_LISTDISCUSS_REQUEST:
            case Vars.INTERACTION_HISTORY_LISTHISTORYDISCUSS_REQUEST:
                loadDiscussData(message);
                break;
            // 提交讨论
            case Vars.INTERACTION_CURRENT_SUBMITDISCUSS_REQUEST:
                submitDiscuss(message);
                break;
            // 删除讨论
            case Vars.INTERACTION_CURRENT_REMOVEDISCUSS_REQUREST:
                deleteDiscussHandle(message);
                break;
            // 讨论题目标题
            case Vars.INTERACTION_CURRENT_GETDISCUSSTITLE_REQUEST:
                showDiscussTitle(message);
                break;
            default:
                break;
        }
    }

    /**
     * Handler for poll replies only. It is kept apart from the activity handler, so the refresh
     * tag is dispatched here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1){
                // 轮询更新数据
                case Vars.INTERACTION_CURRENT_LISTDISCUSS_REFRESH_REQUEST:
                    refreshDiscussData(msg);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        if(mDiscussionAdapter!=null) {
            // Keeps the newest message visible when the keyboard opens. It does nothing before the
            // first batch has created the adapter.
            mCourseInteractionDiscussionRv.getLayoutManager().scrollToPosition(mDiscussionAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onSoftKeyboardClosed() {

    }
}
