/*
 * Displays a choice question in review mode: the stem, the options with correct ones highlighted,
 * an answer line and the explanation. All data comes from the arguments read once in onCreateView.
 * setChoiceQuestion marks an option as correct when the solution string contains its letter, then
 * builds the answer line from the solution. It can also append the user's answer, coloured by
 * whether it was right. The fragment has no click handling, and the entity is only read.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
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

/**
 * 选择题解析页面，展示选项、正确答案与解析。
 */
public class ChoiceQuestionParseFragment extends WorkDoBaseFragment {

    /**
     * Read only here. Its solution, options, user answer, right flag and parse fill the page.
     */
    private PaperQuestionEntity paperQuestionEntity;

    private View mRootView;

    private LayoutInflater mInflater;

    private LinearLayout divOptions;

    private TextView mWorkDoChoiceQuestion;

    private TextView mAnswerOption;

    private TextView mAnswerContent;

    private Activity activity;

    /**
     * When true, the user's answer is appended to the correct-answer line.
     */
    private boolean mIsContainUserAnswer = false;

    /**
     * Resolved from resources in onCreateView. It colours correct option text, and a right user
     * answer on the answer line.
     */
    private int mMainColor;

    /**
     * Resolved in onCreateView. It is written into the font tag that wraps the solution.
     */
    private int mRightAnswerColor;

    private Integer mQuestionType;

    /**
     * The Bundle keys must match those read in onCreateView. isContainUserAnswer defaults to false
     * when missing.
     */
    public static ChoiceQuestionParseFragment newInstance(PaperQuestionEntity paperQuestionEntity, boolean isContainUserAnswer, float fontSize) {
        ChoiceQuestionParseFragment fragment = new ChoiceQuestionParseFragment();
        Bundle args = new Bundle();
        args.putSerializable("paperQuestionEntity", paperQuestionEntity);
        args.putFloat("fontSize", fontSize);
        args.putBoolean("isContainUserAnswer", isContainUserAnswer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resizes the stem, both answer lines and each option's text. It assumes onCreateView has
     * already run.
     */
    @Override
    public void setTextSize(float fontSizeValue) {
        mWorkDoChoiceQuestion.setTextSize(fontSizeValue);
        mAnswerOption.setTextSize(fontSizeValue);
        mAnswerContent.setTextSize(fontSizeValue);
        for(int i=0;i<divOptions.getChildCount();i++) {
            LinearLayout rlItem = (LinearLayout) divOptions.getChildAt(i);
            TextView tvText = (TextView) rlItem.findViewById(R.id.work_do_parse_option_list_item_tv_text);
            tvText.setTextSize(fontSizeValue);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, no view is built or cached.
        if (container == null) {
            return null;
        }

        // Cached root: later calls skip colour lookup, inflation and argument reading.
        if (mRootView != null) {
            return mRootView;
        }

        mMainColor = getResources().getColor(R.color.main_color);
        mRightAnswerColor = getResources().getColor(R.color.common_right_answer_color);
        mInflater = inflater;
        mRootView = inflater.inflate(R.layout.work_choice_question_parse_fragment, null);

        mWorkDoChoiceQuestion = (TextView) mRootView.findViewById(R.id.work_choice_question_parse_fragment_question);
        divOptions = (LinearLayout) mRootView.findViewById(R.id.work_choice_question_parse_fragment_options);
        mAnswerOption = (TextView) mRootView.findViewById(R.id.work_choice_question_parse_fragment_answer_option);
        mAnswerContent = (TextView) mRootView.findViewById(R.id.work_choice_question_parse_fragment_answer_content);

        paperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
        mIsContainUserAnswer = getArguments().getBoolean("isContainUserAnswer", false);
        float mFontSize = getArguments().getFloat("fontSize");
        mQuestionType = paperQuestionEntity.getQuestionType();

        mWorkDoChoiceQuestion.setTextSize(mFontSize);
        if(StringUtil.isEmpty(paperQuestionEntity.getName())) {
            mWorkDoChoiceQuestion.setVisibility(View.GONE);
        } else {
            // 去掉题干最外层的p标签
            String questionText = paperQuestionEntity.getName();
            questionText = questionText.replace("<p>", "");
            questionText = questionText.replace("</p>", "");
            questionText = questionText.trim();
            mWorkDoChoiceQuestion.setText(Html.fromHtml(questionText,
                    new MImageGetter(mWorkDoChoiceQuestion, WisdomApplication.getInstance()), null));
            mWorkDoChoiceQuestion.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(activity), ImageSpan.class));
        }

        // Types 1 and 2 build options and answer lines. Other types hide the option area and leave
        // the answer lines unset.
        switch (mQuestionType) {
        case 1: // 单选
            setChoiceQuestion(mFontSize);
        case 2: // 多选
            setChoiceQuestion(mFontSize);
            break;
        default:
            setOtherQuestion();
        }

        return mRootView;
    }

    /**
     * 选择题
     */
    private void setChoiceQuestion(float fontSizeValue) {
        List<PaperOptionEntity> options = paperQuestionEntity.getOptions();
        int count = divOptions.getChildCount();
        int length = options.size();
        StringBuilder userChoiceAnswerBuilder = new StringBuilder();
        divOptions.setVisibility(View.VISIBLE);
        if (count == 0 || length != count) {
            divOptions.removeAllViews();

            for (int i = 0; i < length; i++) {
                LinearLayout llItem = (LinearLayout) mInflater.inflate(R.layout.work_do_choice_parse_option_list_item, null);
                divOptions.addView(llItem);
            }
        }

        for (int i = 0; i < length; i++) {
            LinearLayout llItem = (LinearLayout) divOptions.getChildAt(i);
            TextView tvOptionIndex = (TextView) llItem.getChildAt(0);
            TextView tvOptionText = (TextView) llItem.getChildAt(1);
            tvOptionIndex.setText(Contants.CHOICE_OPTION_LETTER[i]);
            // Matching is by substring. A solution "A,C" marks A and C with the right-answer
            // background and the main colour.
            if(paperQuestionEntity.getSolution().contains(Contants.CHOICE_OPTION_LETTER[i])) {
                tvOptionIndex.setSelected(true);
                tvOptionIndex.setBackgroundResource(R.drawable.work_do_parse_right_option_bg);
                tvOptionText.setTextColor(mMainColor);// 设置正确答案的颜色
            }
            if(options.get(i).isChecked()) {
                userChoiceAnswerBuilder.append(Contants.CHOICE_OPTION_LETTER[i]);
            }
            tvOptionText.setTextSize(fontSizeValue);
            // The option name is rendered as HTML, and images are resolved through MImageGetter
            // bound to this text view.
            tvOptionText.setText(Html.fromHtml(options.get(i).getName(),
                    new MImageGetter(tvOptionText, WisdomApplication.getInstance()), null));
            tvOptionText.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(activity), ImageSpan.class));
        }

        Spanned strAnswerOption;

        // Wraps the solution HTML in a font tag carrying the right-answer colour value.
        StringBuilder rightAnswerBuilder = new StringBuilder();
        rightAnswerBuilder.append("<font color=\"");
        rightAnswerBuilder.append(mRightAnswerColor);
        rightAnswerBuilder.append("\">");
        rightAnswerBuilder.append(paperQuestionEntity.getSolution());
        rightAnswerBuilder.append("</font>");

        if(mIsContainUserAnswer) {  //是否展示学生答案
            String userChoiceAnswer = paperQuestionEntity.getUserChoiceAnswer();
            // An empty or missing user answer is shown as "未选择".
            if(StringUtil.isEmpty(userChoiceAnswer)) {
                userChoiceAnswer = "未选择";
            }
            StringBuilder builder = new StringBuilder();
            // A right answer uses the main colour, and anything else uses #EB6877.
            if(paperQuestionEntity.isRight()) {
                builder.append("<font color=\"" + mMainColor + "\">");
            } else {
                builder.append("<font color=\"#EB6877\">");
            }
            builder.append(userChoiceAnswer).append("</font>");
            // The coloured solution fills the format string. The user's answer follows after two
            // non-breaking spaces.
            strAnswerOption = Html.fromHtml(String.format(getString(R.string.study_work_answer_option), rightAnswerBuilder.toString()) + "&nbsp;&nbsp;" + builder.toString());
        } else {
            strAnswerOption = Html.fromHtml(String.format(getString(R.string.study_work_answer_option), rightAnswerBuilder.toString()));
        }

        mAnswerOption.setText(strAnswerOption);

        // getParse never returns null, so the HTML input is always a string.
        mAnswerContent.setText(Html.fromHtml(getParse(),
                new MImageGetter(mAnswerContent, WisdomApplication.getInstance()), null));
        mAnswerContent.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(activity), ImageSpan.class));
    }

    /**
     * 其他题型：隐藏选项区域
     */
    private void setOtherQuestion() {
        divOptions.removeAllViews();
        divOptions.setVisibility(View.GONE);
    }

    /**
     * Returns the explanation trimmed, or "" when the entity has none.
     */
    private String getParse() {
        String strParse = paperQuestionEntity.getParse();
        if (strParse == null) {
            return "";
        } else {
            return strParse.trim();
        }
    }
}
