/*
 * Shows the current user's own peer reviews for one course activity and decides whether they may
 * start another one. onCreate reads the activity and classroom ids, builds the header button and
 * the list, then sends an async request. handleMessage routes the reply to listMyReviewHandle.
 * That method stores the deadline, the server time and the review list, tints the button, and
 * fills the list or shows the empty layout. The button's click handler reads those same stored
 * fields to pick a dialog or open PartnerHomeworkActivity, and onRestart fetches everything again.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;
import net.ralrivel.project.wisdom.entity.MyCommentEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.PeerReviewAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * <p>
 * 功能：我的评阅
 */

public class MyCommentActivity extends SubFragmentActivity implements IActivityHandleMessage, View.OnClickListener {
    /**评阅列表*/
    private List<HomeworkListReviewEntity> mHomeworkListReviewList;
    /**课程或班级活动id*/
    private String mCourseActivityId;
    /**班级id*/
    private String mClassroomId;
    /**无数据显示布局*/
    private LinearLayout mMyCommentNoDataLl;
    /**评阅列表*/
    private RecyclerView mMyCommentRv;
    /**适配器*/
    private PeerReviewAdapter mAdapter;
    /**评阅结束时间*/
    private String mPeerAssessmentEndTime;
    /**服务器当前时间*/
    private String mSystemTime;
    /**评阅实体类*/
    private MyCommentEntity mMyCommentEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.homework_my_comment));
        // Either id is null if the caller left the extra out. Both are passed on unchanged to the
        // request and to PartnerHomeworkActivity.
        mCourseActivityId = getIntent().getStringExtra("courseActivityId");
        mClassroomId = getIntent().getStringExtra("classroomId");
        // The listener reads the fields when the button is tapped, not now, so it uses whatever
        // the latest response stored.
        setRightButton();
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView(){
        mMyCommentRv = (RecyclerView)findViewById(R.id.my_comment_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mMyCommentRv.getContext());
        mMyCommentRv.setLayoutManager(layoutManager);
        mMyCommentNoDataLl = (LinearLayout)findViewById(R.id.my_comment_no_data_ll);
    }

    /**
     * 右上角按钮：去评阅
     */
    private void setRightButton(){
        mRightBtn.setText(getString(R.string.homework_go_comment));
        mRightBtn.setTextSize(14);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deadline check runs before the count check, so once the deadline has passed
                // the deadline message shows even when three reviews exist. For example, 3 reviews
                // before the deadline gives the my_reviewd_num dialog, and 2 reviews opens the
                // partner list.
                if (DateUtils.compareDate(mPeerAssessmentEndTime,mSystemTime)){     //判断评阅截止日期
                    createDialog(getString(R.string.comment_end_date));
                }else if (mHomeworkListReviewList != null && !mHomeworkListReviewList.isEmpty() && mHomeworkListReviewList.size() >= 3){
                    createDialog(getString(R.string.my_reviewd_num));
                }else {
                    // These are the same two extras that PartnerHomeworkActivity reads in its own
                    // onCreate.
                    Intent intent = new Intent(MyCommentActivity.this,PartnerHomeworkActivity.class);
                    intent.putExtra("courseActivityId", mCourseActivityId);
                    intent.putExtra("classroomId",mClassroomId);
                    MyCommentActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * onCreate already fetches on first start, so this refetch only runs when the user comes back
     * to this screen, for example after reviewing a partner. The list, the count and the button
     * colour then reflect the new review.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    /**
     * 初始化评阅信息
     */
    private void initData() {
        // The request sends only the user id and courseActivityId. mClassroomId is used only for
        // navigation.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userId", userManager.getCurrentUser().getUserId());
        requestParams.put("courseActivityId", mCourseActivityId);
        // The request code Vars.HOMEWORK_LISTMYREVIEW_REQUEST must match the case in handleMessage, or the response is
        // dropped.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_LISTMYREVIEW_URI, "1.0", requestParams, getActivityHandler(this), Vars.HOMEWORK_LISTMYREVIEW_REQUEST, MyCommentEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        // The loading dialog is closed before the switch, so any reply closes it, even one whose
        // code matches no case.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            // 我的评阅查询
            case Vars.HOMEWORK_LISTMYREVIEW_REQUEST: {
                listMyReviewHandle(msg);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 没有评阅次数提示
     */
    private void createDialog(String message){
        // Only the single confirm button is shown, and tapping it just closes the dialog. The "取消"
        // label is passed but not displayed.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, message, "确定", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.showSingleSureBtnDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 作品评阅信息返回
     * @param msg
     */
    private void listMyReviewHandle(Message msg){
        // A nonzero arg2 means the request failed, and obj then holds error text. The deadline,
        // time and list fields keep their earlier values, so the button still decides from the
        // last good response.
        if (msg.arg2 != 0){
            String errorMaeecage = (String)msg.obj;
            mMyCommentNoDataLl.setVisibility(View.VISIBLE);
            mMyCommentRv.setVisibility(View.GONE);
        }else {
            mMyCommentEntity = (MyCommentEntity)msg.obj;
            if (mMyCommentEntity == null){
                mMyCommentNoDataLl.setVisibility(View.VISIBLE);
                mMyCommentRv.setVisibility(View.GONE);
            }else {
                // The click handler reads these two stored values later.
                mPeerAssessmentEndTime = mMyCommentEntity.getPeerAssessmentEndTime();
                mSystemTime = mMyCommentEntity.getSystemTime();
                if (DateUtils.compareDate(mPeerAssessmentEndTime,mSystemTime)){ //判断评阅截止日期
                    mRightBtn.setTextColor(MyCommentActivity.this.getResources().getColor(R.color.gray_999999));
                }else {
                    mRightBtn.setTextColor(MyCommentActivity.this.getResources().getColor(R.color.gray_1b9efc));
                }
                // The list is stored before the empty check. An empty list therefore stays
                // assigned, and the button still lets the user through.
                mHomeworkListReviewList = mMyCommentEntity.getReviewList();
                if (mHomeworkListReviewList == null || mHomeworkListReviewList.isEmpty()){
                    mMyCommentNoDataLl.setVisibility(View.VISIBLE);
                    mMyCommentRv.setVisibility(View.GONE);
                }else {
                    // When the list is non-empty, this count check refines the deadline colour
                    // set just above. For example, 3 reviews gives grey, and 2 gives blue only while
                    // the deadline is still open.
                    if (mHomeworkListReviewList.size() >= 3){
                        mRightBtn.setTextColor(MyCommentActivity.this.getResources().getColor(R.color.gray_999999));
                    }else if (!DateUtils.compareDate(mPeerAssessmentEndTime,mSystemTime)){
                        mRightBtn.setTextColor(MyCommentActivity.this.getResources().getColor(R.color.gray_1b9efc));
                    }
                    mMyCommentNoDataLl.setVisibility(View.GONE);
                    mMyCommentRv.setVisibility(View.VISIBLE);
                    // A new adapter is built on every successful response; the old one is not
                    // updated.
                    mAdapter = new PeerReviewAdapter(this,mHomeworkListReviewList);
                    mMyCommentRv.setAdapter(mAdapter);
                }
            }
        }
    }
}
