/*
 * Shows one essay question and lets the user type an answer, or, when the question's answer state
 * is 1, shows a read-only view of the question and its stored answer instead. The question entity
 * and font size arrive through the arguments bundle built by newInstance and are read once in
 * onCreateView. onCreateView caches the inflated root view, so later calls return it unchanged.
 * Each edit of the answer box is copied back into the entity by the text watcher. Dragging the
 * touch handle resizes the top question area in onTouch, starting from the height and raw Y saved
 * when the finger goes down.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.utils.MaxTextLengthFilter;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodExt;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodHandler;
import net.ralrivel.project.wisdom.widget.texthtml.MImageGetter;

public class EssayQuestionFragment extends WorkDoBaseFragment implements View.OnTouchListener{
    private View mRootView;
    private PaperQuestionEntity mSubjectEntity;
    public TextView mTvWorkDoShortAnswerSubject;
    public EditText mTvWorkDoShortAnswerContent;
    private GridView mGv;
    private Activity activity;
    private RelativeLayout mLayoutTop;
    private ImageView mIvTouch;
    /**
     * Drag state shared by the ACTION_DOWN and ACTION_MOVE branches of onTouch: the top area's
     * current height and the last accepted raw Y of the finger.
     */
    int mLayoutTopHeight = 0;
    int lastRowY = 0;
    private ScrollView mEvaluateTeachingSv;
    private TextView mEvaluateTeachingQuestionTv;
    private TextView mEvaluateTeachingAnswerTv;
    private TextView mEvaluateTeachingMyAnswerTv;
    private RelativeLayout mWorkDoShortAnswerContentRl;

    /**
     * The bundle keys "mSubjectEntity" and "fontSize" must match the keys read back in
     * onCreateView.
     */
    public static EssayQuestionFragment newInstance(PaperQuestionEntity subjectEntity, float fontSize) {
        EssayQuestionFragment f = new EssayQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("mSubjectEntity", subjectEntity);
        args.putFloat("fontSize", fontSize);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept for the link handler and MyURLSpan; onAttach runs before
        // onCreateView, so it is set by the time the views are built.
        this.activity = activity;
    }

    @Override
    public void setTextSize(float fontSize) {
        // Only the question text is resized; the view is assigned in onCreateView, so this relies
        // on that having run.
        mTvWorkDoShortAnswerSubject.setTextSize(fontSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container, no view is built and no fields are bound.
        if (container == null) {
            return null;
        }
        // A cached root is returned as is; its views stay bound and the arguments are not read
        // again.
        if(mRootView != null){
            return mRootView;
        }
        mSubjectEntity = (PaperQuestionEntity)getArguments().getSerializable("mSubjectEntity");
        float fontSize = getArguments().getFloat("fontSize");
        mRootView = inflater.inflate(R.layout.work_do_essay_question_fragment, null);
        mTvWorkDoShortAnswerSubject = (TextView) mRootView.findViewById(R.id.work_do_short_answer_subject);
        mTvWorkDoShortAnswerContent = (EditText) mRootView.findViewById(R.id.work_do_short_answer_content);

        // Only type 3 caps the answer at 200 characters; other types get no length filter.
        if(mSubjectEntity.getEvalQuestionType() == 3){//最大字数200
            InputFilter[] filters = {new MaxTextLengthFilter(200, getContext())};
            mTvWorkDoShortAnswerContent.setFilters(filters);
        }

        // The watcher is added before the stored answer is set below, so that setText also fires
        // afterTextChanged and copies the stored answer into the entity's user short answer.
        mTvWorkDoShortAnswerContent.addTextChangedListener(watcher);

        mGv = (GridView) mRootView.findViewById(R.id.work_do_short_answer_subject_gv);

        mWorkDoShortAnswerContentRl = (RelativeLayout) mRootView.findViewById(R.id.work_do_short_answer_content_rl);
        mEvaluateTeachingSv = (ScrollView) mRootView.findViewById(R.id.evaluate_teaching_sv);
        mEvaluateTeachingQuestionTv = (TextView) mRootView.findViewById(R.id.evaluate_teaching_question_tv);
        mEvaluateTeachingAnswerTv = (TextView) mRootView.findViewById(R.id.evaluate_teaching_answer_tv);
        mEvaluateTeachingMyAnswerTv = (TextView) mRootView.findViewById(R.id.evaluate_teaching_my_answer_tv);
        //题目
        mEvaluateTeachingQuestionTv.setText(mSubjectEntity.getName());

        mEvaluateTeachingQuestionTv.setTextSize(fontSize);
        mEvaluateTeachingAnswerTv.setTextSize(fontSize);
        mEvaluateTeachingMyAnswerTv.setTextSize(fontSize);


        mTvWorkDoShortAnswerSubject.setTextSize(fontSize);

        // The name is trimmed and parsed as HTML; MImageGetter loads embedded images into this
        // TextView.
        mTvWorkDoShortAnswerSubject.setText(Html.fromHtml(mSubjectEntity.getName().trim(), new MImageGetter(mTvWorkDoShortAnswerSubject, WisdomApplication.getInstance()), null));
        // 设置TextView可点击
        mTvWorkDoShortAnswerSubject.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(activity), ImageSpan.class));
        //设置已有答案内容
        if (!StringUtil.isEmpty(mSubjectEntity.getAnswerOptionContent())) {
            mTvWorkDoShortAnswerContent.setText(mSubjectEntity.getAnswerOptionContent());
            mEvaluateTeachingAnswerTv.setText(mSubjectEntity.getAnswerOptionContent());
        }
        //设置必答题头标识
        if (mSubjectEntity.getRequired() == 1) {
            // A required flag of 1 puts the same icon at the left of both question views; other
            // values show none.
            mTvWorkDoShortAnswerSubject.setCompoundDrawablesWithIntrinsicBounds(WisdomApplication.getInstance().getResources().getDrawable(R.mipmap.required), null, null, null);
            mEvaluateTeachingQuestionTv.setCompoundDrawablesWithIntrinsicBounds(WisdomApplication.getInstance().getResources().getDrawable(R.mipmap.required), null, null, null);
        }

        mLayoutTop = (RelativeLayout) mRootView.findViewById(R.id.layout_top);
        mIvTouch = (ImageView) mRootView.findViewById(R.id.iv_touch);
        mIvTouch.setOnTouchListener(this);

        //作答状态为1时展示评价教学视图
        if(mSubjectEntity.getAnswerState() == 1){
            mLayoutTop.setVisibility(View.GONE);
            mWorkDoShortAnswerContentRl.setVisibility(View.GONE);
            mEvaluateTeachingSv.setVisibility(View.VISIBLE);
        } else {
            mLayoutTop.setVisibility(View.VISIBLE);
            mWorkDoShortAnswerContentRl.setVisibility(View.VISIBLE);
            mEvaluateTeachingSv.setVisibility(View.GONE);
        }

        return mRootView;
    }

    /**
     * Only afterTextChanged stores anything; the other two callbacks just print the current text.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            System.out.println("-1-onTextChanged-->" + mTvWorkDoShortAnswerContent.getText().toString() + "<--");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            System.out.println("-2-beforeTextChanged-->" + mTvWorkDoShortAnswerContent.getText().toString() + "<--");
        }

        @Override
        public void afterTextChanged(Editable s) {
            System.out.println("-3-afterTextChanged-->" + mTvWorkDoShortAnswerContent.getText().toString() + "<--");
            // The whole current text replaces the stored answer on every change, not just the
            // edited span.
            mSubjectEntity.setUserShortAnswer(mTvWorkDoShortAnswerContent.getText().toString());
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index, so multi-touch events compare against the plain action
        // constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 手指压下屏幕
            case MotionEvent.ACTION_DOWN:
                // The height is captured on press so each move adds its finger offset to a known
                // base.
                mLayoutTopHeight = mLayoutTop.getHeight();
                lastRowY = (int) event.getRawY();
                break;
            // 手指离开屏幕
            case MotionEvent.ACTION_UP:
                break;
            // 手指在屏幕上移动
            case MotionEvent.ACTION_MOVE:
                int temp = (int) event.getRawY();
                // Example: top height 400, press at raw Y 900, move to 950 gives 450. That value
                // is kept only while it is above the handle's height and below the root's height,
                // and then lastRowY becomes 950. A rejected move updates neither value, so the
                // next move is measured from the last accepted point.
                int newHeight = mLayoutTopHeight + temp - lastRowY;
                if(newHeight>mIvTouch.getHeight()&&newHeight<mRootView.getHeight()) {
                    mLayoutTopHeight = newHeight;
                    mLayoutTop.getLayoutParams().height = mLayoutTopHeight;
                    lastRowY = temp;
                }
                mRootView.requestLayout();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            default:
                break;
        }
        // Returning true for every action consumes the press, so the handle keeps receiving the
        // following move events.
        return true;
    }

    /**
     * Collects the value of attr from each tag occurrence in content, one entry per regex match.
     * Example: content "<a class=x href='f.pdf'>", tag "a", attr "href" gives ["f.pdf"]. The
     * attribute must be preceded by whitespace, and quotes around the value are optional.
     */
    public static List<String> match(String content, String tag, String attr) {
        List<String> result = new ArrayList<String>();
        String patternString = "<" + tag + "[^<>]*?\\s" + attr
                + "=['\"]?(.*?)['\"]?(\\s.*?)?>";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(content);

        while (matcher.find()) {
            result.add(matcher.group(1));
        }
        return result;
    }

    /**
     * Clicking opens AttachmentActivity with the content as "fileName" and the url as "filePath",
     * then clears the clicked widget's background to transparent.
     */
    private class MyURLSpan extends ClickableSpan {

        private String mUrl;
        private String mContent;

        MyURLSpan(String url,String content) {
            mUrl = url;
            mContent = content;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(activity, AttachmentActivity.class);
            intent.putExtra("fileName",mContent);
            intent.putExtra("filePath",mUrl);
            startActivity(intent);
            widget.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }
}
