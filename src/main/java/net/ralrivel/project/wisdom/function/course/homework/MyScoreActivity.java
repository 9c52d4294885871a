/*
 * Shows the peer-review results for one homework together with the score formula. onCreate reads
 * the homework and course-activity ids and sends one async request. handleMessage passes the reply
 * to listPeerAssessmentReviewHandle, which shows the formula line when rate data is present and
 * fills the list or shows the empty layout. The data is fetched only once, in onCreate; nothing
 * refreshes it on return.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CourseHomeworkData;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;
import net.ralrivel.project.wisdom.entity.MyScoreEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.PeerReviewAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * <p>
 * 功能：我的成绩
 */

public class MyScoreActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**成绩模式*/
    private TextView mScoreModeTv;
    /**评阅列表*/
    private RecyclerView mReviewContentRv;
    /**成绩评阅列表适配器*/
    private PeerReviewAdapter mAdapter;
    /**评阅列表*/
    private List<HomeworkListReviewEntity> mHomeworkListReviewList;
    /**评阅列表布局*/
    private LinearLayout mReviewNoDataLl;
    /**课程或班级活动id*/
    private String mCourseActivityId;
    /**作业id*/
    private String mHomeworkId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.homework_comment_list));
        mHomeworkId = getIntent().getStringExtra("homeworkId");
        mCourseActivityId = getIntent().getStringExtra("courseActivityId");
        initView();
        initData();

    }

    /**
     * 初始化评阅信息
     */
    private void initData() {
        // This request is keyed by homework and course activity only; no user id is sent.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("homeworkId", mHomeworkId);
        requestParams.put("courseActivityId", mCourseActivityId);
        // The request code Vars.HOMEWORK_LISTPEERASSESSMENTREVIEW_REQUEST must match the case in handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_LISTPEERASSESSMENTREVIEW_URI, "1.0", requestParams, getActivityHandler(this), Vars.HOMEWORK_LISTPEERASSESSMENTREVIEW_REQUEST, MyScoreEntity.class);
        // The loading dialog opened here is closed at the start of handleMessage, whatever the
        // reply code.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mScoreModeTv = (TextView) findViewById(R.id.score_mode_tv);
        mReviewContentRv = (RecyclerView) findViewById(R.id.review_content_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mReviewContentRv.getContext());
        mReviewContentRv.setLayoutManager(layoutManager);
        mReviewNoDataLl = (LinearLayout) findViewById(R.id.review_no_data_ll);
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            // 同伴评阅查询
            case Vars.HOMEWORK_LISTPEERASSESSMENTREVIEW_REQUEST: {
                listPeerAssessmentReviewHandle(msg);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 同伴评阅信息返回
     *
     * @param msg
     */
    private void listPeerAssessmentReviewHandle(Message msg) {
        // On failure the formula line is hidden as well as the list, leaving only the empty
        // layout.
        if (msg.arg2 != 0) {
            String errorMaeecage = (String) msg.obj;
            mReviewNoDataLl.setVisibility(View.VISIBLE);
            mReviewContentRv.setVisibility(View.GONE);
            mScoreModeTv.setVisibility(View.GONE);
        } else {
            MyScoreEntity myScoreEntity = (MyScoreEntity) msg.obj;
            if (myScoreEntity == null) {
                mReviewNoDataLl.setVisibility(View.VISIBLE);
                mReviewContentRv.setVisibility(View.GONE);
                mScoreModeTv.setVisibility(View.GONE);
            } else {
                // The formula line and the list are handled separately. A reply with rates but no
                // reviews shows the formula above the empty layout.
                CourseHomeworkData courseHomeworkData = myScoreEntity.getCourseHomeworkData();
                if (courseHomeworkData != null){
                    mScoreModeTv.setVisibility(View.VISIBLE);
                    // The rates are joined in exactly as returned. For example, rates 60, 30 and
                    // 10 give "最终成绩=教师评阅成绩*60%+同伴评阅成绩*30%+互评奖励*10%".
                    mScoreModeTv.setText("最终成绩=教师评阅成绩*" + courseHomeworkData.getTeacherRate() + "%+同伴评阅成绩*" + courseHomeworkData.getStudentRate() + "%+互评奖励*" + courseHomeworkData.getReviewRate() + "%");
                }else {
                    mScoreModeTv.setVisibility(View.GONE);
                }
                mHomeworkListReviewList = myScoreEntity.getReviewList();
                if (mHomeworkListReviewList == null || mHomeworkListReviewList.isEmpty()) {
                    mReviewNoDataLl.setVisibility(View.VISIBLE);
                    mReviewContentRv.setVisibility(View.GONE);
                } else {
                    mReviewNoDataLl.setVisibility(View.GONE);
                    mReviewContentRv.setVisibility(View.VISIBLE);
                    // This uses the same adapter class as MyCommentActivity, so both screens
                    // render review entries the same way.
                    mAdapter = new PeerReviewAdapter(this, mHomeworkListReviewList);
                    mReviewContentRv.setAdapter(mAdapter);
                }
            }
        }
    }
}
