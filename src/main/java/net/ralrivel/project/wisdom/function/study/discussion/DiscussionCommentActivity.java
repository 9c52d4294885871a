/*
 * Shows the discussion thread for one course activity and lets the user post a new top-level
 * comment. onCreate reads the activity ids from the launching intent, requests the post list, and
 * shows the input bar only while the activity is in progress and the current time falls within its
 * task period. The list request and the submit request both go out through WisdomHttpUtil with
 * this activity's handler, and handleMessage routes each response by msg.arg1 to listDiscussHandle
 * or submitHandle. mDiscussList is the adapter's data source; a successful submit clears it and
 * reloads it, and mSubmitting blocks a second submit until the first response arrives.
 */
package net.ralrivel.project.wisdom.function.study.discussion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStudyStateEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.DiscussListEntity;
import net.ralrivel.project.wisdom.entity.ListDiscussEntity;
import net.ralrivel.project.wisdom.entity.OffLineActivityEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.note.NoteAllNoteListActivity;
import net.ralrivel.project.wisdom.function.study.discussion.adapter.DiscussionCommentListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/*
 * 活动讨论界面
 */
public class DiscussionCommentActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {

    private ListView mListView;
    /**
     * Held so the anonymous listeners created later can pass this activity to the adapter and to
     * new intents.
     */
    private DiscussionCommentActivity mInstance;
    private DiscussionCommentListAdapter mDiscussionCommentListAdapter;
    private String mCourseActivityId;
    private Button mDiscussionSend;
    private String mCourseVersionId;
    private EditText mEtComment;
    /**
     * Container that onCreate shows or hides to allow or block commenting.
     */
    private RelativeLayout mRelayRl;
    /**
     * 当前活动的学科状态
     */
    private int mStudying;
    /**
     * 当前时间是否落在活动的任务执行期间(0不在,1在)
     */
    private int mCurrentTermTag;
    /**
     * 讨论列表数据源
     */
    private List<DiscussListEntity> mDiscussList;

    /**
     * Shows the post count, filled into the study_discussion_already_reply_count format string.
     */
    private TextView mPostsTotal;
    private String mClassroomId;
    /**
     * 是否有评论提交尚未返回
     */
    private boolean mSubmitting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_comment);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle("讨论");
        mInstance = this;
        //  笔记
        goNoteList();
        // Absent string extras come back as null, and currentTermTag defaults to 0, which alone
        // keeps the input bar hidden.
        mCourseActivityId = getIntent().getStringExtra("courseActivityId");
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mStudying = getIntent().getIntExtra("studying", 0);
        mCurrentTermTag = getIntent().getIntExtra("currentTermTag", 0);
        mClassroomId = getIntent().getStringExtra("classroomId");
        initView();
        // The list must exist before the request goes out, because listDiscussHandle appends to
        // it.
        mDiscussList = new ArrayList<DiscussListEntity>();
        initDataListDiscuss();
        // Commenting is offered only when both conditions hold; for example, studying at the
        // Processing value with currentTermTag 0 still hides the bar.
        if (mStudying == ActivityStudyStateEnum.Processing.getValue() && mCurrentTermTag == 1) {
            mRelayRl.setVisibility(View.VISIBLE);
        } else {
            mRelayRl.setVisibility(View.GONE);
        }
    }

    /**
     * 笔记
     */
    private void goNoteList() {
        // getRightBtn comes from the base class; here it only gets a label, a color and a click
        // listener.
        getRightBtn().setText("笔记");
        getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //笔记
                Intent intent = new Intent(DiscussionCommentActivity.this, NoteAllNoteListActivity.class);
                intent.putExtra("courseActivityId", getIntent().getStringExtra("courseActivityId"));
                intent.putExtra("courseVersionId", getIntent().getStringExtra("courseVersionId"));
                intent.putExtra("classroomId", getIntent().getStringExtra("classroomId"));
                intent.putExtra("termId", getIntent().getStringExtra("termId"));
                intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
                intent.putExtra("courseTopicCode", getIntent().getStringExtra("courseTopicCode"));
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.activity_discussion_comment_listview);
        mDiscussionSend = (Button) findViewById(R.id.activity_discussion_send);
        mDiscussionSend.setOnClickListener(this);
        mRelayRl = (RelativeLayout) findViewById(R.id.relay_rl);
        mPostsTotal = (TextView) findViewById(R.id.already_reply_count);
        mEtComment = (EditText) findViewById(R.id.activity_discussion_comment_et);
        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard path mirrors the send button: action id 4 is consumed (returns
                // true) whether the text was empty or submitted, while any other action returns
                // false so its default handling still runs.
                if (actionId == 4) {
                    if (StringUtil.isEmpty(mEtComment.getText().toString())) {
                        Toast.makeText(DiscussionCommentActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    } else {
                        //提交发表评论
                        initDataSubmit();
                    }
                    return true;
                }
                return false;
            }
        });
        //对发表按钮设置监听，当输入框没有内容时，按钮设置为不可点击状态，当输入框有内容时，按钮设置为可点击状态
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the button is gated; the keyboard action above bypasses it, which is why
                // both entry points check for empty text again.
                mDiscussionSend.setEnabled(editable.length() > 0 ? true : false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class's onClick runs first for every click; this switch then handles only the
        // send button.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_discussion_send:
                if (StringUtil.isEmpty(mEtComment.getText().toString())) {
                    Toast.makeText(DiscussionCommentActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    //提交发表评论
                    initDataSubmit();
                }
                break;
        }
    }

    /**
     * 评论列表初始化
     */
    private void initDataListDiscuss() {
        // Identifies the user, activity, classroom and course version; the response is parsed as
        // ListDiscussEntity.
        Map<String, String> request = new HashMap<String, String>();
        request.put("userId", userManager.getCurrentUser().getUserId());
        request.put("courseActivityId", mCourseActivityId);
        request.put("classroomId", mClassroomId);
        request.put("courseVersionId", mCourseVersionId);
        // Vars.ACTIVITY_DISCUSS_LISTDISCUSS_REQUEST comes back in msg.arg1 and routes the response to listDiscussHandle in
        // handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_DISCUSS_LISTDISCUSS_URI,
                "1.0", request, getActivityHandler(this), Vars.ACTIVITY_DISCUSS_LISTDISCUSS_REQUEST, ListDiscussEntity.class);
        // Shown after the request is queued and cancelled at the top of handleMessage for any
        // response, success or failure.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 提交发表评论
     */
    private void initDataSubmit() {
        // Stops double submission from repeated taps or a tap plus a keyboard send; submitHandle
        // clears the flag on any response.
        if (mSubmitting) {
            return;
        }
        mSubmitting = true;
        Map<String, String> request = new HashMap<String, String>();
        request.put("userId", userManager.getCurrentUser().getUserId());
        request.put("courseVersionId", mCourseVersionId);
        request.put("courseActivityId", mCourseActivityId);
        // The field text is sent as it is; callers reject it only when StringUtil.isEmpty reports
        // it empty.
        request.put("content", mEtComment.getText().toString());
        // No loading dialog is shown for the submit, but handleMessage still cancels one; on
        // success the reload shows it again.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_DISCUSS_SUBMIT_URI,
                "1.0", request, getActivityHandler(this), Vars.ACTIVITY_DISCUSS_SUBMIT_REQUEST, CommitEntity.class);
    }

    private void listDiscussHandle(Message msg) {
        // arg2 of 0 marks success, with the parsed entity in msg.obj; otherwise msg.obj carries an
        // error message string that is toasted.
        if (msg.arg2 == 0) {
            try {
                ListDiscussEntity ListDiscussEntity = (ListDiscussEntity) msg.obj;
                // A null body leaves the list and the adapter unchanged.
                if(ListDiscussEntity == null) {
                    return;
                }
                OffLineActivityEntity courseActivity = ListDiscussEntity.getCourseActivity();
                List<DiscussListEntity> discussList = ListDiscussEntity.getDiscussList();
                // The count is the size of the returned list before the validity filter below, so
                // posts hidden from this user still count; for example, 5 returned with 1 hidden
                // shows 5 but lists 4.
                if (discussList == null || discussList.isEmpty()) {
                    mPostsTotal.setText(String.format(getString(R.string.study_discussion_already_reply_count), 0));
                } else {
                    mPostsTotal.setText(String.format(getString(R.string.study_discussion_already_reply_count), discussList.size()));
                }

                // The activity's own name, start time and remark become the first row, marked with
                // layout type 1 unlike the posts; with no courseActivity the list starts directly
                // with the posts.
                DiscussListEntity discuss = new DiscussListEntity();
                if (courseActivity != null) {
                    discuss.setName(courseActivity.getName());
                    discuss.setStartTime(courseActivity.getStartTime());
                    discuss.setRemark(courseActivity.getRemark());
                    discuss.setLayoutType(1);
                    mDiscussList.add(discuss);
                }
                if (discussList != null && !discussList.isEmpty()) {
                    for (int i = 0; i < discussList.size(); i++) {
                        discuss = discussList.get(i);
                        // A post whose valid flag equals the BooleanEnum.False value is shown only
                        // to its own author; every other user skips it.
                        if (discuss.getValid() == BooleanEnum.False.getValue()
                                && !userManager.getCurrentUser().getUserId().equals(discuss.getUserId())) {
                            continue;
                        }
                        mDiscussList.add(discuss);
                    }
                }
                // A new adapter is built on every load over the shared mDiscussList, with the
                // activityName extra passed through from the launching intent.
                mDiscussionCommentListAdapter = new DiscussionCommentListAdapter(mInstance, mDiscussList, getIntent().getStringExtra("activityName"));
                mListView.setAdapter(mDiscussionCommentListAdapter);
                mDiscussionCommentListAdapter.setOnItemClickListener(new DiscussionCommentListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(DiscussListEntity discussListEntity) {
                        // Passes the tapped post's fields plus this screen's studying and
                        // currentTermTag, so the reply screen applies the same rule for showing
                        // its input bar.
                        Intent intent = new Intent(mInstance, DiscussionReplyActivity.class);
                        intent.putExtra("mainId", discussListEntity.getMainId());
                        intent.putExtra("realName", discussListEntity.getRealName());
                        intent.putExtra("content", discussListEntity.getContent());
                        intent.putExtra("createTime", discussListEntity.getCreateTime());
                        intent.putExtra("courseVersionId", discussListEntity.getCourseVersionId());
                        intent.putExtra("courseActivityId", discussListEntity.getCourseActivityId());
                        intent.putExtra("imageUrl", discussListEntity.getImageUrl());
                        intent.putExtra("studying", mStudying);
                        intent.putExtra("currentTermTag", mCurrentTermTag);
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                // Any exception while building the list is only logged, and the previous content
                // stays on screen.
                e.printStackTrace();
            }
        } else {
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private void submitHandle(Message msg) {
        // Cleared before branching, so both success and failure allow another submit.
        mSubmitting = false;
        if (msg.arg2 == 0) {
            try {
                // Clearing is required because listDiscussHandle appends to mDiscussList rather
                // than replacing it; reloading without clearing would repeat every row.
                if(mDiscussList != null && !mDiscussList.isEmpty()) {
                    mDiscussList.clear();
                }
                // The whole thread is fetched again rather than the new comment being inserted
                // locally, so the count and filtering come from the server response.
                initDataListDiscuss();
                // Emptying the field also disables the send button through the text watcher.
                mEtComment.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On failure the typed text stays in the field, so the user can send it again.
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Cancelled before routing, for every response, including arg1 values that match no case.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.ACTIVITY_DISCUSS_LISTDISCUSS_REQUEST:
                listDiscussHandle(msg);
                break;
            case Vars.ACTIVITY_DISCUSS_SUBMIT_REQUEST:
                submitHandle(msg);
                break;
        }
    }
}
