/*
 * Shows one question with its answers and attachments, and lets the user post a reply or delete an
 * answer. onCreate reads the ask, classroom and course-version ids from the intent, then requests
 * the question detail. Every network reply comes back through handleMessage, which routes on
 * msg.arg1 to one of three handlers. A successful reply or deletion does not patch the list in
 * place: it empties mQuestionList and mUploadFileList, drops the adapter and requests the detail
 * again, so askIndexHandle rebuilds both lists and a fresh adapter from the new response.
 */
package net.ralrivel.project.wisdom.function.course.interlocution;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AskIndexEntity;
import net.ralrivel.project.wisdom.entity.QuestionListEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.interlocution.adapter.InterlocutionDetailAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 问答详情页Activity
 */
public class InterlocutionDetailActivity extends SubFragmentActivity implements IActivityHandleMessage, View.OnClickListener {
    // 问答详情页RecyclerView
    private XRecyclerView mInterlocutionDetailRv;
    // 问答详情页正文及回答列表
    private List<QuestionListEntity> mQuestionList;
    // 问答中的附件合集
    private List<UploadFileEntity> mUploadFileList;
    // 问答详情页RecyclerView的adapter
    private InterlocutionDetailAdapter mInterlocutionDetailAdapter;
    // 回复内容EditText
    private EditText mInterlocutionReplyEt;
    // 发送按钮
    private Button mInterlocutionSendBtn;
    // 问题Id
    private String mAskId;
    // 课堂Id
    private String mClassroomId;
    // 课程版本Id
    private String mCourseVersionId;
    // 回复内容
    private String mContent;
    // 回复ID
    private String mAnswerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interlocution_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.ask_detail));
        // The three ids are read once here and reused by every request built in this activity; a
        // missing extra leaves the field null, and the parameter map then holds null for that key.
        mAskId = getIntent().getStringExtra("askId");
        mClassroomId = getIntent().getStringExtra("classroomId");
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        // Both lists are created once and kept for the activity's life. The adapter receives these
        // same list objects, so the handlers clear and refill them rather than replacing them.
        mQuestionList = new ArrayList<QuestionListEntity>();
        mUploadFileList = new ArrayList<UploadFileEntity>();
        initView();
        initDataAskIndex();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mInterlocutionDetailRv = (XRecyclerView) findViewById(R.id.interlocution_detail_rv);
        mInterlocutionDetailRv.setLayoutManager(new LinearLayoutManager(InterlocutionDetailActivity.this));
        // 设置不可下拉刷新
        mInterlocutionDetailRv.setPullRefreshEnabled(false);
        // 设置不可加载更多
        mInterlocutionDetailRv.setLoadingMoreEnabled(false);
        // 设置加载更多的样式
        mInterlocutionDetailRv.setLoadingMoreProgressStyle(22);
        mInterlocutionReplyEt = (EditText) findViewById(R.id.interlocution_reply_et);
        mInterlocutionSendBtn = (Button) findViewById(R.id.interlocution_send_btn);
        mInterlocutionSendBtn.setOnClickListener(this);
        // Send is toggled by the text contents: an empty box disables it and any character enables
        // it, so clearing the box after a successful reply also disables Send.
        mInterlocutionReplyEt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast fires on every change that leaves 200 or more characters. For example,
                // typing the 200th and then the 201st character shows it twice. The text itself is
                // not cut here.
                if (s.length() >= 200) {
                    Toast.makeText(InterlocutionDetailActivity.this, InterlocutionDetailActivity.this.getString(R.string.more_two_hundred), Toast.LENGTH_SHORT).show();
                }
            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mInterlocutionSendBtn.setEnabled(true);
                } else {
                    mInterlocutionSendBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * 请求问答提问详情页的数据
     */
    private void initDataAskIndex() {
        // Vars.ASK_INDEX_REQUEST is the request code that handleMessage switches on, and the reply is parsed as
        // AskIndexEntity. The loading dialog shown below is closed by handleMessage when any reply
        // arrives.
        Map<String, String> params = new HashMap<String, String>();
        // mAskId selects which question the server returns, and the current user id goes with it.
        params.put("askId", mAskId);
        params.put("userId", getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.WISDOM_ASK_INDEX_URI,
                "1.0", params, getActivityHandler(this),
                Vars.ASK_INDEX_REQUEST, AskIndexEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 请求问答删除回答的数据
     */
    private void initDataAskRemove() {
        // No loading dialog is shown for this request, but handleMessage still cancels one when
        // the reply arrives.
        Map<String, String> params = new HashMap<String, String>();
        params.put("askId", mAskId);
        params.put("answerId", mAnswerId);
        // askType "2" marks the removed item as an answer, identified by mAnswerId from the
        // adapter's delete callback. The list screen sends "1" with only askId to remove a whole
        // question.
        params.put("askType", "2");
        WisdomHttpUtil.sendAsyncPostRequest(Urls.WISDOM_ASK_REMOVE_URI,
                "1.0", params, getActivityHandler(this),
                Vars.ASK_REMOVE_REQUEST, CommonEntity.class);
    }

    /**
     * 请求回复问答数据
     */
    private void initDataAskSubmitAnswer() {
        // mContent must be set before this call; onClick copies the EditText text into it first.
        // The reply is tied to the classroom, the course version and the question.
        Map<String, String> params = new HashMap<String, String>();
        params.put("classroomId", mClassroomId);
        params.put("userId", getCurrentUserId());
        params.put("courseVersionId", mCourseVersionId);
        params.put("content", mContent);
        params.put("askId", mAskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.WISDOM_ASK_SUBMITANSWER_URI,
                "1.0", params, getActivityHandler(this),
                Vars.WISDOM_ASK_SUBMITANSWER_REQUEST, CommonEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        // The dialog is cancelled on every reply, including submit and remove replies that were
        // sent without showing one.
        LoadingProgressDialog.cancelLoadingDialog();
        // msg.arg1 carries the request code passed to sendAsyncPostRequest, so each reply reaches
        // the handler for the request that produced it. Unknown codes are ignored.
        switch (msg.arg1) {
            case Vars.WISDOM_ASK_SUBMITANSWER_REQUEST:
                askSubmitAnswer(msg);
                break;
            case Vars.ASK_INDEX_REQUEST:
                askIndexHandle(msg);
                break;
            case Vars.ASK_REMOVE_REQUEST:
                askRemoveHandle(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.interlocution_send_btn) {
            // The text is sent as typed, without trimming, so text made only of spaces passes the
            // non-empty check on Send and is submitted.
            mContent = mInterlocutionReplyEt.getText().toString();
            initDataAskSubmitAnswer();
        }
    }

    /**
     * 问答详情Handle
     *
     * @param msg
     */
    private void askIndexHandle(Message msg) {
        // A non-zero arg2 marks a failed request. In that case obj holds the error text shown in
        // the toast instead of an entity.
        if (msg.arg2 != 0) {
            Toast.makeText(InterlocutionDetailActivity.this,
                    (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                AskIndexEntity entity = (AskIndexEntity) msg.obj;
                // A null entity leaves the lists empty and the adapter unset, so nothing is shown.
                if (entity == null) {
                    return;
                }
                // The question is copied into a QuestionListEntity with layout type 1 and placed
                // first, ahead of the answers appended after it. For example, a question with 2
                // answers gives 3 rows, with the question row at index 0.
                QuestionListEntity question = new QuestionListEntity();
                question.setAnswerNum(entity.getAnswerNum());
                question.setContent(entity.getContent());
                question.setCreateTime(entity.getCreateTime());
                question.setDelFlag(entity.isDelFlag());
                question.setId(entity.getId());
                question.setUserId(entity.getUserId());
                question.setImageUrl(entity.getImageUrl());
                question.setRealName(entity.getRealName());
                question.setFileUrl(entity.getFileUrl());
                question.setLayoutType(1);
                mQuestionList.add(question);
                List<QuestionListEntity> questionAnswerList = entity.getQuestionAnswerList();
                if (null != questionAnswerList && !questionAnswerList.isEmpty()) {
                    for (int i = 0; i < questionAnswerList.size(); i++) {
                        QuestionListEntity questionAnswer = questionAnswerList.get(i);
                        mQuestionList.add(questionAnswer);
                    }
                }
                // Each attachment URL of the question becomes one UploadFileEntity, kept in the
                // order the server sent. Attachments of answers are not collected here.
                if (null != entity.getFileUrl() && !entity.getFileUrl().isEmpty()) {
                    for (int j = 0; j < entity.getFileUrl().size(); j++) {
                        UploadFileEntity upload = new UploadFileEntity();
                        upload.setFileUrl(entity.getFileUrl().get(j));
                        mUploadFileList.add(upload);
                    }
                }
                // An adapter is created only when none exists. The remove and submit handlers null
                // it before requesting again, so each reload binds a new adapter to the refilled
                // lists.
                if (mInterlocutionDetailAdapter == null) {
                    mInterlocutionDetailAdapter = new InterlocutionDetailAdapter(InterlocutionDetailActivity.this, mQuestionList, mUploadFileList);
                    mInterlocutionDetailRv.setAdapter(mInterlocutionDetailAdapter);
                    mInterlocutionDetailAdapter.setOnDeleteItemClickListener(new InterlocutionDetailAdapter.OnItemDeleteClickListener() {
                        @Override
                        public void onDeleteItemClick(QuestionListEntity data) {
                            // The clicked row's id becomes mAnswerId, which initDataAskRemove
                            // sends. This callback is the only place that sets it.
                            mAnswerId = data.getId();
                            initDataAskRemove();
                        }
                    });
                }
            } catch (Exception e) {
                // Exceptions from the cast or from entity access are printed and swallowed; any
                // rows already added stay in the lists.
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除回答的Handle
     *
     * @param msg
     */
    private void askRemoveHandle(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(InterlocutionDetailActivity.this,
                    (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Both lists are emptied and the adapter notified, so the old rows disappear
                // before the reload arrives. The adapter is then dropped, so askIndexHandle builds
                // a new one.
                if (mQuestionList != null && !mQuestionList.isEmpty()) {
                    mQuestionList.clear();
                }
                if (mUploadFileList != null && !mUploadFileList.isEmpty()) {
                    mUploadFileList.clear();
                }
                if (mInterlocutionDetailAdapter != null) {
                    mInterlocutionDetailAdapter.notifyDataSetChanged();
                }
                mInterlocutionDetailAdapter = null;
                initDataAskIndex();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送回复内容的Handle
     *
     * @param msg
     */
    private void askSubmitAnswer(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(InterlocutionDetailActivity.this,
                    (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Same reload sequence as after a deletion, so the new answer appears in the order
                // the server returns it.
                if (mQuestionList != null && !mQuestionList.isEmpty()) {
                    mQuestionList.clear();
                }
                if (mUploadFileList != null && !mUploadFileList.isEmpty()) {
                    mUploadFileList.clear();
                }
                if (mInterlocutionDetailAdapter != null) {
                    mInterlocutionDetailAdapter.notifyDataSetChanged();
                }
                mInterlocutionDetailAdapter = null;
                initDataAskIndex();
                // The input is cleared only after a successful submit, so a failed submit keeps
                // the typed text for another try.
                mInterlocutionReplyEt.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mInterlocutionReplyEt.getWindowToken(), 0); // 强制隐藏键盘
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
