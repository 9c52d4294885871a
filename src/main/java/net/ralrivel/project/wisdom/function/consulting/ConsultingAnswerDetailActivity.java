/*
 * Shows one answer to a career question and lets the current user like or unlike it. The reply id
 * comes from the "replyId" intent extra, which is read once in onCreate. Every onStart then posts
 * that id with the user id to fetch the detail, so coming back to the screen reloads it. Each
 * request opens the loading dialog and sends its response to mHandler, which tells the responses
 * apart by request code. The handler either fills the views or flips the like state. The
 * isGiveALike flag is shared by initData, the handler and onClick, and it decides whether the next
 * tap sends a like or a cancel.
 */
package net.ralrivel.project.wisdom.function.consulting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ConsultingAnswerDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 就业咨询

 * 类说明：回答详情
 */
public class ConsultingAnswerDetailActivity extends SubFragmentActivity{
    /**
     * True means the next tap on the like area sends a like, and false means it sends a cancel. It
     * starts true and is reset from the server's isPraised value in initData and after each
     * successful like or cancel response.
     */
    private boolean isGiveALike = true;//确认点赞
    /**
     * Stays empty when the intent has no "replyId" extra, and then the empty string is what gets
     * posted.
     */
    private String mReplyId = "";//传过来的replyId
    private TextView mDetailTitle;
    private TextView mDetailName;
    private TextView mContent;
    private TextView mAgreeNum;
    private TextView mTime;
    private RelativeLayout mGiveALike;
    private ImageView mGiveALikeImg;
    private ImageView mDetailHeader;

    /**
     * Receives the replies to the three requests made here. arg1 holds the request code, arg2 is 0
     * on success, and obj holds either the parsed payload or the message to show on failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        case Vars.CAREER_QUIZ_REPLY_DETAIL_REQUEST:
                            // The detail request was made with ConsultingAnswerDetailEntity.class,
                            // so the payload is cast back to that type. A null payload is ignored
                            // inside initData.
                            ConsultingAnswerDetailEntity answerDetail = (ConsultingAnswerDetailEntity) msg.obj;
                            initData(answerDetail);
                            break;
                        case Vars.CAREER_QUIZ_REPLY_PRAISE_CONFIRM_REQUEST:
                            // After a successful like the next tap must cancel, so the flag turns
                            // false and the icon turns orange. obj is the string the server
                            // returned and is shown before the label, so "6" becomes "6赞同".
                            isGiveALike = false;
                            mGiveALikeImg.setImageResource(R.mipmap.icon_consulting_fill_orange);
                            mAgreeNum.setText(msg.obj + "赞同");
                            break;
                        case Vars.CAREER_QUIZ_REPLY_PRAISE_CANCEL_REQUEST:
                            // Mirror of the like case: the next tap likes again, the plain icon
                            // comes back and the returned count is shown.
                            isGiveALike = true;
                            mGiveALikeImg.setImageResource(R.mipmap.icon_consulting_fill);
                            mAgreeNum.setText(msg.obj + "赞同");
                            break;
                        default:
                            break;
                    }
                } else {
                    // A non-zero arg2 is a failure. The flag and icon keep their last confirmed
                    // state, so tapping again repeats the same action.
                    Toast.makeText(ConsultingAnswerDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while applying the reply, such as a payload of an unexpected type,
                // falls back to showing obj as text.
                Toast.makeText(ConsultingAnswerDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            // Runs for every message, success or not, and closes the dialog opened by the request
            // that produced it.
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_detail_answer_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getResources().getString(R.string.consulting_answer_detail_title));
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate reloads the answer each time the screen becomes
        // visible again, so the like state and count follow the server.
        getAnswerDetailData();
    }

    public void initView(){
        mGiveALikeImg= (ImageView) findViewById(R.id.iv_consulting_detail_answer_detail_good);
        mGiveALike= (RelativeLayout) findViewById(R.id.rl_consulting_detail_answer_detail_good);
        mDetailTitle= (TextView) findViewById(R.id.tv_consulting_detail_answer_detail_title);
        mDetailHeader= (ImageView) findViewById(R.id.iv_consulting_detail_answer_detail_header);
        mDetailName= (TextView) findViewById(R.id.tv_consulting_detail_answer_detail_name);
        mContent= (TextView) findViewById(R.id.tv_consulting_detail_answer_detail_content);
        mAgreeNum= (TextView) findViewById(R.id.tv_consulting_detail_answer_detail_agree);
        mTime= (TextView) findViewById(R.id.tv_consulting_detail_answer_detail_time);
        // Taps go to onClick below, which first passes the view to the base class and then handles
        // the like area by its id.
        mGiveALike.setOnClickListener(this);

        Intent intent=getIntent();
        if(null!=intent.getStringExtra("replyId")){
            mReplyId=intent.getStringExtra("replyId");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_consulting_detail_answer_detail_good:
                // The flag changes only in mHandler once the server answers, so the choice made
                // here follows the last confirmed state.
                if (isGiveALike) {
                    sendGiveALike();
                }else {
                    sendCancelGiveALike();
                }
                break;
        }
    }
    /***
     * 获取回答详情信息
     */
    private void getAnswerDetailData() {
        //强显示loading窗
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The detail, like and cancel requests all send the same two fields: the reply id and the
        // current user's id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("replyId", mReplyId);
        params.put("userId",getCurrentUserId());
        //向服务器发送数据
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_REPLY_DETAIL_URI, "1.0", params, mHandler, Vars.CAREER_QUIZ_REPLY_DETAIL_REQUEST, ConsultingAnswerDetailEntity.class);
    }

    /***
     * 提交点赞信息
     */
    private void sendGiveALike() {
        //强显示loading窗
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply is parsed as a plain String through TypeToken<String>, and the handler shows
        // it as the new count.
        Map<String, String> params = new HashMap<String, String>();
        params.put("replyId", mReplyId);
        params.put("userId",getCurrentUserId());
        //向服务器发送数据
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_REPLY_PRAISE_CONFIRM_URI, "1.0", params, mHandler, Vars.CAREER_QUIZ_REPLY_PRAISE_CONFIRM_REQUEST, new TypeToken<String>() {
        });
    }

    /***
     * 提交取消点赞信息
     */
    private void sendCancelGiveALike() {
        //强显示loading窗
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Same fields as the like request. Only the URI and the request code differ, and the
        // handler uses that code to tell the two replies apart.
        Map<String, String> params = new HashMap<String, String>();
        params.put("replyId", mReplyId);
        params.put("userId",getCurrentUserId());
        //向服务器发送数据
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_REPLY_PRAISE_CANCEL_URI, "1.0", params, mHandler, Vars.CAREER_QUIZ_REPLY_PRAISE_CANCEL_REQUEST, new TypeToken<String>() {
        });
    }

    /**
     * Copies the fetched answer into the views and sets the like state from it.
     */
    private void initData(ConsultingAnswerDetailEntity answerDetail) {
        if (answerDetail==null){
            return;
        }
        mDetailTitle.setText(answerDetail.getQuizTitle());
        // Glide crops the avatar into a circle and shows the default blue avatar if loading fails.
        Glide.with(this).load(answerDetail.getImageUrl()).bitmapTransform(new CropCircleTransformation(this)).error(R.mipmap.default_avatar_blue).into(mDetailHeader);
        mDetailName.setText(answerDetail.getRealName());
        mContent.setText(answerDetail.getContent());
        // praiseNum is turned into text and followed by the label, so 12 shows as "12赞同".
        mAgreeNum.setText(String.valueOf(answerDetail.getPraiseNum()) + "赞同");
        mTime.setText(answerDetail.getCreateTime());

        // A value of 1 makes the next tap cancel, and 2 makes it like. Any other value leaves both
        // the icon and the flag as they were.
        if (1 == answerDetail.getIsPraised()){//已经赞过了
            mGiveALikeImg.setImageResource(R.mipmap.icon_consulting_fill_orange);
            isGiveALike=false;
        }else if (2 == answerDetail.getIsPraised()){//表示可赞
            mGiveALikeImg.setImageResource(R.mipmap.icon_consulting_fill);
            isGiveALike=true;
        }
    }



}
