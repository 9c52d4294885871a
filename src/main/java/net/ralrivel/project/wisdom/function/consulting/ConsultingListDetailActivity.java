/*
 * Shows one consulting question, looked up by the quizId from the launching intent, with its
 * author, avatar, skill tags and replies. getQuestionDetailData posts the request from onStart, so
 * the data is fetched again each time the screen becomes visible, such as after returning from the
 * answer screen. mHandler stores the reply in mDetailEntity, and initData fills the views from it.
 * Clicks on the question area, the invite area, the answer button and a reply open other
 * consulting screens, passing quizId or the reply's id.
 */
package net.ralrivel.project.wisdom.function.consulting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ConsultingListDetailAnswerEntity;
import net.ralrivel.project.wisdom.entity.ConsultingListDetailInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.consulting.adapter.ConsultingDetailAnswerAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.TaskListView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ConsultingListDetailActivity extends SubFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout mLayoutQuestion, mInviteTeacher;
    private TextView mTeacherLayout, mName, mQuestionContent, mQuestionTime, mTitle, mAnswerNumber;
    private FlowLayout mSkills;
    private TaskListView mLv;
    private ScrollView mScrollView;
    private Button mBtnAnswer;
    /**
     * Stays empty when the intent has no quizId; an empty quizId is then sent in the request and
     * forwarded to child screens.
     */
    private String mQuizId = "";
    /**
     * Last detail response; onItemClick reads its reply list, which is set here before the adapter
     * that produces those clicks exists.
     */
    private ConsultingListDetailInfoEntity mDetailEntity;
    private ConsultingDetailAnswerAdapter mAdapter;
    private ImageView mHeaderImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE,
                View.VISIBLE, View.GONE,
                View.GONE);
        setHeaderTitle(getResources().getString(R.string.consulting_detail_title));
        initView();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate keeps the reply count and reply list current after
        // child screens close.
        getQuestionDetailData();
    }

    public void initView() {
        mLayoutQuestion = (LinearLayout) findViewById(R.id.ll_activity_consulting_detail_parent);
        mTeacherLayout = (TextView) findViewById(R.id.tv_activity_consulting_detail_invite_teacher);
        mHeaderImg = (ImageView) findViewById(R.id.iv_activity_consulting_detail_header);
        mName = (TextView) findViewById(R.id.iv_activity_consulting_detail_name);
        mQuestionContent = (TextView) findViewById(R.id.tv_activity_consulting_list_detail_question_content);
        mInviteTeacher = (LinearLayout) findViewById(R.id.ll_activity_consulting_detail_invite_teacher);
        mSkills = (FlowLayout) findViewById(R.id.tv_activity_consulting_detail_skills);
        mQuestionTime = (TextView) findViewById(R.id.tv_activity_consulting_detail_time);
        mTitle = (TextView) findViewById(R.id.tv_activity_consulting_detail_title);
        mAnswerNumber = (TextView) findViewById(R.id.tv_activity_consulting_detail_answer);
        mLv = (TaskListView) findViewById(R.id.rc_activity_consulting_detail_list);
        mScrollView = (ScrollView) findViewById(R.id.scrollView_consulting);
        mBtnAnswer = (Button) findViewById(R.id.btn_activity_consulting_detail_answer);
        if (getIntent().getStringExtra("quizId") != null) {
            mQuizId = getIntent().getStringExtra("quizId");
        }

        // Listeners are set once here; initData changes only content and visibility, so reloads do
        // not register them again.
        initOnClick();
    }

    private void getQuestionDetailData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("quizId", mQuizId);
        params.put("userId", getCurrentUserId());
        // Vars.CAREER_QUIZ_DETAIL_REQUEST identifies the question detail response in mHandler
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_DETAIL_URI, "1.0", params, mHandler, Vars.CAREER_QUIZ_DETAIL_REQUEST, ConsultingListDetailInfoEntity.class);


    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // arg2 == 0 means the request succeeded
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        case Vars.CAREER_QUIZ_DETAIL_REQUEST:
                            // The entity is kept for onItemClick before initData draws it.
                            mDetailEntity = (ConsultingListDetailInfoEntity) msg.obj;
                            initData(mDetailEntity);
                            break;
                        default:
                            break;
                    }
                } else {
                    // On failure msg.obj is shown as text, and the views keep their previous
                    // content.
                    Toast.makeText(ConsultingListDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ConsultingListDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();

            }
            // Runs after success, failure or exception, closing the dialog opened in
            // getQuestionDetailData.
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

    private void initData(ConsultingListDetailInfoEntity mData) {
        // A null entity leaves every view as it was, but the scroll below still runs.
        if (mData != null) {
            if (mData.getImageUrl() != null) {
                // Loads the avatar cropped to a circle; a failed load falls back to the default
                // avatar, which a null URL also gets directly.
                Glide.with(this)
                        .load(mData.getImageUrl())
                        .bitmapTransform(new CropCircleTransformation(this))
                        .error(R.mipmap.default_avatar_blue)
                        .into(mHeaderImg);
            } else {
                mHeaderImg.setImageResource(R.mipmap.default_avatar_blue);
            }
            // For the asker's own question the invite label starts visible and is hidden only for
            // a teacher; with no current user, or one who is neither teacher nor student, it stays
            // visible. Any other isMyquiz value hides it.
            if ("1".equals(mData.getIsMyquiz())) {
                mTeacherLayout.setVisibility(View.VISIBLE);
                User mCurrent = UserManager.getInstance().getCurrentUser();
                if (mCurrent != null && UserManager.getInstance().isTeacher()) {
                    mTeacherLayout.setVisibility(View.GONE);
                } else if (mCurrent != null && UserManager.getInstance().isStudent()) {
                    mTeacherLayout.setVisibility(View.VISIBLE);

                }
            } else {
                mTeacherLayout.setVisibility(View.GONE);
            }
            mName.setText(mData.getRealName());
            mQuestionContent.setText(mData.getDescription());
            mQuestionTime.setText(mData.getCreateTime());
            mTitle.setText(mData.getTitle());
            // Count plus a fixed suffix; for example, 5 becomes "5个回复".
            mAnswerNumber.setText(String.valueOf(mData.getReplyNum()) + "个回复");
            // Inviting is offered only while fewer than 3 teachers are invited: 2 shows the
            // section, while 3 or more hides it.
            if (mData.getInvitedNum() >= 3) {
                mInviteTeacher.setVisibility(View.GONE);
            } else {
                mInviteTeacher.setVisibility(View.VISIBLE);
            }
            // Only null hides the tags; an empty list leaves the layout visible with no chips.
            if (mData.getQuizCategoryList() != null) {
                mSkills.setVisibility(View.VISIBLE);
                initSkillData(mData.getQuizCategoryList());
            } else {
                mSkills.setVisibility(View.GONE);
            }

            if (mData.getCareerQuizReplyList() != null) {
                mLv.setVisibility(View.VISIBLE);
                // A new adapter is built on each load, so reloaded replies replace the old ones.
                initAnswerAdapter(mData.getCareerQuizReplyList());
            } else {
                mLv.setVisibility(View.GONE);

            }
        }
        // Posted so the scroll runs after the layout pass triggered by the new content; it scrolls
        // to y=20, near the top.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, 20);
            }
        });

    }

    private void initAnswerAdapter(List<ConsultingListDetailAnswerEntity> entity) {
        mAdapter = new ConsultingDetailAnswerAdapter(this, entity);
        mLv.setAdapter(mAdapter);
    }

    private void initOnClick() {
        mLayoutQuestion.setOnClickListener(this);
        mInviteTeacher.setOnClickListener(this);
        mBtnAnswer.setOnClickListener(this);
        mLv.setOnItemClickListener(this);
    }

    private void initSkillData(List<String> skills) {

        // One params object is shared by every chip, and each chip gets the same dimension as its
        // margin on all four sides.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) this.getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        lp.rightMargin = (int) this.getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        lp.topMargin = (int) this.getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        lp.bottomMargin = (int) this.getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        // Clearing first keeps chips from piling up when onStart reloads the detail.
        if (mSkills.getChildCount() != 0) {
            mSkills.removeAllViews();
        }
        for (int i = 0; i < skills.size(); i++) {
            TextView tv = new TextView(this);
            tv.setBackgroundResource(R.drawable.shape_white_blue_bg);
            tv.setText(skills.get(i));
            // Padding uses the same dimension as the margins.
            tv.setPadding((int) this.getResources().getDimension(R.dimen.mcab_toolbar_elevation)
                    , (int) this.getResources().getDimension(R.dimen.mcab_toolbar_elevation),
                    (int) this.getResources().getDimension(R.dimen.mcab_toolbar_elevation),
                    (int) this.getResources().getDimension(R.dimen.mcab_toolbar_elevation));
            tv.setTextColor(this.getResources().getColor(R.color.common_text_color_black_middle));
            mSkills.addView(tv, lp);
        }


    }


    @Override
    public void onClick(View view) {
        // The click goes to SubFragmentActivity first; the switch below handles only this screen's
        // own views.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_activity_consulting_detail_parent:
                // The question area opens the full question screen for the same quizId.
                Intent intent1 = new Intent(ConsultingListDetailActivity.this, ConsultingQuestionDetailActivity.class);
                intent1.putExtra("quizId", mQuizId);
                startActivity(intent1);
                break;
            case R.id.ll_activity_consulting_detail_invite_teacher:

                // Opens the teacher list, whose search, load-more and item clicks are set up only
                // because quizId is passed.
                Intent intent = new Intent(ConsultingListDetailActivity.this, ConsultingInviteTeacherListActivity.class);
                intent.putExtra("quizId", mQuizId);
                startActivity(intent);
                break;
            case R.id.btn_activity_consulting_detail_answer:
                Intent intent2 = new Intent(ConsultingListDetailActivity.this, ConsultingAnswerQuestionActivity.class);
                intent2.putExtra("path", "listDetail");
                intent2.putExtra("quizId", mQuizId);
                startActivity(intent2);
                break;
            default:
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the same reply list that initAnswerAdapter gave the adapter; the
        // reply's id, not quizId, goes to the detail screen.
        ConsultingListDetailAnswerEntity entity = mDetailEntity.getCareerQuizReplyList().get(i);
        Intent intent = new Intent(ConsultingListDetailActivity.this, ConsultingAnswerDetailActivity.class);
        intent.putExtra("replyId", entity.getId());
        startActivity(intent);
    }
}
