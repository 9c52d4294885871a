/*
 * Runs a group discussion chat for one task, in a live mode or a read-only history mode chosen by
 * an intent flag. onCreate reads the ids from the intent and starts three async requests: the
 * topic, the message list and the team. Each reply comes back to handleMessage, which routes it by
 * msg.arg1; msg.arg2 == 0 means success, and otherwise msg.obj holds an error text shown as a
 * toast. In live mode, the first list reply starts a LooperThread that polls for messages after
 * mIndex. handleData appends only entries newer than the adapter's last index. Sends and
 * long-press deletes go through the same handler, and pending deletes are matched to their replies
 * through the mPendingDeletes queue.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.DiscussionListEntity;
import net.ralrivel.project.wisdom.entity.GetTeamEntity;
import net.ralrivel.project.wisdom.entity.ListTeamDiscussEntity;
import net.ralrivel.project.wisdom.entity.TeamDiscussionEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.GroupDiscussionAdapter;
import net.ralrivel.project.wisdom.function.course.thread.LooperThread;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.SoftKeyBroadManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * It implements IActivityHandleMessage so that getActivityHandler(this) can deliver every network
 * reply to handleMessage. It implements the keyboard listener so the chat list can jump to its
 * newest entry when the keyboard opens.
 */
public class GroupDiscussionActivity extends SubFragmentActivity implements IActivityHandleMessage,SoftKeyBroadManager.SoftKeyboardStateListener{
    /**
     * Request code given to startActivityForResult when the summary report screen is opened from
     * the summary icon.
     */
    public static final int SUMMARY_REPORT_REQUEST_CODE=1;
    private CustomRecyclerView mCourseInteractionDiscussionRv;
    private CustomEditText mDiscussionContentEt;
    private List<DiscussionListEntity> mList;
    /**
     * These ids are copied from the intent extras in onCreate and passed on as request parameters.
     * getStringExtra gives null for any extra that is missing.
     */
    private String mInteractionId,mTaskId,mTaskName,mTeamId,mTeamPlanId,mClassroomId;
    private LooperThread mDiscussLooperThread;
    private Button mActivityDiscussionSendBtn;
    private ScrollView mCourseInteractionDiscussionSv;
    private TextView mDiscussionContentTv;
    private RelativeLayout mDiscussionSendRl;
    private Button mDiscussionCloseBtn;
    private RelativeLayout mDiscussionBottomRl;
    /**
     * Starts at 0, so the first live list request sends index 0. It is then taken from each
     * reply's lastIndex and sent with every polling request.
     */
    private long mIndex;//最近消息的INDEX
    private GroupDiscussionAdapter mDiscussionAdapter;
    /**
     * When true, the send and bottom areas are hidden, the history list endpoint is used, polling
     * never starts, long-press delete is not wired up and the summary icon stays hidden.
     */
    private boolean mIsHistoryTag;
    private ImageView mDiscussionSummaryIv;
    private TextView mDiscussionThemeTv;
    private String mGroupName;
    private TextView mDiscussionScoreTv;
    private DiscussionListEntity mEntity;
    private final List<DiscussionListEntity> mPendingDeletes = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All extras must be read before initView and the requests run, because those steps use
        // the flag and the ids.
        this.mInteractionId=getIntent().getStringExtra("interactionId");
        this.mTaskId=getIntent().getStringExtra("taskId");
        this.mTaskName=getIntent().getStringExtra("taskName");
        this.mTeamPlanId=getIntent().getStringExtra("teamPlanId");
        this.mTeamId=getIntent().getStringExtra("teamId");
        this.mClassroomId=getIntent().getStringExtra("classroomId");
        this.mIsHistoryTag=getIntent().getBooleanExtra("isHistoryTag",false);
        setContentView(R.layout.activity_discussion);
        this.setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.VISIBLE);
        this.setHeaderTitle(getString(R.string.group_discussion));
        // The right header button opens the member list with teamId and mGroupName. mGroupName
        // stays null until the getTeam reply has been handled.
        mRightBtn.setText(getString(R.string.group_members));
        mRightBtn.setTextColor(getResources().getColor(R.color.gray_1b9efc));
        mRightBtn.setTextSize(12);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupDiscussionActivity.this, DiscussionGroupMembersActivity.class);
                intent.putExtra("teamId",mTeamId);
                intent.putExtra("groupName",mGroupName);
                startActivity(intent);
            }
        });
        // The list is created before any request is sent, since handleData adds the first reply's
        // entries to it.
        mList=new ArrayList<>();
        this.initView();
        // The three requests run concurrently and their replies can arrive in any order.
        // handleMessage cancels the loading dialog on each reply, whichever one comes first.
        this.initDataTeamDiscussion();
        this.initDataListTeamDiscussion();
        this.initDataGetTeam();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView(){
        mActivityDiscussionSendBtn= (Button)findViewById(R.id.activity_discussion_send_btn);
        // The send, topic, close and summary views all route their clicks to onClick below, which
        // switches on the view id.
        mActivityDiscussionSendBtn.setOnClickListener(this);
        mDiscussionThemeTv=(TextView) findViewById(R.id.discussion_theme_tv);
        mDiscussionContentTv= (TextView) findViewById(R.id.course_interaction_discussion_content);
        mDiscussionContentTv.setOnClickListener(this);
        mDiscussionSendRl= (RelativeLayout)findViewById(R.id.discussion_send_rl);
        mDiscussionSendRl.setVisibility(mIsHistoryTag?View.GONE:View.VISIBLE);
        mDiscussionCloseBtn= (Button) findViewById(R.id.activity_discussion_close_btn);
        mDiscussionCloseBtn.setOnClickListener(this);
        mCourseInteractionDiscussionRv= (CustomRecyclerView) findViewById(R.id.course_interaction_discussion_rv);
        mCourseInteractionDiscussionRv.setLayoutManager(new LinearLayoutManager(this));
        mDiscussionContentEt= (CustomEditText) findViewById(R.id.discussion_content_et);
        // The keyboard's send action posts the message and hides the keyboard, and returns true to
        // consume the action. Any other action returns false, so the default handling still runs.
        mDiscussionContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ) {
                    sendMessage();
                    ((InputMethodManager) GroupDiscussionActivity.this.getSystemService(GroupDiscussionActivity.this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            mDiscussionContentEt.getWindowToken(), 0);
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
                // The send button is enabled only while the field holds at least one character.
                // Clearing the field after a successful send therefore disables it again.
                mActivityDiscussionSendBtn.setEnabled(s.length()>0?true:false);
            }
        });
        mDiscussionSummaryIv= (ImageView) findViewById(R.id.discussion_summary_iv);
        mDiscussionSummaryIv.setOnClickListener(this);
        mDiscussionScoreTv= (TextView) findViewById(R.id.discussion_score_tv);
        mDiscussionBottomRl= (RelativeLayout)findViewById(R.id.discussion_bottom_rl);
        mDiscussionBottomRl.setVisibility(mIsHistoryTag?View.GONE:View.VISIBLE);
        // Keyboard open events reach onSoftKeyboardOpened, which scrolls the chat to its last
        // entry.
        new SoftKeyBroadManager(this.mDiscussionContentEt).addSoftKeyboardStateListener(this);
    }

    /**
     * 获取主题内容
     */
    private void initDataTeamDiscussion(){
        // Only taskId is sent here. getTeamDiscussHandle fills the theme and content views from
        // the reply.
        Map<String, String> httpParams = new HashMap<String, String>();
        httpParams.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_GETTEAMDISCUSS_URI,
                "1.0",
                httpParams,
                this.getActivityHandler(this), Vars.INTERACTION_CURRENT_GETTEAMDISCUSS_REQUREST,
                TeamDiscussionEntity.class);
    }

    /**
     * 消息列表
     */

    private void initDataListTeamDiscussion() {
        Map<String, String> httpParams = new HashMap<String, String>();
        httpParams.put("interactionId", mInteractionId);
        httpParams.put("teamPlanId", mTeamPlanId);
        httpParams.put("teamId", mTeamId);
        // History mode sends only the three ids. Live mode also sends userId and the current
        // mIndex. Both request codes are routed to getListTeamDiscussHandle.
        String uri="";
        int code=-1;
        if(mIsHistoryTag){
            uri=Urls.HISTORY_LISTHISTORYTEAMDISCUSS_URI;
            code=Vars.HISTORY_LISTHISTORYTEAMDISCUSS_REQUEST;
        }else {
            httpParams.put("userId", this.userManager.getCurrentUser().getUserId());
            httpParams.put("index", String.valueOf(this.mIndex));
            uri=Urls.INTERACTION_CURRENT_LISTTEAMDISCUSS_URI;
            code=Vars.INTERACTION_CURRENT_LISTTEAMDISCUSS_REQUREST;
        }
        WisdomHttpUtil.sendAsyncPostRequest(uri,
                "1.0",
                httpParams,
                this.getActivityHandler(this), code,
                ListTeamDiscussEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 获取团队
     */

    private void initDataGetTeam(){
        Map<String, String> httpParams = new HashMap<String, String>();
        // The reply to this request decides whether the summary icon is visible and supplies the
        // group name used by the members button.
        httpParams.put("userId", userManager.getCurrentUser().getUserId());
        httpParams.put("planId", mTeamPlanId);
        httpParams.put("teamId", mTeamId);
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.interaction.current.getTeam",
                "1.0",
                httpParams,
                this.getActivityHandler(this), Vars.INTERACTION_CURRENT_GETTEAM_REQUEST,
                GetTeamEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    private void getTeamHandle(Message msg){
        if(msg.arg2==0){
            try {
                GetTeamEntity entity = (GetTeamEntity) msg.obj;
                if(entity==null) return;
                // A null member or team in the reply throws inside the try block and is only
                // printed. In that case the icon and the group name are left unchanged.
                int leader = entity.getMember().getLeader();
                if(mIsHistoryTag){
                    mDiscussionSummaryIv.setVisibility(View.GONE);
                }else {
                    // Outside history mode, only a team leader sees the summary icon.
                    if(leader==BooleanEnum.True.getValue()){
                        mDiscussionSummaryIv.setVisibility(View.VISIBLE);
                    }else {
                        mDiscussionSummaryIv.setVisibility(View.GONE);
                    }
                }
                this.mGroupName=entity.getTeam().getName();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            String message = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(),
                    message , Toast.LENGTH_SHORT)
                    .show();
        }
    }



    private void deleteDiscussHandle(Message msg){
        // The oldest pending entity is taken before success is checked, so a failed delete also
        // leaves the queue and the next reply is still paired with the next request. If the queue
        // is empty, entity is null.
        DiscussionListEntity entity = mPendingDeletes.isEmpty() ? null : mPendingDeletes.remove(0);
        if(msg.arg2==0){
            try {
                // List.remove(Object) drops the first element equal to entity and does nothing
                // when there is none. Deletes start only from an adapter long-press, so the
                // adapter exists when this runs.
                mList.remove(entity);
                mDiscussionAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            String message = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(),
                    message , Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 处理小组讨论主题结果
     *
     * @param msg
     */
    private void getTeamDiscussHandle(Message msg) {
        if (msg.arg2 == 0) {
            try {
                TeamDiscussionEntity teamDiscussionEntity=(TeamDiscussionEntity)msg.obj;
                if(teamDiscussionEntity==null) return;
                // The topic title is inserted into the group_discuss_name format string. The full
                // content goes into the text view that expands when tapped.
                mDiscussionThemeTv.setText(String.format(getString(R.string.group_discuss_name),teamDiscussionEntity.getTitle()));
                mDiscussionContentTv.setText(teamDiscussionEntity.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String message = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(),
                    message , Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 获取消息列表结果
     * @param msg
     */

    private void getListTeamDiscussHandle(Message msg){
        if (msg.arg2 == 0) {
            try {
                ListTeamDiscussEntity listTeamDiscussEntity=(ListTeamDiscussEntity)msg.obj;
                if(listTeamDiscussEntity==null) return;
                // A score of -1 hides the score label; any other value is shown through the
                // discussion_score format string.
                if(listTeamDiscussEntity.getScore()==-1){
                    mDiscussionScoreTv.setVisibility(View.GONE);
                }else {
                    mDiscussionScoreTv.setVisibility(View.VISIBLE);
                    mDiscussionScoreTv.setText(String.format(getString(R.string.discussion_score),listTeamDiscussEntity.getScore()));
                }
                // mIndex takes the reply's lastIndex even when the list is empty, so later polls
                // ask only for messages after it.
                int index = listTeamDiscussEntity.getLastIndex();
                this.mIndex=index;
                List<DiscussionListEntity> list = listTeamDiscussEntity.getDiscussList();
                if(list!=null&&!list.isEmpty()){
                    this.handleData(list,index);
                }
                // Polling starts only after a successful first list reply in live mode. If the
                // reply fails or throws before this point, no LooperThread is created.
                if(!mIsHistoryTag){
                    this.startDiscussLooperThread();
                }
                LoadingProgressDialog.cancelLoadingDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String message = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(),
                    message , Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void submitTeamDiscussHandle(Message msg){
        if (msg.arg2 == 0) {
            // On success only the input is cleared. The sent message is not added to the list
            // here; it appears when a poll returns it with an index above the adapter's last one.
            mDiscussionContentEt.setText("");
        } else {
            String message = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(),
                    message , Toast.LENGTH_SHORT)
                    .show();
        }
        LoadingProgressDialog.cancelLoadingDialog();
    }
    /**
     * 开启线程
     */
    private void startDiscussLooperThread(){
        // One map is reused on every tick and cleared first, so no stale values carry over. mIndex
        // is read at each tick, so each poll uses the latest index.
        final Map<String, String> httpParams = new HashMap<String, String>();
        mDiscussLooperThread=new LooperThread(4, 3000, new LooperThread.Callback() {
            @Override
            public void onLooperCallback(int loopi) {
                    // The looper is paused before each request. refreshDiscussData resumes it
                    // after handling the reply, whether the reply succeeded or failed, so ticks do
                    // not pile up while a request is waiting.
                    if (mDiscussLooperThread != null) {
                        mDiscussLooperThread.doPause();
                    }
                    httpParams.clear();
                    httpParams.put("interactionId", mInteractionId);
                    httpParams.put("teamPlanId", mTeamPlanId);
                    httpParams.put("teamId", mTeamId);
                    httpParams.put("userId", userManager.getCurrentUser().getUserId());
                    httpParams.put("index", String.valueOf(mIndex));
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LISTTEAMDISCUSS_URI,
                            "1.0",
                            httpParams,
                            getActivityHandler(GroupDiscussionActivity.this), Vars.INTERACTION_CURRENT_LISTDISCUSS_REFRESH_REQUEST,
                            ListTeamDiscussEntity.class);
            }
        });
        mDiscussLooperThread.doStart();
    }

    /**
     * 刷新数据
     * @param msg
     */

    private void refreshDiscussData(Message msg){
        // Every poll reply also sets the summary icon from its leader flag (1 shows it). This
        // overrides what the getTeam reply set earlier.
        if (msg.arg2 == 0) {
            try {
                ListTeamDiscussEntity listTeamDiscussEntity=(ListTeamDiscussEntity)msg.obj;
                if(listTeamDiscussEntity==null) return;
                if(listTeamDiscussEntity.getLeader()==1){
                    mDiscussionSummaryIv.setVisibility(View.VISIBLE);
                }else {
                    mDiscussionSummaryIv.setVisibility(View.GONE);
                }
                int index = listTeamDiscussEntity.getLastIndex();
                List<DiscussionListEntity> list = listTeamDiscussEntity.getDiscussList();
                if(list!=null&&!list.isEmpty()){
                    // mIndex is not set here directly; handleData updates it only when at least
                    // one new entry is appended.
                    this.handleData(list,index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String message = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(),
                    message , Toast.LENGTH_SHORT)
                    .show();
        }
        if(mDiscussLooperThread!=null){
            mDiscussLooperThread.doResume();
        }
    }

    /**
     * The first call wraps mList in a new adapter and shows the whole batch. Later calls append
     * only entries whose index is above the adapter's last index. For example, with a last index
     * of 12 and a reply holding 11, 12, 13 and 14, only 13 and 14 are added; then mIndex takes the
     * reply's lastIndex and the list scrolls to its end.
     */
    private void handleData(List<DiscussionListEntity> list,int index){
            if(list==null||list.isEmpty()) return;
            boolean isRefresh=false;
            if(mDiscussionAdapter==null){
             this.mList.addAll(list);
                mDiscussionAdapter=new GroupDiscussionAdapter(this,mList);
                mCourseInteractionDiscussionRv.setAdapter(mDiscussionAdapter);
                // The first batch counts as a refresh only in live mode. In history mode the
                // method returns at the isRefresh check, so that batch is shown without scrolling
                // to the end.
                if(!mIsHistoryTag){
                    isRefresh=true;
                    // A long press opens the popup; choosing its item deletes that entry and
                    // closes the popup. Returning true consumes the long click.
                    mDiscussionAdapter.setOnItemLongClickListener(new GroupDiscussionAdapter.RecyclerViewOnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClickListener(DiscussionListEntity entity, View view) {
                            DiscussionPopupWindow discussionPopupWindow = new DiscussionPopupWindow(GroupDiscussionActivity.this);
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
                }
            }else {
                long _index = mDiscussionAdapter.getLastIndex();
                for(DiscussionListEntity entity:list){
                    long newIndex=entity.getIndex();
                    // Entries at or below the last shown index are already in the list and are
                    // skipped. This keeps polls with overlapping batches from showing duplicates.
                    if(newIndex<=_index) continue;
                    mDiscussionAdapter.addData(entity);
                    isRefresh=true;
                }

            }
            if(!isRefresh) return;
            if(!mIsHistoryTag){
                mIndex=index;
            }

            // Scrolls to the last position so the newest message is visible.
            mCourseInteractionDiscussionRv.getLayoutManager().scrollToPosition(mDiscussionAdapter.getItemCount()-1);
       }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_discussion_close_btn:
                // The close button collapses the topic back to two lines and shows the chat list
                // again. The bottom bar stays hidden in history mode.
                mDiscussionContentTv.setClickable(true);
                mDiscussionBottomRl.setVisibility(View.VISIBLE);
                mDiscussionBottomRl.setVisibility(mIsHistoryTag?View.GONE:View.VISIBLE);
                mCourseInteractionDiscussionRv.setVisibility(View.VISIBLE);
                mDiscussionCloseBtn.setVisibility(View.GONE);
                mDiscussionContentTv.setMaxLines(2);
                break;
            case R.id.discussion_summary_iv:
                // Opens the summary report with the interaction, team and classroom ids, using
                // SUMMARY_REPORT_REQUEST_CODE.
                Intent intent = new Intent(this, SummaryReportActivity.class);
                intent.putExtra("interactionId", mInteractionId);
                intent.putExtra("teamId", mTeamId);
                intent.putExtra("classroomId", mClassroomId);
                startActivityForResult(intent, SUMMARY_REPORT_REQUEST_CODE);
                break;
            case R.id.course_interaction_discussion_content:
                // Tapping the topic hides the keyboard, shows the full text, hides the list and
                // bottom bar, and shows the close button. The text is made unclickable until the
                // close button restores it.
                hideSoftKeyboard((this));//隐藏软键盘
                mDiscussionContentTv.setClickable(false);
                mDiscussionContentTv.setMaxLines(Integer.MAX_VALUE);
                mDiscussionBottomRl.setVisibility(View.GONE);
                mCourseInteractionDiscussionRv.setVisibility(View.GONE);
                mDiscussionCloseBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_discussion_send_btn:
                sendMessage();
                break;
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        // The text is sent as typed. An empty field is rejected with a toast before any dialog is
        // shown or any request is sent.
        String content = mDiscussionContentEt.getText().toString();
        if (StringUtil.isEmpty(content)) {
            Toast.makeText(this, "发送内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // handleMessage cancels this dialog when the submit reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this, "发送中，请稍后...");
        Map<String, String> httpParams = new HashMap<>();
        httpParams.put("interactionId", this.mInteractionId);
        httpParams.put("userId", userManager.getCurrentUser().getUserId());
        httpParams.put("teamId", mTeamId);
        httpParams.put("classroomId", mClassroomId);
        httpParams.put("summed", "2");
        httpParams.put("content", content);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SUBMITTEAMDISCUSS_URI,
                "1.0",
                httpParams,
                this.getActivityHandler(this), Vars.INTERACTION_CURRENT_SUBMITTEAMDISCUSS_REQUREST,
                DiscussionListEntity.class);

    }

    private void deleteMessage(DiscussionListEntity entity){
        // Pending entities are queued in request order; deleteDiscussHandle takes the oldest
        // one for each reply.
        this.mEntity=entity;
        mPendingDeletes.add(entity);
        //删除讨论消息
        Map<String, String> httpParams = new HashMap<String, String>();
        httpParams.put("interactionId", this.mInteractionId);
        // The server is sent only the interaction id and the entry's discussId. Its reply is
        // paired with the queued entity in deleteDiscussHandle.
        httpParams.put("discussId", entity.getDiscussId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REMOVEDISCUSS_URI,
                "1.0",
                httpParams,
                this.getActivityHandler(this), Vars.INTERACTION_CURRENT_REMOVEDISCUSS_REQUREST,
                CommitEntity.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // doRestart is called when the activity becomes visible again, matching the doStop in
        // onStop. The null check covers history mode and the case where polling never started.
        if (this.mDiscussLooperThread != null) {
            this.mDiscussLooperThread.doRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.mDiscussLooperThread != null) {
            this.mDiscussLooperThread.doStop();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mDiscussLooperThread != null) {
            // The looper is destroyed and its reference cleared. The polling callback checks that
            // reference for null before pausing.
            this.mDiscussLooperThread.doDestory();
        }
        this.mDiscussLooperThread=null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        // Every reply cancels the loading dialog before routing, including polling replies that
        // never showed one.
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 carries the request code passed to sendAsyncPostRequest. Codes not listed here are
        // ignored.
        switch (msg.arg1){
            case Vars.INTERACTION_CURRENT_LISTTEAMDISCUSS_REQUREST:
            case Vars.HISTORY_LISTHISTORYTEAMDISCUSS_REQUEST://历史
                this.getListTeamDiscussHandle(msg);
                break;
            case Vars.INTERACTION_CURRENT_LISTDISCUSS_REFRESH_REQUEST:
                this.refreshDiscussData(msg);
                break;
            case Vars.INTERACTION_CURRENT_GETTEAMDISCUSS_REQUREST:
                this.getTeamDiscussHandle(msg);
                break;
            case Vars.INTERACTION_CURRENT_SUBMITTEAMDISCUSS_REQUREST:
                this.submitTeamDiscussHandle(msg);
                break;
            case Vars.INTERACTION_CURRENT_GETTEAM_REQUEST:
                this.getTeamHandle(msg);
                break;
            case Vars.INTERACTION_CURRENT_REMOVEDISCUSS_REQUREST:
                this.deleteDiscussHandle(msg);
                break;
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // The null check skips the scroll when no messages have been loaded yet.
        if(mDiscussionAdapter!=null){
            mCourseInteractionDiscussionRv.getLayoutManager().scrollToPosition(mDiscussionAdapter.getItemCount()-1);
        }
    }

    @Override
    public void onSoftKeyboardClosed() {

    }


}
