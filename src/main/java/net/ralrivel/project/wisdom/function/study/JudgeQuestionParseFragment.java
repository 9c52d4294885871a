/*
 * Shows the answer analysis for one judge-type question: the question HTML, the option rows with
 * the options named in the solution highlighted, an answer line, and the parse text below it.
 * newInstance puts the entity, the font size and whether to include the user's answer into the
 * arguments. onCreateView reads them back, inflates the layout once, caches it, and calls
 * setJudgeQuestion to fill everything in. No click listeners are set on the options here; after
 * creation, only setTextSize changes the view.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.Contants;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodExt;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodHandler;
import net.ralrivel.project.wisdom.widget.texthtml.MImageGetter;

public class JudgeQuestionParseFragment extends WorkDoBaseFragment {

    private TextView mWorkDoParseJudgeQuestion;
    private LinearLayout mDivOptions;
    private TextView mAnswerOption;
    private TextView mAnswerContent;
    private Activity activity;
    
    /**
     * Cached after the first onCreateView, so later calls return the same filled view without
     * rebuilding it.
     */
    private View mRootView;

    private PaperQuestionEntity paperQuestionEntity;
    private LayoutInflater mInflater;
    /**
     * Read from the arguments; when true, the answer line also shows the user's own answer,
     * coloured by whether it is right.
     */
    private boolean mIsContainUserAnswer = false;
    /**
     * Stores each argument under the key that onCreateView reads back.
     */
    public static JudgeQuestionParseFragment newInstance(PaperQuestionEntity paperQuestionEntity, boolean isContainUserAnswer, float fontSize) {
        JudgeQuestionParseFragment judgeQuestionParseFragment;
        judgeQuestionParseFragment = new JudgeQuestionParseFragment();
        
        Bundle arg = new Bundle();
        arg.putSerializable("paperQuestionEntity", paperQuestionEntity);
        arg.putFloat("fontSize", fontSize);
        arg.putBoolean("isContainUserAnswer", isContainUserAnswer);
        judgeQuestionParseFragment.setArguments(arg);
        
        return judgeQuestionParseFragment;
    }
    @Override
    public void setTextSize(float fontSize) {
        mWorkDoParseJudgeQuestion.setTextSize(fontSize);
        mAnswerOption.setTextSize(fontSize);
        mAnswerContent.setTextSize(fontSize);
        for (int index = 0; index < mDivOptions.getChildCount(); index++) {
            
            View optionView = mDivOptions.getChildAt(index);            
            ((TextView)optionView.findViewById(R.id.work_do_parse_judge_option_list_item_tv_text)).setTextSize(fontSize);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStatels) {
        // With no container nothing is inflated and the fragment shows no view.
        if(container == null) {
            return null;
        }
        if (mRootView != null) {
            return mRootView;
        }
        this.mInflater = inflater;
        mRootView = inflater.inflate(R.layout.work_judge_question_parse_fragment, null);
        mWorkDoParseJudgeQuestion = (TextView) mRootView.findViewById(R.id.work_judge_question_parse_fragment_question);
        mDivOptions = (LinearLayout) mRootView.findViewById(R.id.work_judge_question_parse_fragment_options);
        mAnswerOption = (TextView) mRootView.findViewById(R.id.work_judge_question_parse_fragment_answer_option);
        mAnswerContent = (TextView) mRootView.findViewById(R.id.work_judge_question_parse_fragment_answer_content);
        
        paperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
        // Falls back to false when the argument is absent.
        mIsContainUserAnswer = getArguments().getBoolean("isContainUserAnswer", false);
        float fontSize = getArguments().getFloat("fontSize");
        mWorkDoParseJudgeQuestion.setTextSize(fontSize);
        // The question name is trimmed and wrapped in html and body tags before Html.fromHtml
        // renders it, with MImageGetter loading any images.
        String html = "<html><head><body>" + paperQuestionEntity.getName().trim() + "</body></head></html>";
        mWorkDoParseJudgeQuestion.setText(Html.fromHtml(html, new MImageGetter(mWorkDoParseJudgeQuestion, WisdomApplication.getInstance()), null));
        mWorkDoParseJudgeQuestion.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(activity), ImageSpan.class));  
        setJudgeQuestion(fontSize);
        return mRootView;
    }
    
    private void setJudgeQuestion(float fontSize) {
        List<PaperOptionEntity> options = paperQuestionEntity.getOptions();
        int childCount = mDivOptions.getChildCount();
        int optionsSize = options.size();
        StringBuilder  userChoiceAnswerBuilder = new StringBuilder();
        mDivOptions.setVisibility(View.VISIBLE);
        // Rows are rebuilt only when none exist or their count differs from the options; otherwise
        // the existing rows are reused.
        if (childCount == 0 || optionsSize != childCount) {
            mDivOptions.removeAllViews();
            for (int index = 0; index < options.size(); index ++) {
                LinearLayout optionsItemView = (LinearLayout) mInflater.inflate(R.layout.work_do_judge_parse_option_list_item, null);
                mDivOptions.addView(optionsItemView);
            }
        }
        for (int index = 0; index < optionsSize; index ++) {           
            LinearLayout optionView = (LinearLayout) mDivOptions.getChildAt(index);
            // Each row must hold the letter at child 0 and the content at child 1, as in the item
            // layout.
            TextView letter = (TextView) optionView.getChildAt(0);
            TextView content = (TextView) optionView.getChildAt(1);         
            // An option counts as correct when the solution string contains the entry at the same
            // index in JUDGE_OPTION_LETTER. That array therefore needs at least one entry per
            // option, and a solution that holds several letters highlights several rows.
            if (paperQuestionEntity.getSolution().contains(Contants.JUDGE_OPTION_LETTER[index])) {
                letter.setSelected(true);
                letter.setBackgroundResource(R.drawable.work_do_parse_right_option_bg);
                content.setTextColor(Color.parseColor("#6492F2"));
            }
            if (options.get(index).isChecked()) {
                userChoiceAnswerBuilder.append(Contants.JUDGE_OPTION_LETTER[index]);
            }
            content.setTextSize(fontSize);
            // Option names are HTML as well and go through the same image getter and link handling
            // as the question.
            content.setText(Html.fromHtml(options.get(index).getName(), new MImageGetter(content, WisdomApplication.getInstance()), null));
            content.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(activity), ImageSpan.class));   
        }
        Spanned answerOption = null;
        StringBuilder  solutionBuilder = new StringBuilder();
        // The solution is wrapped in a green font tag before it is formatted into the answer line
        // string.
        solutionBuilder.append("<font color=\"#80C269\">").append(paperQuestionEntity.getSolution()).append("</font>");
        if ( mIsContainUserAnswer ){
            String userChoiceAnswer = paperQuestionEntity.getUserChoiceAnswer();
            // When StringUtil reports the stored answer empty, a fixed label meaning no choice is
            // shown in its place.
            if (StringUtil.isEmpty(userChoiceAnswer)) {
                userChoiceAnswer = "未选择";
            }
            StringBuilder  userChoiceAnwswerBuilder = new StringBuilder();
            // The user's answer is green when the entity is marked right and a red tone otherwise.
            // For example, a wrong answer X against solution Y renders Y in green, then two
            // spaces, then X in red.
            if(paperQuestionEntity.isRight()){
                userChoiceAnwswerBuilder.append("<font color=\"#80C269\">").append(userChoiceAnswer).append("</font>").toString();
            }else{
                userChoiceAnwswerBuilder.append("<font color=\"#EB6877\">").append(userChoiceAnswer).append("</font>").toString();
            }
            // The study_work_answer_option string must contain one %s placeholder, which receives
            // the coloured solution; the coloured user answer follows it.
            answerOption = Html.fromHtml(String.format(getString(R.string.study_work_answer_option), solutionBuilder.toString()) + "&nbsp;&nbsp;" + userChoiceAnwswerBuilder.toString());
        }else{
            // Without the user's answer, only the coloured solution fills the placeholder in the
            // string resource.
            answerOption = Html.fromHtml(String.format(getString(R.string.study_work_answer_option), solutionBuilder.toString()));
        }
        mAnswerOption.setText(answerOption);
        // The entity's parse text is trimmed and rendered as HTML with images into the answer
        // content view, which handles link and image taps like the question text does.
        mAnswerContent.setText(Html.fromHtml(paperQuestionEntity.getParse().trim(), new MImageGetter(mAnswerContent, WisdomApplication.getInstance()), null));
        mAnswerContent.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(activity), ImageSpan.class));   
    }
}
