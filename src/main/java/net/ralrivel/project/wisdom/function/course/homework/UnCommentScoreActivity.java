/*
 * Collects a score from 0 to 100 and an optional comment for one homework and submits them. The
 * homework id comes from the intent; the submit button validates the input, then posts an
 * asynchronous request with the current user as studentId, and the reply arrives through
 * handleMessage. On success it returns RESULT_OK and finishes, which the detail screen uses to
 * close itself too. A text watcher keeps a character count beside the comment box.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 评分
 *
 */
public class UnCommentScoreActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage{

    //百分比
    private EditText mPercentageEt;
    //评语内容
    private EditText mCommentContentEt;
    //字数限制
    private TextView mCountLimitTv;
    //提交按钮
    private Button mSubmitBtn;
    /**
     * Homework id from the caller's "homeworkId" extra, sent back with the review.
     */
    private String mHomeworkId;
    //分数
    private String mScore;
    //评语
    private String mContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_comment_score);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.homework_comment));
        mHomeworkId = getIntent().getStringExtra("homeworkId");
        //初始化界面
        initView();
    }
    
    /**
     * 初始化界面
     */
    private void initView() {
        mPercentageEt = (EditText) findViewById(R.id.uncomment_score_percentage_et);
        mCommentContentEt = (EditText) findViewById(R.id.uncomment_score_comment_content);
        // The watcher reads mCountLimitTv, which is bound a few lines below; it only runs on later
        // edits, after initView has finished.
        mCommentContentEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                // The count is the string length of the whole text; typing 12 characters formats
                // the resource with 12.
                mCountLimitTv.setText(String.format(
                        getString(R.string.uncomment_score_count_limit), editable.toString().length()));
            }
        });
        mCountLimitTv = (TextView) findViewById(R.id.uncomment_score_count_limit_tv);
        mSubmitBtn = (Button) findViewById(R.id.uncomment_score_submit_btn);
        
        mSubmitBtn.setOnClickListener(this);
    }
    
    /**
     * 提交评阅
     */
    private void initDataStudentReview(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("homeworkId", mHomeworkId);
        // studentId is the id of the logged-in user who writes the review, taken from the base
        // class's user manager.
        params.put("studentId", userManager.getCurrentUser().getUserId());
        params.put("score", mScore);
        // submitComment has already replaced an empty comment with a space, so this value is never
        // empty.
        params.put("content", mContent);
        // Vars.HOMEWORK_STUDENTREVIEW_REQUEST ties this request to the branch in handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_STUDENTREVIEW_URI, "1.0", params,
                this.getActivityHandler(UnCommentScoreActivity.this), Vars.HOMEWORK_STUDENTREVIEW_REQUEST,
                CommonEntity.class);
        // The dialog is dismissed in handleMessage when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(UnCommentScoreActivity.this);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.uncomment_score_submit_btn:
                submitComment();
                break;
            default:
                break;
        }
    }
    
    /**
     * 提交评论
     */
    private void submitComment(){
        // The score field is taken as raw text; it is validated below before anything is sent.
        mScore = mPercentageEt.getText().toString();
        if(StringUtil.isEmpty(mCommentContentEt.getText().toString())){
            // An empty comment is sent as a single space, so the content parameter always has a
            // value.
            mContent = " ";
        } else {
            mContent = mCommentContentEt.getText().toString();
        }
       
        if(StringUtil.isEmpty(mScore)){
            Toast.makeText(this, "请输入评分！", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(mScore) < 0 || Integer.parseInt(mScore) > 100) {
            Toast.makeText(this, "评分只能在0-100之间！", Toast.LENGTH_SHORT).show();
        } else {
            // The request goes out only after both checks pass.
            initDataStudentReview();
        }
    }
    
    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is dismissed for every reply, before the request code is checked.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.HOMEWORK_STUDENTREVIEW_REQUEST:
                studentReviewHandle(msg);
                break;
                
            default:
                break;
        }
    }
    
    /**
     * 评阅结果处理
     * @param msg
     */
    private void studentReviewHandle(Message msg){
        
        // A nonzero arg2 means failure, with msg.obj holding the message to show.
        if (msg.arg2 != 0) {
            String result = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), result, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(WisdomApplication.getInstance(), "评阅成功", Toast.LENGTH_SHORT).show();
            //设置结果
            setResult(Activity.RESULT_OK, getIntent());
            //销毁当前Activity
            finish();
        }
    }

}
