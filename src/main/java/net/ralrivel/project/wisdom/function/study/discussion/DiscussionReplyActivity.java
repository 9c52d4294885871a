/*
 * Shows one discussion post with its replies and lets the user add a reply to it. The post's
 * author, text, time and avatar arrive as intent extras from the comment list screen and fill a
 * header view that sits with the reply list in an XRecyclerView. initDataListReply fetches the
 * replies by mainId, and initDataSubmitReply posts a new reply; on success submitReplyHandle
 * fetches the list again. Responses come back through handleMessage, which routes them by
 * msg.arg1, and mSubmitting blocks a second reply until the first has been answered. The input bar
 * follows the same studying and currentTermTag rule as the comment list screen.
 */
package net.ralrivel.project.wisdom.function.study.discussion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStudyStateEnum;
import net.ralrivel.project.wisdom.entity.DiscussListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.discussion.adapter.DiscussionReplyListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/*
 * 回复详情界面
 */
public class DiscussionReplyActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {

    private static final long day = 24 * 60 * 60 * 1000;
    private static final long month = 31 * day;
    private static final long year = 12 * month;
    private static final long hour = 60 * 60 * 1000;
    private static final long minute = 60 * 1000;
    private Button mDiscussionSend;

    private ImageView mImageAvatar;
    private XRecyclerView mCrvReply;
    /**
     * 回复列表适配器
     */
    private DiscussionReplyListAdapter mDiscussionReplyListAdapter;

    private RoundedImageView mImgReplyAvatar;
    private TextView mTvName;
    private TextView mTvContent;
    private TextView mTvDate;
    /**
     * 发出回复
     */
    private EditText mEtComment;
    /**
     * Container that onCreate shows or hides to allow or block replying.
     */
    private RelativeLayout mActivityDiscussionReplyRl;
    /**
     * 当前活动的学科状态
     */
    private int mStudying;
    /**
     * 当前时间是否落在活动的任务执行期间(0不在,1在)
     */
    private int mCurrentTermTag;
    private int mPageSize = 5;
    private int mTotalPageNum;
    private int mPageNo = 1;
    // 帖子ID
    private String mMainId;
    /**
     * 是否有回复提交尚未返回
     */
    private boolean mSubmitting;
    // 真实姓名
    private String mRealName;
    // 回复内容
    private String mContent;
    // 回复时间
    private String mCreateTime;
    private String mImageUrl;
    private LinearLayout mRootHeaderView;
    private DiscussionReplyActivity mInstance;
    private String mPostId;
    private String mAssementId;
    private String mCourseVersionId;
    private String mCourseActivityId;
    private String mResourceId;

    /**
     * 讨论回复界面管理
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_reply);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE,  View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("讨论");
        mInstance = this;
        // These extras are set by the comment list screen when a post is tapped; absent strings
        // are null, and currentTermTag defaults to 0, which keeps the input bar hidden.
        mMainId = getIntent().getStringExtra("mainId");
        mRealName = getIntent().getStringExtra("realName");
        mContent = getIntent().getStringExtra("content");
        mCreateTime = getIntent().getStringExtra("createTime");
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mCourseActivityId = getIntent().getStringExtra("courseActivityId");
        mImageUrl = getIntent().getStringExtra("imageUrl");
        mStudying = getIntent().getIntExtra("studying", 0);
        mCurrentTermTag = getIntent().getIntExtra("currentTermTag", 0);
        // initView must run first, because setCommentMessage and the avatar code below write into
        // the header views it looks up.
        initView();
        setCommentMessage();
        initDataListReply();
        // An empty URL shows the default avatar directly; otherwise Picasso loads the URL and
        // falls back to the same default if loading fails.
        if(StringUtil.isEmpty(mImageUrl)) {
            mImgReplyAvatar.setImageResource(R.mipmap.default_avatar_blue);
        } else {
            Picasso.with(this).load(mImageUrl).error(R.mipmap.default_avatar_blue).into(mImgReplyAvatar);
        }

        // Same gate as the comment list: replies are allowed only when studying equals the
        // Processing value and currentTermTag is 1.
        if (mStudying == ActivityStudyStateEnum.Processing.getValue() && mCurrentTermTag == 1) {
            mActivityDiscussionReplyRl.setVisibility(View.VISIBLE);
        } else {
            mActivityDiscussionReplyRl.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // The header is inflated without a parent, so its child views are looked up on
        // mRootHeaderView rather than on the activity's content view.
        mRootHeaderView = (LinearLayout) getLayoutInflater().inflate(R.layout.discuss_reply_header, null);
        mImgReplyAvatar = (RoundedImageView) mRootHeaderView.findViewById(R.id.activity_discussion_reply_avatar);
        mImageAvatar = (ImageView) mRootHeaderView.findViewById(R.id.activity_discussion_reply_identity);
        mTvName = (TextView) mRootHeaderView.findViewById(R.id.activity_discussion_reply_name_tv);
        mTvContent = (TextView) mRootHeaderView.findViewById(R.id.activity_discussion_reply_content_tv);
        mTvDate = (TextView) mRootHeaderView.findViewById(R.id.activity_discussion_reply_date_tv);
        mCrvReply = (XRecyclerView) findViewById(R.id.activity_discussion_reply_rc);
        mDiscussionSend = (Button) findViewById(R.id.activity_discussion_send);
        mDiscussionSend.setOnClickListener(this);
        mActivityDiscussionReplyRl = (RelativeLayout) findViewById(R.id.activity_discussion_reply_rl);
        // Pull-to-refresh and load-more are both turned off, so the reply list changes only when
        // initDataListReply runs again.
        mCrvReply.setLayoutManager(new LinearLayoutManager(this));
        mCrvReply.setPullRefreshEnabled(false);
        mCrvReply.setLoadingMoreEnabled(false);
        // The header is attached once here; listReplyHandle only sets adapters after this.
        mCrvReply.addHeaderView(mRootHeaderView);
        mEtComment = (EditText) findViewById(R.id.activity_discussion_reply_et);
        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 4 is consumed whether the text was empty or submitted, and any other
                // action returns false to keep its default handling; empty here means zero length,
                // so whitespace-only text is sent.
                if (actionId == 4) {
                    final String etComment = mEtComment.getText().toString();
                    if (etComment == null || etComment.isEmpty()) {
                        Toast.makeText(DiscussionReplyActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    } else {
                        //提交发表评论
                        initDataSubmitReply();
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
                // Only the button is gated; the keyboard action bypasses it, so both entry points
                // check for empty text again.
                mDiscussionSend.setEnabled(editable.length() > 0 ? true : false);
            }
        });
    }

    private void initDataSubmitReply() {
        // Prevents duplicate replies from repeated taps or a tap plus a keyboard send;
        // submitReplyHandle clears the flag on any response.
        if (mSubmitting) {
            return;
        }
        mSubmitting = true;
        Map<String, String> request = new HashMap<String, String>();
        request.put("userId", userManager.getCurrentUser().getUserId());
        request.put("courseVersionId", mCourseVersionId);
        request.put("courseActivityId", mCourseActivityId);
        // mainId ties the reply to the post shown in the header; on success the response body
        // itself is not read.
        request.put("mainId", mMainId);
        request.put("content", mEtComment.getText().toString());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_DISCUSS_SUBMITREPLY_URI,
                "1.0", request, getActivityHandler(this), Vars.ACTIVITY_DISCUSS_SUBMITREPLY_REQUEST, CommonEntity.class);
    }

    private void initDataListReply() {
        Map<String, String> request = new HashMap<String, String>();
        request.put("userId", userManager.getCurrentUser().getUserId());
        // Only the user and the post id are sent, and the whole reply list comes back in one
        // response.
        request.put("mainId", mMainId);
        // The TypeToken makes the response parse as a list of entities; Vars.ACTIVITY_DISCUSS_LISTREPLY_REQUEST routes it to
        // listReplyHandle.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_DISCUSS_LISTREPLY_URI,
                "1.0", request, getActivityHandler(this), Vars.ACTIVITY_DISCUSS_LISTREPLY_REQUEST, new TypeToken<List<DiscussListEntity>>() {
        });
        // Shown after the request is queued and closed at the top of handleMessage; the submit
        // path shows no dialog of its own.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_discussion_send:
                final String etComment = mEtComment.getText().toString();
                if (etComment == null || etComment.isEmpty()) {
                    Toast.makeText(DiscussionReplyActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    //提交发表评论
                    initDataSubmitReply();
                }
                break;
        }
    }

    private void listReplyHandle(Message msg) {
        if (msg.arg2 == 0) {
            try {
                // Unchecked cast: the TypeToken given in initDataListReply makes msg.obj a list of
                // DiscussListEntity on success.
                List<DiscussListEntity> discuss = (List<DiscussListEntity>) msg.obj;
                // A null body becomes an empty list, so an adapter is still set and any replies
                // shown before are cleared from view.
                if (discuss == null) {
                    discuss = new ArrayList<>();
                }
                // A new adapter per load replaces the old one, so reloading after a reply needs no
                // clearing.
                mDiscussionReplyListAdapter = new DiscussionReplyListAdapter(mInstance, discuss);
                mCrvReply.setAdapter(mDiscussionReplyListAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private void submitReplyHandle(Message msg) {
        // Cleared before branching, so a failed reply can be sent again.
        mSubmitting = false;
        if (msg.arg2 == 0) {
            try {
                // The full list is fetched again rather than the reply being added locally.
                initDataListReply();
                // Emptying the field also disables the send button through the text watcher; the
                // keyboard is then hidden using the field's window token.
                mEtComment.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On failure the error message is toasted via the application context, and the typed
            // reply stays in the field.
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private void setCommentMessage() {
        mTvName.setText(mRealName);
        mTvContent.setText(mContent);
        mTvDate.setText(mCreateTime);
        // The hint names the post's author, taken from the realName extra.
        mEtComment.setHint("回复:" + mRealName);
    }


    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Cancelled for every response before routing by arg1.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.ACTIVITY_DISCUSS_LISTREPLY_REQUEST:
                listReplyHandle(msg);
                break;
            case Vars.ACTIVITY_DISCUSS_SUBMITREPLY_REQUEST:
                submitReplyHandle(msg);
                break;
        }
    }

}
