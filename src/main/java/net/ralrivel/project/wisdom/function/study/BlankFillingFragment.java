/*
 * Renders a fill-in-the-blank question and keeps the user's typed answers on its
 * PaperQuestionEntity. onCreateView strips <p> tags from the question name, lets BlankFillingUtils
 * turn the blanks into tags, and parses the result with Html.fromHtml, passing a VarTagHandler
 * that is given the AbsoluteLayout container and the question TextView. When VarTagHandler reports
 * a change, each EditText child of the container is read into userAnswerMapping under its numeric
 * tag, and the map is set on the entity. The view is built once and cached in mRootView.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.blankfilling.ClickableImageSpan;
import net.ralrivel.project.wisdom.function.study.blankfilling.VarTagHandler;
import net.ralrivel.project.wisdom.function.study.utils.BlankFillingUtils;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.texthtml.CustomLinkMovementMethod;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodHandler;
import net.ralrivel.project.wisdom.widget.texthtml.MImageGetter;

import org.apache.commons.lang.StringUtils;

/**
 * 填空题答题界面
 */


public class BlankFillingFragment extends WorkDoBaseFragment {
    private View mRootView;
    private Activity activity;

    private AbsoluteLayout mContainer;
    private TextView mWorkDoBlankFillingQuestion;//全文内容(题干 + 填空)

    /**
     * The question and font size travel in the arguments Bundle, so they are available again when
     * the system recreates the fragment.
     */
    public static BlankFillingFragment newInstance(PaperQuestionEntity paperQuestionEntity, float fontsize) {
        BlankFillingFragment wf = new BlankFillingFragment();
        Bundle args = new Bundle();
        args.putSerializable("paperQuestionEntity", paperQuestionEntity);
        args.putFloat("fontSize", fontsize);
        wf.setArguments(args);
        return wf;
    }

    /**
     * Only valid after onCreateView has found the question TextView; before that the field is
     * null.
     */
    @Override
    public void setTextSize(float textSize) {
        mWorkDoBlankFillingQuestion.setTextSize(textSize);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for VarTagHandler and the link handler, which are built in onCreateView; onAttach
        // runs before that, so the field is already set.
        this.activity = activity;
    }

    private PaperQuestionEntity mPaperQuestionEntity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container, no view is created.
        if (container == null) {
            return null;
        }
        // A repeated call returns the cached view, so the question is parsed and the handlers are
        // built only once per fragment instance.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.work_blank_filling_question_fragment, null);
        // 动态添加的控件容器
        mContainer = (AbsoluteLayout) mRootView.findViewById(R.id.work_do_blank_filling_container);
        // 填空部分包括title
        mWorkDoBlankFillingQuestion = (TextView) mRootView.findViewById(R.id.work_do_blank_filling_question);

        mPaperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");

        float fontSize = getArguments().getFloat("fontSize");

        VarTagHandler varTagHandler = new VarTagHandler(activity, mContainer, mWorkDoBlankFillingQuestion);
        varTagHandler.setOnChangeClickListener(new VarTagHandler.OnChangeClickListener() {
            @Override
            public void onChange(View container) {
                AbsoluteLayout absoluteLayout = (AbsoluteLayout) container;
                int count = absoluteLayout.getChildCount();
                // When the container has no children, the previous answers are left untouched.
                if (count <= 0)
                    return;
                // The map is rebuilt from scratch on each change, so a field that is no longer
                // present drops its answer.
                userAnswerMapping.clear();
                for (int i = 0; i < count; i++) {
                    View view = absoluteLayout.getChildAt(i);
                    if (view instanceof EditText) {
                        // Each EditText's tag must be integer text giving the blank's number; any
                        // other tag throws NumberFormatException.
                        userAnswerMapping.put(Integer.parseInt(view.getTag() + ""), ((EditText) view).getText().toString());
                    }
                }
                // Keys from 1 up to size minus one that have no field get an empty answer; with
                // three answer pairs, keys 1 and 2 are ensured.
                for (int i = 1; i < mPaperQuestionEntity.getAnswerPairList().size(); i++) {
                    if (!userAnswerMapping.containsKey(i)) {
                        userAnswerMapping.put(i, "");
                    }
                }
                mPaperQuestionEntity.setUserBlankFillingAnswer(userAnswerMapping);
            }
        });
        if (!StringUtils.isEmpty(mPaperQuestionEntity.getName())) {
            String question = mPaperQuestionEntity.getName().replace("<p>", "").replace("</p>", "").trim();
            String questionText = BlankFillingUtils.replaceUnderline2Var(question, mPaperQuestionEntity);
            mWorkDoBlankFillingQuestion.setTextSize(fontSize);
            // MImageGetter supplies images in the HTML, and VarTagHandler receives the tags that
            // Html does not handle itself, such as those produced by replaceUnderline2Var.
            mWorkDoBlankFillingQuestion.setText(Html.fromHtml(questionText, new MImageGetter(mWorkDoBlankFillingQuestion, WisdomApplication.getInstance()), varTagHandler));
            // The view is made clickable so touches reach the movement method, which is given
            // ImageSpan and, as an extra span class, ClickableImageSpan.
            mWorkDoBlankFillingQuestion.setClickable(true);
            CustomLinkMovementMethod mLinkMovementMethod = CustomLinkMovementMethod.getInstance(new LinkMovementMethodHandler(activity), ImageSpan.class);
            mLinkMovementMethod.setOtherSpanClassArr(ClickableImageSpan.class);
            mWorkDoBlankFillingQuestion.setMovementMethod(mLinkMovementMethod);
        } else {
            // Without a question name, the text view is hidden and nothing is parsed.
            mWorkDoBlankFillingQuestion.setVisibility(View.GONE);
        }
        return mRootView;
    }


    /**
     * Maps each blank's number to its typed text; the same map object is passed to
     * setUserBlankFillingAnswer on every change.
     */
    private HashMap<Integer, String> userAnswerMapping = new HashMap<Integer, String>();

}
