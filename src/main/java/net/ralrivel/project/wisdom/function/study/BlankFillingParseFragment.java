/*
 * Shows a fill-in-the-blank question after it has been answered, along with its correct answers,
 * optionally the user's answers, and the analysis. onCreateView reads the entity, the flag and the
 * font size from the arguments, and renders the question with AnswerVarTagHandler in the same way
 * as the answering fragment. It then calls fillData. fillData relies on mMainColor and
 * mRightAnswerColor, which onCreateView loads first, and it builds HTML strings through
 * getRightAnswer, getMultiAnswer, getUserAnswer and getParse. The root view is cached, so all of
 * this runs once per instance.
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
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.OtsAnswerPair;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.blankfilling.AnswerVarTagHandler;
import net.ralrivel.project.wisdom.function.study.utils.BlankFillingUtils;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodExt;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodHandler;
import net.ralrivel.project.wisdom.widget.texthtml.MImageGetter;

/**
 * 填空题结果界面
 */

public class BlankFillingParseFragment extends WorkDoBaseFragment {
    private View mRootView;
    private Activity activity;

    private AbsoluteLayout mContainer;
    private TextView mWorkDoBlankFillingQuestion;//全文内容(题干 + 填空)
    private TextView mAnswerOption;
    private TextView mAnswerContent;

    private int mMainColor;
    private int mRightAnswerColor;


    /**
     * isContainUserAnswer decides whether fillData adds the user's answer line.
     */
    public static BlankFillingParseFragment newInstance(PaperQuestionEntity paperQuestionEntity, boolean isContainUserAnswer, float fontsize) {
        BlankFillingParseFragment wf = new BlankFillingParseFragment();
        Bundle args = new Bundle();
        args.putSerializable("paperQuestionEntity", paperQuestionEntity);
        args.putFloat("fontSize", fontsize);
        args.putBoolean("isContainUserAnswer", isContainUserAnswer);
        wf.setArguments(args);
        return wf;
    }

    /**
     * Resizes all three text views; they are only set in onCreateView, so this must be called
     * after it.
     */
    @Override
    public void setTextSize(float textSize) {
        mWorkDoBlankFillingQuestion.setTextSize(textSize);
        mAnswerOption.setTextSize(textSize);
        mAnswerContent.setTextSize(textSize);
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

    private PaperQuestionEntity mPaperQuestionEntity;
    /**
     * Defaults to false, and the argument is also read with false as its fallback, so the user's
     * answer line appears only when it is requested.
     */
    private boolean mIsContainUserAnswer = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        if (mRootView != null) {
            return mRootView;
        }
        // The colors are resolved before fillData runs, because fillData embeds them in font tags.
        mMainColor = getResources().getColor(R.color.main_color);
        mRightAnswerColor = getResources().getColor(R.color.common_right_answer_color);

        mRootView = inflater.inflate(R.layout.work_blank_filling_question_parse_fragment, null);
        // 动态添加的控件容器
        mContainer = (AbsoluteLayout) mRootView.findViewById(R.id.work_blank_filling_question_parse_fragment_container);
        // 填空部分包括title
        mWorkDoBlankFillingQuestion = (TextView) mRootView.findViewById(R.id.work_blank_filling_question_parse_fragment_question);

        mAnswerOption = (TextView) mRootView.findViewById(R.id.work_blank_filling_question_parse_fragment_answer_option);
        mAnswerContent = (TextView) mRootView.findViewById(R.id.work_blank_filling_question_parse_fragment_answer_content);


        mPaperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
        mIsContainUserAnswer = getArguments().getBoolean("isContainUserAnswer", false);


        float fontSize = getArguments().getFloat("fontSize");
        new URLImageParser(getActivity())
                .setView(mWorkDoBlankFillingQuestion);
        AnswerVarTagHandler varTagHandler = new AnswerVarTagHandler(getActivity());
        // With an empty question name, the question view is hidden, but the answer and the
        // analysis are still filled in below.
        if (!StringUtil.isEmpty(mPaperQuestionEntity.getName())) {
            String question = mPaperQuestionEntity.getName().replace("<p>", "").replace("</p>", "").trim();
            String questionText = BlankFillingUtils.replaceUnderline2Var(question, mPaperQuestionEntity);
            mWorkDoBlankFillingQuestion.setTextSize(fontSize);
            mWorkDoBlankFillingQuestion.setText(Html.fromHtml(questionText, new MImageGetter(mWorkDoBlankFillingQuestion, WisdomApplication.getInstance()), varTagHandler));
            mWorkDoBlankFillingQuestion.setClickable(true);
            // LinkMovementMethodExt gets the activity-bound handler, with ImageSpan as its span
            // class.
            mWorkDoBlankFillingQuestion.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(activity), ImageSpan.class));

        } else {
            mWorkDoBlankFillingQuestion.setVisibility(View.GONE);
        }
        fillData();
        return mRootView;
    }

    /**
     * 获取解析
     */
    private String getParse() {
        // A null analysis yields an empty string, so the analysis view shows nothing; otherwise
        // the text is trimmed and prefixed with a label in the main color.
        String ans = mPaperQuestionEntity.getParse();
        if (ans == null) {
            return "";
        }
        return "<font color=\"" + mMainColor + "\">解析：</font>" + ans.trim();
    }

    private void fillData() {
        // The correct answers are wrapped in the right-answer color; for example, answer pairs
        // [[a, b], [c]] give "a|b;c".
        String rightAnser = "<font color=\"" + mRightAnswerColor + "\">" + getRightAnswer(mPaperQuestionEntity.getAnswerPairList()) + "</font>";
        String userAnswer = "";
        if (mIsContainUserAnswer) {
            userAnswer = getUserAnswer(mPaperQuestionEntity.getUserBlankFillingAnswer());
            // An empty result, from a null or empty map or a single empty answer, is shown as the
            // placeholder text.
            if (StringUtil.isEmpty(userAnswer)) {
                userAnswer = "未填写";
            }
            // The user's line starts on a new line and is colored in the main color when the
            // entity is marked right, and in the fixed color #EB6877 otherwise.
            userAnswer = "<br/><font color=\"" + (mPaperQuestionEntity.isRight() ? mMainColor + "\">" : "#EB6877\">") + userAnswer + "</font>";
        }
        // The format resource receives only the coloured right answer; the user answer, if any, follows it.
        String ans = String.format(getString(R.string.study_work_answer_option), rightAnser) + userAnswer;

        Spanned answer = Html.fromHtml(ans);
        mAnswerOption.setText(answer);
        // The analysis is parsed with an image getter so that images inside it load into
        // mAnswerContent; no tag handler is passed here.
        mAnswerContent.setText(Html.fromHtml(getParse(), new MImageGetter(mAnswerContent, WisdomApplication.getInstance()), null));
    }

    /**
     * 获取正确答案的多个答案
     */
    private String getRightAnswer(List<OtsAnswerPair> answerList) {
        // Blanks are separated by ";", and each blank's alternatives are joined by "|" in
        // getMultiAnswer; a null or empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (answerList != null && !answerList.isEmpty()) {
            boolean addSplit = false;
            for (OtsAnswerPair otsAnswerPair : answerList) {
                // addSplit places the separator only between entries, never before the first or
                // after the last.
                if (addSplit) {
                    sb.append(";");
                }
                sb.append(getMultiAnswer(otsAnswerPair.getContentList()));
                addSplit = true;
            }
        }
        return sb.toString();
    }

    /**
     * 获取同一个空的多个答案
     */
    private String getMultiAnswer(List<String> answerList) {
        // Joins the accepted answers for one blank with "|", so [a, b] gives "a|b"; a null or
        // empty list gives "", and a null item is appended as "null" by StringBuilder.
        StringBuilder sb = new StringBuilder();
        if (answerList != null && !answerList.isEmpty()) {
            boolean addSplit = false;
            for (String ans : answerList) {
                if (addSplit) {
                    sb.append("|");
                }
                sb.append(ans);
                addSplit = true;
            }
        }
        return sb.toString();
    }

    /**
     * 获取用户输入答案
     */
    private String getUserAnswer(HashMap<Integer, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null && !map.isEmpty()) {
            // The entries are copied into a list because HashMap iteration order is not defined;
            // sorting them by key lines the answers up with the blank numbers.
            List<Map.Entry<Integer, String>> infoIds = new ArrayList<Map.Entry<Integer, String>>(map.entrySet());
            // 按空的序号（key）升序排序
            Collections.sort(infoIds, new Comparator<Map.Entry<Integer, String>>() {
                @Override
                public int compare(Map.Entry<Integer, String> o1,
                                   Map.Entry<Integer, String> o2) {
                    // Returning the key difference gives ascending order, so {2: y, 1: x} becomes
                    // "x;y".
                    return (o1.getKey() - o2.getKey());
                }
            });

            boolean addSplit = false;
            // Empty answers still take a slot, so {1: "", 2: y} prints ";y" and the positions stay
            // aligned with the correct answers.
            for (Map.Entry<Integer, String> entity : infoIds) {
                if (addSplit) {
                    sb.append(";");
                }
                sb.append(entity.getValue());
                addSplit = true;
            }
        }
        return sb.toString();
    }
}
