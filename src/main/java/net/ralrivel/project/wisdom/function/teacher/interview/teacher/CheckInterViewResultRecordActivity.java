/*
 * An activity that shows the recorded result of an interview. Each time it resumes, it reads
 * talkId from its intent and posts an async request. The reply comes back through handleMessage,
 * keyed by request code in arg1, and gradeViewRequest then fills the question tags, contact, time,
 * address and the list of supplements. Once more than two supplements exist, the add-supplement
 * control is greyed out and made unclickable. The header back button and the back key both send a
 * broadcast carrying the YETINTERVIEW flag and then finish. Tapping the supplement text opens
 * ConsultingAnswerQuestionActivity for this talk.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewStateTypeEnum;
import net.ralrivel.project.wisdom.entity.CheckInterViewResultEntity;
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionInfoEntity;
import net.ralrivel.project.wisdom.entity.DescriptionEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.consulting.ConsultingAnswerQuestionActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter.CheckInterViewSupplementAdapter;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter.InterViewProblemClassifyAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 查看约谈结果
 *
 */
public class CheckInterViewResultRecordActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * 老师补充信息列表
     */
    private RecyclerView mSupplementRv;
    private TextView mTimeTv;
    private TextView mAddressTv;
    private TextView mSupplementTv;
    private TextView mContactWayTv;

    /**
     * Starts empty and is replaced by the server's list only when that list is non-empty.
     */
    private List<ConsultingAskQuestionInfoEntity> mQuizInfoList;
    private TagFlowLayout mProbelmTagFlowLayout;
    /**
     * Rebuilt on each successful reply that has questions; it draws each question as a tag through
     * getTagView.
     */
    private TagAdapter mProblemAdapter;
    private InterViewProblemClassifyAdapter mProblemClassifyAdapter;

    private CheckInterViewSupplementAdapter mSupplementAdapter;

    /**
     * Read from the intent on every load, and reused by addSupplement as the quizId of the new
     * entry.
     */
    private String mTalkId;
    private int mTalkState;

    /**
     * Only views are set up here; loading waits for onResume, so returning from the supplement
     * screen fetches fresh data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_interview_result_record);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.interview_check_conversation_result_record));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void initView() {
        mSupplementRv = (RecyclerView) findViewById(R.id.check_interview_result_record_supplement_rv);
        mTimeTv = (TextView) findViewById(R.id.check_interview_result_record_time_tv);
        mAddressTv = (TextView) findViewById(R.id.check_interview_result_record_address_tv);
        mSupplementTv = (TextView) findViewById(R.id.check_interview_result_tv);
        mContactWayTv = (TextView) findViewById(R.id.check_interview_result_record_contact_tv);
        mProbelmTagFlowLayout = (TagFlowLayout) findViewById(R.id.check_interview_result_record_problem_classify_tl);
        // The activity itself handles the click, and onClick dispatches on the view id.
        mSupplementTv.setOnClickListener(this);
        mQuizInfoList = new ArrayList<ConsultingAskQuestionInfoEntity>();
    }

    private void loadData() {
        mTalkId = getIntent().getStringExtra("talkId");
        mTalkState = getIntent().getIntExtra("talkState", 0);
        // The dialog shown here is cancelled at the start of handleMessage for every reply,
        // whatever its request code.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("talkId", mTalkId);
        // Vars.CAREER_TALK_RECORD_VIEW_REQUEST is the request code, and handleMessage must use the same value to route the
        // reply.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_RECORD_VIEW_URI, "1.0", params, getActivityHandler(this), Vars.CAREER_TALK_RECORD_VIEW_REQUEST, CheckInterViewResultEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
        case Vars.CAREER_TALK_RECORD_VIEW_REQUEST:
            gradeViewRequest(msg);
            break;

        default:
            break;
        }
    }

    /**
     * 获取查看面谈结果表单
     * 
     * @param msg
     */
    private void gradeViewRequest(Message msg) {
        // A non-zero arg2 marks a failure, with an error string in obj that is shown as a toast.
        // Zero means obj holds the parsed CheckInterViewResultEntity.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                CheckInterViewResultEntity checkInterViewResultEntity = (CheckInterViewResultEntity) msg.obj;
                if (checkInterViewResultEntity == null) {
                    return;
                }
                // A null or empty question list leaves any tags from an earlier load in place.
                if (null != checkInterViewResultEntity.getQuizInfoList() && checkInterViewResultEntity
                        .getQuizInfoList().size() > 0) {
                    mQuizInfoList = checkInterViewResultEntity.getQuizInfoList();
                    mProblemAdapter = new TagAdapter<ConsultingAskQuestionInfoEntity>(mQuizInfoList) {
                        @Override
                        public View getView(FlowLayout parent, int position, final ConsultingAskQuestionInfoEntity entity) {
                            return getTagView(parent, entity, true);
                        }
                    };
                    mProbelmTagFlowLayout.setAdapter(mProblemAdapter);
                }
                // Empty fields leave their text views unchanged, so they keep the layout text or
                // values from an earlier load.
                if (!StringUtil.isEmpty(checkInterViewResultEntity.getContactWay())) {
                    mContactWayTv.setText(checkInterViewResultEntity.getContactWay());
                }
                if (!StringUtil.isEmpty(checkInterViewResultEntity.getTalkTime())) {
                    mTimeTv.setText(checkInterViewResultEntity.getTalkTime());
                }
                if (!StringUtil.isEmpty(checkInterViewResultEntity.getAddress())) {
                    mAddressTv.setText(checkInterViewResultEntity.getAddress());
                }
                // Without supplements, setup stops here and any supplement list already bound
                // stays on screen.
                if (null == checkInterViewResultEntity.getDescriptionList() || checkInterViewResultEntity
                        .getDescriptionList().size() == 0) {
                    return;
                }
                List<DescriptionEntity> descriptionList = checkInterViewResultEntity.getDescriptionList();
                AdapterHeightLinearLayoutManager layoutManager = new AdapterHeightLinearLayoutManager(this);
                mSupplementRv.setLayoutManager(layoutManager);
                mSupplementAdapter = new CheckInterViewSupplementAdapter(this, descriptionList);
                mSupplementRv.setAdapter(mSupplementAdapter);
                // Three or more supplements (size greater than 2) grey out the add control and
                // stop it from taking clicks; with two or fewer its look is not changed here.
                if (mSupplementAdapter.getData().size() > 2) {
                    mSupplementTv.setTextColor(getResources().getColor(R.color.gray_B3B3B3));
                    Drawable supplementDrawable = getResources().getDrawable(R.mipmap.icon_add_gray);
                    // setCompoundDrawables draws a drawable using its own bounds, so they are set
                    // to the intrinsic minimum size first; with empty bounds the icon would not
                    // appear.
                    supplementDrawable.setBounds(0, 0, supplementDrawable.getMinimumWidth(), supplementDrawable
                            .getMinimumHeight());
                    mSupplementTv.setCompoundDrawables(supplementDrawable, null, null, null);
                    mSupplementTv.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates one tag view for a question. The same dimension sets all four margins and the
     * vertical padding, and the text is capped at 20 ems on one line with an end ellipsis.
     */
    private View getTagView(FlowLayout parent, ConsultingAskQuestionInfoEntity entity, boolean leftMargin) {
        View view = LayoutInflater.from(this).inflate(R.layout.interview_problem_classify_item_new, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.new_interview_detail_problem_classify_tv);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        view.setLayoutParams(layoutParams);
        textView.setMaxEms(20);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(entity.getName());
        view.setBackgroundResource(R.drawable.interview_detail_problem_classify);
        textView.setTextColor(getResources().getColor(R.color.consulting_ask_gray_question));
        textView.setPadding((int) getResources().getDimension(R.dimen.common_padding_15dp), (int) getResources()
                .getDimension(R.dimen.mcab_toolbar_elevation), (int) getResources().getDimension(R.dimen.common_padding_15dp), (int)
                getResources().getDimension(R.dimen.mcab_toolbar_elevation));
        return view;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then this activity handles its own ids.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.base_back_ll:
            // Tells receivers registered for this action, via the flag extra, that the interview
            // is in the completed state, then closes the screen.
            Intent receiverIntent1 = new Intent("net.ralrivel.project.wisdom.function.teacher.interview.teacher" +
                    ".LaunchInterViewActivity2");
            receiverIntent1.putExtra("flag", InterviewStateTypeEnum.YETINTERVIEW.getValue());
            sendBroadcast(receiverIntent1);
            finish();
            break;
        case R.id.check_interview_result_tv:
            addSupplement();//老师添加补充信息
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the header back button's broadcast and finish, then returns false
        // instead of passing the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent receiverIntent = new Intent("net.ralrivel.project.wisdom.function.teacher.interview.teacher" +
                    ".LaunchInterViewActivity2");
            receiverIntent.putExtra("flag", InterviewStateTypeEnum.YETINTERVIEW.getValue());
            sendBroadcast(receiverIntent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 老师添加补充信息
     */
    private void addSupplement() {
        // The path extra names this screen as the source, and mTalkId is passed as quizId so the
        // new supplement attaches to this talk; onResume reloads it afterwards.
        Intent it = new Intent(this, ConsultingAnswerQuestionActivity.class);
        it.putExtra("path", "checkInterViewResultRecord");
        it.putExtra("quizId", mTalkId);
        startActivity(it);
    }
}
