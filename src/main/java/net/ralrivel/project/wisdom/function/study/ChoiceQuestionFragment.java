/*
 * Renders one choice question from a PaperQuestionEntity passed in the fragment arguments, and
 * records the user's selections back into that entity. newInstance packs the entity, font size,
 * composite flag and background colour into a Bundle. onCreateView unpacks them once, draws the
 * HTML stem and builds one row per option, tagging each row with its index. onClick toggles the
 * tapped option, clears the other options first when the question is single selection, notifies
 * the listener and rebuilds userChoiceAnswer as comma-joined letters. The options list and the
 * children of divOptions stay index-aligned, and the other public methods rely on that.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.Contants;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.texthtml.CustomLinkMovementMethod;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodExt;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodHandler;
import net.ralrivel.project.wisdom.widget.texthtml.MImageGetter;

import org.apache.commons.lang.StringUtils;

/**
 * Question page for answering. Rows respond to taps until the entity's answer state is 1 or
 * changeOptionClickable(false) is called.
 */
public class ChoiceQuestionFragment extends WorkDoBaseFragment implements View.OnClickListener {

    /**
     * Supplies the stem and the options and receives the user's choices. Option i belongs to child
     * row i of divOptions.
     */
    private PaperQuestionEntity mPaperQuestionEntity;

    /**
     * Cached so that later onCreateView calls return the built view unchanged, with its rows and
     * checked marks.
     */
    private View mRootView;

    /**
     * Kept from onCreateView because setChoiceSubject inflates option rows with it.
     */
    private LayoutInflater mInflater;

    /**
     * Assigned only in onCreateView. setTextSize must not run before then, while
     * clearOptionCheckedState and changeOptionClickable guard against null.
     */
    private LinearLayout divOptions;

    private TextView mWorkDoChoiceQuestion;

    private Activity activity;

    private Integer mQuestionType;

    /**
     * True means a white page background and option rows without the selector drawable.
     */
    private boolean mIsCompositeChild;

    /**
     * Holds one listener. Each addOnOptionCheckChangeListener call replaces the previous one.
     */
    private OnOptionCheckChangeListener mOnOptionCheckChangeListener;


    /**
     * Passes backgroundColor 0, which onCreateView replaces with #E9EEF4.
     */
    public static ChoiceQuestionFragment newInstance(PaperQuestionEntity paperQuestionEntity, float fontSize, boolean isCompositeChild) {
        return newInstance(paperQuestionEntity, fontSize, isCompositeChild, 0);
    }

    /**
     * The Bundle keys here must match the ones read in onCreateView. A backgroundColor of 0 counts
     * as "not set".
     */
    public static ChoiceQuestionFragment newInstance(PaperQuestionEntity paperQuestionEntity, float fontSize, boolean isCompositeChild, int backgroundColor) {
        ChoiceQuestionFragment fragment = new ChoiceQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("paperQuestionEntity", paperQuestionEntity);
        args.putFloat("fontSize", fontSize);
        args.putBoolean("isCompositeChild", isCompositeChild);
        args.putInt("backgroundColor", backgroundColor);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resizes the stem and each row's option text but not the index letters. It assumes
     * onCreateView has already run.
     */
    @Override
    public void setTextSize(float fontSizeValue) {
        mWorkDoChoiceQuestion.setTextSize(fontSizeValue);
        for(int i=0;i<divOptions.getChildCount();i++) {
            LinearLayout llItem = (LinearLayout) divOptions.getChildAt(i);
            TextView tvText = (TextView) llItem.findViewById(R.id.work_do_option_list_item_tv_text);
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
        // With no container there is nothing to attach to, so no view is built and none is cached.
        if (container == null) {
            return null;
        }

        // On a second call the arguments are not read again, so any selections already made stay
        // visible.
        if (mRootView != null) {
            return mRootView;
        }

        mInflater = inflater;
        mRootView = inflater.inflate(R.layout.work_choice_question_fragment, null);

        mWorkDoChoiceQuestion = (TextView) mRootView.findViewById(R.id.work_do_choice_question);
        divOptions = (LinearLayout) mRootView.findViewById(R.id.choice_options_list);

        mPaperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
        float mFontSize = getArguments().getFloat("fontSize");
        mIsCompositeChild = getArguments().getBoolean("isCompositeChild");
        mQuestionType = mPaperQuestionEntity.getQuestionType();

        // Example: a composite child is always white. Otherwise an argument of 0 becomes #E9EEF4
        // and any other value is used as given.
        if(mIsCompositeChild) {
            mRootView.setBackgroundColor(Color.WHITE);
        } else {
            int backgroundColor = getArguments().getInt("backgroundColor");
            if(backgroundColor == 0) {
                backgroundColor = Color.parseColor("#E9EEF4");
            }
            mRootView.setBackgroundColor(backgroundColor);
        }

        // Hides the stem when the name is null or empty.
        if(!StringUtils.isEmpty(mPaperQuestionEntity.getName())) {
            // 去掉题干最外层的p标签
            String questionText = mPaperQuestionEntity.getName();
            // replace removes every occurrence, not only the outer pair. For example,
            // "<p>1+1=?</p>" becomes "1+1=?".
            questionText = questionText.replace("<p>", "");
            questionText = questionText.replace("</p>", "");
            questionText = questionText.trim();
            mWorkDoChoiceQuestion.setTextSize(mFontSize);
            // Image tags in the stem HTML are resolved through MImageGetter bound to this
            // TextView.
            mWorkDoChoiceQuestion.setText(Html.fromHtml(questionText,
                    new MImageGetter(mWorkDoChoiceQuestion, WisdomApplication.getInstance()), null));
            // 添加文字链点击事件
            mWorkDoChoiceQuestion.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(activity), ImageSpan.class));
            //是否必答
            if(mPaperQuestionEntity.getRequired() == 1) {
                // A required flag of 1 puts the required marker to the left of the stem.
                Drawable drawable= WisdomApplication.getInstance().getResources().getDrawable(R.mipmap.required);
                mWorkDoChoiceQuestion.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        } else {
            mWorkDoChoiceQuestion.setVisibility(View.GONE);
        }

        // Types 1 and 2 get option rows. Every other type hides the option area.
        switch (mQuestionType) {
            case 1: // 单选
                setChoiceSubject(mFontSize);
            case 2: // 多选
                setChoiceSubject(mFontSize);
                break;
            default:
                setOtherSubject();
        }
        return mRootView;
    }

    /**
     * Keeps the existing rows when their number equals the option count and rebuilds them
     * otherwise, then binds every row. The option count must not exceed the length of
     * CHOICE_OPTION_LETTER.
     */
    private void setChoiceSubject(float fontSizeValue) {
        List<PaperOptionEntity> options = mPaperQuestionEntity.getOptions();
        int count = divOptions.getChildCount();
        int length = options.size();

        divOptions.setVisibility(View.VISIBLE);

        if (count == 0 || length != count) {
            divOptions.removeAllViews();
            for (int i = 0; i < options.size(); i++) {
                LinearLayout llItem = (LinearLayout) mInflater.inflate(
                        R.layout.work_do_choice_option_list_item, null);
                // Only standalone questions get the pressed-state selector background on rows.
                if (!mIsCompositeChild) {
                    llItem.setBackgroundDrawable(WisdomApplication.getInstance().getResources().getDrawable(R.drawable.work_do_choice_option_selector));
                }
                divOptions.addView(llItem);
            }
        }

        for (int i = 0; i < length; i++) {
            PaperOptionEntity paperOptionEntity = options.get(i);

            LinearLayout llItem = (LinearLayout) divOptions.getChildAt(i);
            // The row layout must have the index letter as child 0 and the option text as child 1.
            TextView tvOptionIndex = (TextView) llItem.getChildAt(0);
            TextView tvOptionText = (TextView) llItem.getChildAt(1);
            tvOptionIndex.setText(Contants.CHOICE_OPTION_LETTER[i]);
            // Restores the checked state from the entity, so a rebuilt row shows earlier
            // selections.
            if(paperOptionEntity.isChecked()) {
                tvOptionIndex.setSelected(true);
                tvOptionIndex.setTextColor(Color.WHITE);
            } else {
                tvOptionIndex.setSelected(false);
                tvOptionIndex.setTextColor(getResources().getColor(R.color.common_text_color_black_dark));
            }
            tvOptionText.setTextSize(fontSizeValue);
            // A positive score is appended after truncation to int. For example, name "Yes" with
            // score 2.5 shows "Yes(2)分".
            if (paperOptionEntity.getScore() <= 0) {
                tvOptionText.setText(Html.fromHtml(paperOptionEntity.getName(),
                        new MImageGetter(tvOptionText, WisdomApplication.getInstance()), null));
            } else {
                tvOptionText.setText(Html.fromHtml(paperOptionEntity.getName() + "(" + ((int) paperOptionEntity.getScore()) + ")分",
                        new MImageGetter(tvOptionText, WisdomApplication.getInstance()), null));
            }
            tvOptionText.setMovementMethod(CustomLinkMovementMethod.getInstance(new LinkMovementMethodHandler(activity),
                    ImageSpan.class));
            llItem.setOnClickListener(this);
            // The tag stores the position that onClick uses to find the matching option.
            llItem.setTag(i);
        }
    }

    private void setOtherSubject() {
        divOptions.removeAllViews();
        divOptions.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Leaves both the view and the entity unchanged.
        if(mPaperQuestionEntity.getAnswerState() == 1) {
            // 该答题状态下不允许再修改选项
            return;
        }

        // The tag is the index set in setChoiceSubject. It selects the option and, for single
        // selection, the sibling rows in the same parent.
        int position = (int) v.getTag();
        LinearLayout optionsGroup = (LinearLayout) v.getParent();
        LinearLayout item = (LinearLayout) v;
        PaperOptionEntity phopuCheckBean = mPaperQuestionEntity.getOptions().get(position);
        // Every option is cleared before the toggle below, so the tapped option always ends up
        // checked. Trace: B is checked and B is tapped, so B is cleared and then toggled back to
        // checked.
        if (mQuestionType == QuestionTypeEnum.SingleSelection.getValue()) { // 若是单选题，勾中一项其他的自动过滤（把其他的取消初始化）
            List<PaperOptionEntity> options = mPaperQuestionEntity
                    .getOptions();
            for (int i = 0; i < options.size(); i++) {
                LinearLayout child = (LinearLayout) optionsGroup.getChildAt(i);
                TextView tvIndex = (TextView) child.getChildAt(0);
                tvIndex.setSelected(false);
                options.get(i).setChecked(false);
                tvIndex.setTextColor(getResources().getColor(R.color.common_text_color_black_dark));
            }
        }
        // For multiple selection this is a plain toggle of the tapped option only.
        phopuCheckBean.setChecked(!phopuCheckBean.isChecked());
        TextView textView = (TextView) item.getChildAt(0);
        if (phopuCheckBean.isChecked()) {
            textView.setSelected(true);
            textView.setTextColor(Color.WHITE);
        } else{
            textView.setSelected(false);
            textView.setTextColor(getResources().getColor(R.color.common_text_color_black_dark));
        }

        // The listener runs before userChoiceAnswer is rebuilt, so during the callback it still
        // holds the previous answer.
        if(mOnOptionCheckChangeListener != null) {
            mOnOptionCheckChangeListener.onOptionCheckChange(mPaperQuestionEntity, position);
        }

        // 给学生选择的答案赋值
        mPaperQuestionEntity.setUserChoiceAnswer("");
        // Rebuilds the answer from the checked flags in option order. For example, A and C checked
        // gives "A,C", and nothing checked leaves "".
        List<PaperOptionEntity> options = mPaperQuestionEntity.getOptions();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChecked()) {
                if (StringUtil.isEmpty(mPaperQuestionEntity.getUserChoiceAnswer())) {
                    mPaperQuestionEntity.setUserChoiceAnswer(Contants.CHOICE_OPTION_LETTER[i]);
                } else {
                    mPaperQuestionEntity.setUserChoiceAnswer(mPaperQuestionEntity.getUserChoiceAnswer() + "," + Contants.CHOICE_OPTION_LETTER[i]);
                }
            }
        }
    }

    /**
     * Also passes the listener to the base class. Only this stored reference is called from
     * onClick.
     */
    @Override
    public void addOnOptionCheckChangeListener(OnOptionCheckChangeListener l) {
        super.addOnOptionCheckChangeListener(l);
        mOnOptionCheckChangeListener = l;
    }

    /**
     * Clears the entity flags and the row marks together. It does nothing before the view exists
     * and assumes one row per option.
     */
    @Override
    public void clearOptionCheckedState() {
        super.clearOptionCheckedState();
        if(mPaperQuestionEntity == null || divOptions == null) {
            return;
        }
        List<PaperOptionEntity> options = mPaperQuestionEntity
                .getOptions();
        for (int i = 0; i < options.size(); i++) {
            LinearLayout child = (LinearLayout) divOptions.getChildAt(i);
            TextView tvIndex = (TextView) child.getChildAt(0);
            tvIndex.setSelected(false);
            options.get(i).setChecked(false);
            tvIndex.setTextColor(getResources().getColor(R.color.common_text_color_black_dark));
        }
    }

    /**
     * Unclickable rows deliver no taps to onClick, independently of the answer-state check there.
     */
    @Override
    public void changeOptionClickable(boolean isEnable) {
        super.changeOptionClickable(isEnable);
        if(mPaperQuestionEntity == null || divOptions == null) {
            return;
        }
        int count = divOptions.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout llItem = (LinearLayout) divOptions.getChildAt(i);
            llItem.setClickable(isEnable);
        }
    }
}
