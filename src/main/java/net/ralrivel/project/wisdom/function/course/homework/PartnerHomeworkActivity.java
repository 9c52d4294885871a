/*
 * Lists partners' submitted homework for one course activity and classroom, and controls who may
 * review which item. The fetch sends the user, course-activity and classroom ids. The response
 * handler shows the review deadline, counts the entries the current user has already reviewed, and
 * binds the list. An item click checks three limits in order, then opens UnCommentActivity.
 * onRestart fetches again so the counts are current after a review.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.HomeworkStartStudyEntity;
import net.ralrivel.project.wisdom.entity.PartnerHomeworkEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.NoCommentAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * <p>
 * 功能：同伴作品列表界面
 */

public class PartnerHomeworkActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**评阅截止时间*/
    private TextView mCommentEndTimeTv;
    /**课程或班级活动id*/
    private String mCourseActivityId;
    /**班级id*/
    private String mClassroomId;
    /**作品列表*/
    private ListView mPartnerHomeworkLv;
    /**适配器*/
    private NoCommentAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_homework);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.partner_homework_list));
        mCourseActivityId = getIntent().getStringExtra("courseActivityId");
        mClassroomId = getIntent().getStringExtra("classroomId");
        initView();
        initData();
    }

    /**
     * 初始化作品信息
     */
    private void initData(){
        Map<String, String> requestParams = new HashMap<String, String>();
        // The current user's id must go with the request, because each entry's myReviewd flag
        // describes this user.
        requestParams.put("userId",userManager.getCurrentUser().getUserId());
        requestParams.put("courseActivityId", mCourseActivityId);
        requestParams.put("classroomId", mClassroomId);
        // The request code Vars.HOMEWORK_LISTSUBMITUSERHOMEWORK_REQUEST must match the case in handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_LISTSUBMITUSERHOMEWORK_URI, "1.0", requestParams, getActivityHandler(this), Vars.HOMEWORK_LISTSUBMITUSERHOMEWORK_REQUEST, PartnerHomeworkEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 初始化界面
     */
    private void initView(){
        mCommentEndTimeTv = (TextView)findViewById(R.id.comment_end_time_tv);
        mPartnerHomeworkLv = (ListView)findViewById(R.id.partner_homework_lv);
    }

    /**
     * 弹框提示
     * @param message 想要提示的信息
     */
    private void createDialog(String message){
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
     * Coming back from UnCommentActivity rebuilds the adapter and listener, so the captured count
     * and each item's flags reflect the review just made.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
        /** 同伴作品列表查询 */
            case Vars.HOMEWORK_LISTSUBMITUSERHOMEWORK_REQUEST: {
                listSubmitUserHomeworkHandle(msg);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 同伴作品列表返回
     * @param msg
     */
    private void listSubmitUserHomeworkHandle(Message msg){
        // On failure only a toast appears, using the application context. The deadline text and
        // the list keep their earlier contents.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
        }else {
            PartnerHomeworkEntity partnerHomeworkEntity = (PartnerHomeworkEntity)msg.obj;
            if (partnerHomeworkEntity == null){
                // A null entity is ignored without any message, and the screen keeps its earlier
                // contents.
                return;
            }
            // The deadline is formatted with DateUtils.DEFAULT_DATE_FORMAT and placed into the
            // comment_end_time format string.
            mCommentEndTimeTv.setText((String.format(getString(R.string.comment_end_time), DateUtils.formatTime(partnerHomeworkEntity.getPeerAssessmentEndTime(),DateUtils.DEFAULT_DATE_FORMAT))));
            final List<HomeworkStartStudyEntity> userHomeworkList = partnerHomeworkEntity.getUserHomeworkList();
            // This counts the entries whose myReviewd equals BooleanEnum.True's value. For
            // example, flags 1, 0 and 1 give a count of 2.
            int myReviewdCount = 0;
            for (HomeworkStartStudyEntity userHomeworkEntity : userHomeworkList){
                if (userHomeworkEntity.getMyReviewd() == BooleanEnum.True.getValue()){
                    myReviewdCount++;
                }
            }
            mAdapter = new NoCommentAdapter(this,userHomeworkList);
            mPartnerHomeworkLv.setAdapter(mAdapter);
            // The anonymous listener needs a final copy, so the count stays fixed until the next
            // response builds a new listener.
            final int finalMyReviewdNum = myReviewdCount;
            mAdapter.setOnItemClickListener(new NoCommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(HomeworkStartStudyEntity entity) {
                    // The checks run in order: the user's own total, then the item's review count,
                    // then whether the user already reviewed this item. For example, with 2
                    // reviews done and an item holding 3 reviews, the student_reviewd_num_count
                    // dialog appears. With 2 done, an item holding 1 review and myReviewd 1, the
                    // already_comment_homework dialog appears.
                    if (finalMyReviewdNum >= 3){
                        createDialog(getString(R.string.my_reviewd_num));
                    }else if (entity.getStudentReviewdNum() >= 3){
                        createDialog(getString(R.string.student_reviewd_num_count));
                    }else if (entity.getMyReviewd() == 1){
                        createDialog(getString(R.string.already_comment_homework));
                    }else {
                        // The item's id is sent as homeworkId, together with the author's
                        // realName.
                        Intent intent = new Intent(PartnerHomeworkActivity.this,UnCommentActivity.class);
                        intent.putExtra("homeworkId",entity.getId());
                        intent.putExtra("realName",entity.getRealName());
                        PartnerHomeworkActivity.this.startActivity(intent);
                    }
                }
            });
        }
    }
}
