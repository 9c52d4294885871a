/*
 * Shows one consulting question. On every onStart it reads the "quizId" extra, shows the loading
 * dialog and posts an asynchronous request with that id and the current user id. The reply reaches
 * mHandler: on success with the matching request code it passes the parsed entity to initData,
 * otherwise it toasts msg.obj, and in every case it cancels the dialog. initData fills the poster
 * header, description, time, follow-up list and category chips, and decides whether the add button
 * is shown. mQuizId is shared by the request and the click handler, so tapping add sends the id
 * read by the most recent load.
 */
package net.ralrivel.project.wisdom.function.consulting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import net.ralrivel.project.wisdom.entity.ConsultingQuestionDetailEntity;
import net.ralrivel.project.wisdom.entity.ConsultingQuestionDetailInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.consulting.adapter.ConsultingQuestionDetailAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.TaskListView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.function.common.Vars;

/*
 *  Functional Description:
 *      问题详情页面
 *
 */
public class ConsultingQuestionDetailActivity extends SubFragmentActivity{

    private TextView mAddQuestion;
    private FlowLayout mSkills;
    private ImageView mHeader;
    private TextView mName;
    private TextView mTime;
    private TextView mTitle;
    private TextView mQuestionContent;
    private TaskListView mLv;
    private ConsultingQuestionDetailAdapter mAdapter;
    private ScrollView mScrollView;

    /**
     * Stays "" until getQuestionDetailData copies the "quizId" extra. If the extra is absent, the
     * empty string is sent both in the request and to the answer screen.
     */
    private String mQuizId="";

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMessage runs there and can touch views directly.
     */
    private Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // arg2 == 0 marks a successful reply. Any other value is treated as a failure, and
                // msg.obj is shown as plain text.
                if (msg.arg2 == 0) {
                    // Only the question-detail request code is handled. A success carrying any
                    // other code changes nothing, but the dialog is still cancelled below.
                    switch (msg.arg1){
                        case Vars.CAREER_QUIZ_DESCRIPTION_REQUEST:
                            // The entity is not null-checked. A null throws inside initData and
                            // lands in the catch, which toasts String.valueOf(msg.obj), giving
                            // "null".
                            ConsultingQuestionDetailEntity obj = (ConsultingQuestionDetailEntity) msg.obj;
                            initData(obj);
                            break;

                    }
                } else {
                    Toast.makeText(ConsultingQuestionDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ConsultingQuestionDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            // Sits outside the try, so the dialog shown by getQuestionDetailData is dismissed
            // after success, failure and exception alike.
            LoadingProgressDialog.cancelLoadingDialog();

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_question_detail);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        setHeaderTitle(getResources().getString(R.string.consulting_question_detail_title));

        initView();

    }

    /**
     * The load runs on every onStart, not only on creation, so the question is fetched again
     * whenever the activity becomes visible, including after returning from the screen opened by
     * the add button.
     */
    protected void onStart(){
        super.onStart();
        getQuestionDetailData();

    }

    public void initView() {
        mScrollView=(ScrollView) findViewById(R.id.sc_activity_consulting_question);

        mAddQuestion=(TextView) findViewById(R.id.tv_activity_consulting_question_detail_add);
        mSkills=(FlowLayout) findViewById(R.id.tv_activity_consulting_question_detail_skills);
        mHeader=(ImageView) findViewById(R.id.iv_activity_consulting_question_detail_header);
        mName=(TextView) findViewById(R.id.iv_activity_consulting_question_detail_name);
        mTime=(TextView) findViewById(R.id.tv_activity_consulting_question_detail_time);
        mTitle=(TextView)findViewById(R.id.tv_activity_consulting_question_detail_title);
        mQuestionContent=(TextView) findViewById(R.id.tv_activity_consulting_question_detail_question_content);
        mLv=(TaskListView) findViewById(R.id.lv_activity_consulting_question_detail_list);

        // The activity itself is the listener. Its onClick forwards to the superclass first and
        // then handles this view's id.
        mAddQuestion.setOnClickListener(this);


    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_activity_consulting_question_detail_add:
                Intent intent=new Intent(this,ConsultingAnswerQuestionActivity.class);
                // The answer screen receives the literal "questionDetail" under "path", together
                // with the current mQuizId.
                intent.putExtra("path","questionDetail");
                intent.putExtra("quizId",mQuizId);
                startActivity(intent);

                break;
        }

    }

    private void getQuestionDetailData() {
        Intent intent = this.getIntent();
        // A missing extra leaves mQuizId at its previous value, which is "" on first load.
        if (intent.getStringExtra("quizId") != null) {
            mQuizId = intent.getStringExtra("quizId");
        }

        // Shown before the request is sent. Only mHandler cancels it, once the reply message
        // arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("quizId", mQuizId);
        paramsMap.put("userId", getCurrentUserId());

        // The request code Vars.CAREER_QUIZ_DESCRIPTION_REQUEST ties this response to the case in mHandler. Change both
        // together.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_DESCRIPTION_URI, "1.0",
                paramsMap, mHandler, Vars.CAREER_QUIZ_DESCRIPTION_REQUEST, ConsultingQuestionDetailEntity.class);

    }

    private void initData(ConsultingQuestionDetailEntity data) {
        mTitle.setText(data.getTitle());
        // Glide is started only for a non-null URL, so a null URL leaves mHeader with whatever
        // image it already had. The blue default avatar appears only when a load fails.
        if(data.getImageUrl()!=null) {
            Glide.with(this)
                    .load(data.getImageUrl())
                    .bitmapTransform(new CropCircleTransformation(this))
                    .error(R.mipmap.default_avatar_blue)
                    .into(mHeader);
        }
        mName.setText(data.getRealName());
        // A null description leaves the previous text in place instead of clearing it.
        if(data.getDescription()!=null) {
            mQuestionContent.setText(data.getDescription());
        }
        mTime.setText(data.getCreateTime());

        // When the follow-up list is null, no new adapter is set, so a list shown by an earlier
        // load stays visible.
        if(data.getCareerAdditionList()!=null) {
            initAdapter(data.getCareerAdditionList());
        }

        // The add button is shown only when the question is mine ("1"), the user is a student, and
        // there are fewer than 3 follow-ups. For example, 2 follow-ups leave it visible and 3 hide
        // it. If the question is mine but the user is null or neither teacher nor student, the
        // visibility is left unchanged.
        if(("1").equals(data.getIsMyquiz())){//判断该问题是否是我发起的（1.是我发起的）
            User currentUser= UserManager.getInstance().getCurrentUser();
            if((currentUser!=null)&&(UserManager.getInstance().isTeacher())) {//老师不能追问
                mAddQuestion.setVisibility(View.GONE);
            }else if((currentUser!=null)&&(UserManager.getInstance().isStudent())) {
                if ((data.getCareerAdditionList()!=null)&&(data.getCareerAdditionList().size() >= 3)){//问题的追问数达到3个不再追问
                    mAddQuestion.setVisibility(View.GONE);
                }else{
                    mAddQuestion.setVisibility(View.VISIBLE);
                }
            }
        }else{
            mAddQuestion.setVisibility(View.GONE);
        }

        // A null list hides the chip area. An empty non-null list shows it with no chips, because
        // initSkills clears the old children first.
        if(data.getQuizCategoryList() != null){
            mSkills.setVisibility(View.VISIBLE);
            initSkills(data.getQuizCategoryList());
        }else{
            mSkills.setVisibility(View.GONE);
        }

        // Posting queues the scroll behind the layout pass triggered by the new content, so
        // smoothScrollTo works on measured views and moves to y = 20 px.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, 20);
            }
        });
    }

    private void initSkills(List<String> list) {

        // One params object is shared by every chip. All four margins and the padding come from
        // the same dimension, truncated to int; for example, 2.75 px becomes 2.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin = (int)getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        params.rightMargin =  (int)getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        params.topMargin =  (int)getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        params.bottomMargin =  (int)getResources().getDimension(R.dimen.mcab_toolbar_elevation);

        // Removing old chips keeps a reload from onStart from appending a duplicate set.
        if(mSkills.getChildCount()!=0){
            mSkills.removeAllViews();
        }

        for(int i=0;i<list.size();i++){
            TextView skillName=new TextView(this);
            skillName.setBackgroundResource(R.drawable.shape_white_blue_bg);
            skillName.setText(list.get(i));
            skillName.setPadding(
                    (int)getResources().getDimension(R.dimen.mcab_toolbar_elevation),
                    (int)getResources().getDimension(R.dimen.mcab_toolbar_elevation),
                    (int)getResources().getDimension(R.dimen.mcab_toolbar_elevation),
                    (int)getResources().getDimension(R.dimen.mcab_toolbar_elevation)
            );
            skillName.setTextColor(getResources().getColor(R.color.common_text_color_black_middle));

            mSkills.addView(skillName,params);
        }

    }

    private void initAdapter(List<ConsultingQuestionDetailInfoEntity> list) {
        // A fresh adapter is built on each load rather than updating the existing one.
        mAdapter=new ConsultingQuestionDetailAdapter(this,list);

        mLv.setAdapter(mAdapter);

    }


}
