/*
 * Collects one block of text and, depending on the "path" intent extra, either posts it to the
 * server or hands it back to the calling screen. The paths "questionDetail",
 * "checkInterViewResult" and "checkInterViewResultRecord" post a supplement for the "quizId" extra
 * with type 1, 3 or 2. The path "listDetail" posts an answer to that question, while "askQuestion"
 * and "launchInterViewActivity" return the text through setResult and close. onCreate reads the
 * extras and sets the title and hint. A tap on save reads the text, disables the save button,
 * checks the length limit for the path and dispatches. Server replies reach mHandler, which shows
 * a toast, closes the screen on success and enables save again.
 */
package net.ralrivel.project.wisdom.function.consulting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ConsultingAnswerDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 就业咨询

 * 类说明：提交问答详情 或者，提交问题内容
 */
public class ConsultingAnswerQuestionActivity extends SubFragmentActivity {
    private TextView mCancel;
    /**
     * Save button; onClick disables it while a save is being checked or sent, so it is not tapped
     * twice.
     */
    private TextView mSave;
    private TextView mTitleBar;
    /**
     * The one editor used by every path; its text is read only when save is tapped.
     */
    private EditText mContent;

    private String mEtContent;//内容
    /**
     * Question id from the "quizId" extra. It is sent as quizId for answers and as sourceId for
     * supplements, and stays empty when the extra is missing.
     */
    private String mQuizId = "";//就业咨询问题id
    /**
     * Set from the "path" extra in setTitleBarText and compared against the same six strings in
     * onClick, so a new path needs a case in both places.
     */
    private String mPathState ;//判断路径状态，从问答List到回答问题，还是从问答问题到回答问题，或者从 添加问答到回答问题
    /**
     * Text passed in on the "launchInterViewActivity" path to prefill the editor.
     */
    private String mSupplementContent = "";

    /***提交问答详情回调 */
    private Handler mHandler = new Handler() {
        // Code Vars.CAREER_QUIZ_REPLY_SAVE_REQUEST means an answer was saved and Vars.CAREER_ADDITION_SAVE_REQUEST means a supplement was saved. Both show
        // a toast and close the screen.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // arg1 carries the request code given to sendAsyncPostRequest, and arg2 is 0 on
                // success. Any other arg2 shows obj as the error text and keeps the screen open
                // for another try.
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        case Vars.CAREER_QUIZ_REPLY_SAVE_REQUEST:
                            Toast.makeText(ConsultingAnswerQuestionActivity.this, getResources().getString(R.string.consulting_answer_question_toast_answer_success), Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case Vars.CAREER_ADDITION_SAVE_REQUEST:
                            Toast.makeText(ConsultingAnswerQuestionActivity.this, getResources().getString(R.string.consulting_answer_question_toast_add_success), Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(ConsultingAnswerQuestionActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // An exception while handling the reply falls back to showing obj, the same as a
                // reported failure.
                e.printStackTrace();
                Toast.makeText(ConsultingAnswerQuestionActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            // Runs for every reply. It closes the dialog opened by the request and re-enables the
            // save button that onClick disabled, which is what lets the user retry after a
            // failure.
            LoadingProgressDialog.cancelLoadingDialog();
            mSave.setClickable(true);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(true, R.layout.activity_consulting_answer_question);
        // initView must run first because it looks up the buttons that initOnClick attaches
        // listeners to.
        initView();
        initOnClick();

    }
    /***
     * 说明：初始化view
     */
    private void initView() {
        mTitleBar = (TextView) findViewById(R.id.tv_consulting_answer_question_title);
        mCancel = (TextView) findViewById(R.id.tv_consulting_answer_question_cancel);
        mSave = (TextView) findViewById(R.id.tv_consulting_answer_question_save);
        mContent = (EditText) findViewById(R.id.et_consulting_answer_question_content);

        Intent intent = getIntent();
        if (null != intent.getStringExtra("quizId")) {
            mQuizId = intent.getStringExtra("quizId");
        }
        // The title depends on the path, and setTitleBarText also writes to mContent, so it must
        // run after the views are found above.
        setTitleBarText();
    }

    private void setTitleBarText() {
        // Kept in mPathState so that onClick can pick the same branch later.
        mPathState = getIntent().getStringExtra("path");//判断路径
        switch (mPathState) {
            case "questionDetail":
                mTitleBar.setText(getResources().getString(R.string.consulting_answer_question_title_text));
                break;
            case "listDetail":
                mTitleBar.setText(getResources().getString(R.string.consulting_answer_question_title));//回答问题
                break;
            case "askQuestion":
                mTitleBar.setText(getResources().getString(R.string.consulting_add_question_content_title));
                break;
            // Both interview remark paths share the same title and hint. They differ only in the
            // type sent on save.
            case "checkInterViewResult":
                mTitleBar.setText(getResources().getString(R.string.additional_remarks));
                mContent.setHint(getResources().getString(R.string.interview_input_supplement));
                break;
            case "checkInterViewResultRecord":
                mTitleBar.setText(getResources().getString(R.string.additional_remarks));
                mContent.setHint(getResources().getString(R.string.interview_input_supplement));
                break;
            case "launchInterViewActivity":
                mTitleBar.setText(getResources().getString(R.string.additional_remarks));
                // Prefills the editor with earlier text. The hint is set only when there is
                // nothing to prefill.
                mSupplementContent = getIntent().getStringExtra("supplementContent");
                mContent.setText(mSupplementContent);
                if (StringUtil.isEmpty(mSupplementContent)) {
                    mContent.setHint(getResources().getString(R.string.interview_input_supplement));
                }
                break;
        }
    }


    private void initOnClick() {
        mCancel.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_consulting_answer_question_cancel:
                // Cancel closes the screen without sending anything and without setting a result,
                // so a caller waiting for one gets RESULT_CANCELED.
                this.finish();
                break;
            case R.id.tv_consulting_answer_question_save:
                mEtContent = mContent.getText().toString();
                // Save is disabled before validation. Every rejected branch enables it again, and
                // a sent request enables it again in mHandler.
                mSave.setClickable(false);
                if (mEtContent != null) {
                    if ("questionDetail".equals(mPathState)) {
                        // A supplement must be 2 to 500 characters inclusive. For example, 1 or
                        // 501 characters are rejected, while 2 and 500 are sent.
                        if (mEtContent.length() > 500 || mEtContent.length() < 2) {
                            Toast.makeText(this, getResources().getString(R.string.consulting_ask_question_title_submit_content), Toast.LENGTH_SHORT).show();
                            mSave.setClickable(true);
                        } else {
                            studentAddInstruction();
                        }
                    } else if ("listDetail".equals(mPathState)) {
                        //回答老师提供的问题
                        if (mEtContent.length() > 1000 || mEtContent.length() < 2) {
                            // Answers allow 2 to 1000 characters, so 1000 characters are sent and
                            // 1001 are rejected.
                            Toast.makeText(this, getResources().getString(R.string.consulting_answer_question_title_submit_content), Toast.LENGTH_SHORT).show();
                            mSave.setClickable(true);
                        } else {
                            answerQuestionDetail();
                        }
                    } else if ("askQuestion".equals(mPathState)) {
                        // The remaining paths only cap the length at 500 characters. An empty text
                        // passes and is sent or returned as it is.
                        if (mEtContent.length() > 500) {
                            Toast.makeText(this, getResources().getString(R.string.consulting_add_question_content_text), Toast.LENGTH_SHORT).show();
                            mSave.setClickable(true);
                        } else {
                            sendQuestionContent();
                        }
                    } else if ("checkInterViewResult".equals(mPathState)) {//修改补充备注
                        if (mEtContent.length() > 500) {
                            Toast.makeText(this, getResources().getString(R.string.consulting_add_question_content_text), Toast.LENGTH_SHORT).show();
                            mSave.setClickable(true);
                        } else {
                            checkInterViewResult();
                        }
                    } else if ("checkInterViewResultRecord".equals(mPathState)) {
                        if (mEtContent.length() > 500) {
                            Toast.makeText(this, getResources().getString(R.string.consulting_add_question_content_text), Toast.LENGTH_SHORT).show();
                            mSave.setClickable(true);
                        } else {
                            checkInterViewResultRecord();
                        }
                    } else if ("launchInterViewActivity".equals(mPathState)) {
                        if (mEtContent.length() > 500) {
                            Toast.makeText(this, getResources().getString(R.string.consulting_add_question_content_text), Toast.LENGTH_SHORT).show();
                            mSave.setClickable(true);
                        } else {
                            launchInterView();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 说明：传递请求内容
     */
    private void sendQuestionContent(){
        // The text goes back to the caller through onActivityResult, with result code 100 and the
        // "questionContent" extra. Nothing is sent to the server on this path.
        Intent intent=new Intent(ConsultingAnswerQuestionActivity.this,ConsultingAskQuestionActivity.class);
        intent.putExtra("questionContent",mEtContent);
        setResult(100,intent);
       finish();
    }

    /**
     * 说明：提交问答详情
     */
    private void answerQuestionDetail() {
        // The reply is parsed as ConsultingAnswerDetailEntity, but the handler only looks at the
        // request code and arg2 and never reads the payload.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", mEtContent);//内容
        params.put("quizId", mQuizId);//问答问题ID
        params.put("userId", getCurrentUserId());
        //向服务器发送数据
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_REPLY_SAVE_URI, "1.0", params, mHandler, Vars.CAREER_QUIZ_REPLY_SAVE_REQUEST, ConsultingAnswerDetailEntity.class);
    }

    /**
     * 发送补充信息
     */
    private void studentAddInstruction() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // The three supplement methods send the same fields to the same URI and differ only in
        // this type value. It is 1 from questionDetail, 3 from checkInterViewResult and 2 from
        // checkInterViewResultRecord. All three share one request code, so the handler shows the
        // same success toast for each.
        params.put("type", "1");
        params.put("sourceId", mQuizId);
        params.put("userId", getCurrentUserId());
        params.put("description", mEtContent);//描述
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_ADDITION_SAVE_URI, "1.0", params, mHandler, Vars.CAREER_ADDITION_SAVE_REQUEST, ConsultingAnswerDetailEntity.class);
        // The keyboard is hidden right after the request is started, while the loading dialog is
        // showing.
        hideInputMethod(this, mContent);
    }

    /**
     * 发送补充信息,面试结果备注
     */
    private void checkInterViewResult() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "3");
        params.put("sourceId", mQuizId);
        params.put("userId", getCurrentUserId());
        params.put("description", mEtContent);//描述
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_ADDITION_SAVE_URI, "1.0", params, mHandler, Vars.CAREER_ADDITION_SAVE_REQUEST, ConsultingAnswerDetailEntity.class);
        hideInputMethod(this, mContent);
    }

    /**
     * 发送补充信息,添加面试补充备注
     */
    private void checkInterViewResultRecord() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "2");
        params.put("sourceId", mQuizId);
        params.put("userId", getCurrentUserId());
        params.put("description", mEtContent);//描述
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_ADDITION_SAVE_URI, "1.0", params, mHandler, Vars.CAREER_ADDITION_SAVE_REQUEST, ConsultingAnswerDetailEntity.class);
        hideInputMethod(this, mContent);
    }

    /**
     * 发起辅助面试
     */
    private void launchInterView() {
        Intent intent = new Intent();
        if (mEtContent.length() > 500) {
            Toast.makeText(this, getString(R.string.not_big_than_500), Toast.LENGTH_SHORT).show();
        } else {
            // The text goes back to the caller as the "launchInterViewContent" extra with
            // RESULT_OK, and the keyboard is hidden before the screen closes.
            intent.putExtra("launchInterViewContent", mEtContent);
            setResult(RESULT_OK, intent);
            hideInputMethod(this, mContent);
            finish();
        }
    }

    /**
     * Hides the soft keyboard attached to the window of v and returns the result reported by
     * InputMethodManager, or false when that service is not available.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

}
