/*
 * Shows one judge-type question as a fragment: the question HTML on top and one tappable row per
 * option below it. Tapping a row makes it the only selected option, writes its name into the
 * question entity as the user's answer and reports the change to a listener. newInstance puts the
 * entity, font size and optional background colour into the argument bundle, and onCreateView
 * reads them back, inflates the layout once and caches it in mRootView. setJudgeQuestion fills the
 * option rows from the entity; onClick and clearOptionCheckedState then keep each row's selected
 * letter in step with the entity's checked flags.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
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
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodExt;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodHandler;
import net.ralrivel.project.wisdom.widget.texthtml.MImageGetter;

public class JudgeQuestionFragment extends WorkDoBaseFragment implements View.OnClickListener{
    /**
     * Kept from onAttach so that the link handlers built for the question and option text can be
     * bound to the host activity.
     */
    private Activity activity;
    /**
     * Root view built on the first onCreateView and returned unchanged on later calls, so the
     * option rows and their selected state survive view re-creation.
     */
    private View mRootView;

    private TextView mJudgeQuestion;
    private LinearLayout divOptions;
    private PaperQuestionEntity mPaperQuestionEntity;
    private LayoutInflater mInflater;
    /**
     * Single listener told about each option tap; it is set through addOnOptionCheckChangeListener
     * and may stay null.
     */
    private OnOptionCheckChangeListener mOnOptionCheckChangeListener;
    public static JudgeQuestionFragment newInstance(PaperQuestionEntity paperQuestionEntity, float fontSize) {
        return newInstance(paperQuestionEntity, fontSize, 0);
    }
    /**
     * Packs the arguments that onCreateView reads back under the same keys. A backgroundColor of 0
     * keeps the layout's own background, and the two-argument overload passes 0.
     */
    public static JudgeQuestionFragment newInstance(PaperQuestionEntity paperQuestionEntity, float fontSize, int backgroundColor){
        JudgeQuestionFragment judgeQuestionFragment;
        judgeQuestionFragment = new JudgeQuestionFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("paperQuestionEntity", paperQuestionEntity);
        arg.putFloat("fontSize", fontSize);
        arg.putInt("backgroundColor", backgroundColor);
        judgeQuestionFragment.setArguments(arg);
        
        return judgeQuestionFragment;
    }
    
    @Override
    public void setTextSize(float fontSize) {
        mJudgeQuestion.setTextSize(fontSize);
        
        for (int index = 0; index < divOptions.getChildCount(); index++) {
            
            View optionView = divOptions.getChildAt(index);            
            ((TextView)optionView.findViewById(R.id.work_do_judge_option_list_item_tv_text)).setTextSize(fontSize);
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
        // Without a container nothing is inflated and the fragment shows no view.
        if(container == null) {
            return null;
        }
        
        if (mRootView != null) {
            return mRootView;
        }
        this.mInflater = inflater;
        mRootView = inflater.inflate(R.layout.work_judge_question_fragment, null);
        mJudgeQuestion = (TextView) mRootView.findViewById(R.id.judge_question);
        divOptions = (LinearLayout) mRootView.findViewById(R.id.judge_options_list);
        
        mPaperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
        float fontSize = getArguments().getFloat("fontSize");
        mJudgeQuestion.setTextSize(fontSize);
        // The trimmed question name is wrapped in html and body tags and parsed by Html.fromHtml,
        // with MImageGetter supplying drawables for any img tags.
        String html = "<html><head><body>" + mPaperQuestionEntity.getName().trim() + "</body></head></html>";
        mJudgeQuestion.setText(Html.fromHtml(html, new MImageGetter(mJudgeQuestion, WisdomApplication.getInstance()), null));
        mJudgeQuestion.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(activity), ImageSpan.class));  
        // The options are laid out with the same font size read from the arguments.
        setJudgeQuestion(fontSize);
        int backgroundColor = getArguments().getInt("backgroundColor");
        if (backgroundColor != 0) {
            mRootView.setBackgroundColor(backgroundColor);
        }
        return mRootView;
    }
    
    private void setJudgeQuestion(float fontSize) {
        List<PaperOptionEntity> options = mPaperQuestionEntity.getOptions();
        int childCount = divOptions.getChildCount();
        int optionsSize = options.size();
        divOptions.setVisibility(View.VISIBLE);
        // Rows are rebuilt only when there are none or their count differs from the options. For
        // example, 2 options and 0 rows inflates 2 rows, while 2 options over 2 existing rows
        // reuses them and only rebinds their text and state.
        if (childCount == 0 || optionsSize != childCount) {
            divOptions.removeAllViews();
            for (int index = 0; index < options.size(); index ++) {
                LinearLayout optionView = (LinearLayout) mInflater.inflate(R.layout.work_do_judge_option_list_item, null);
                divOptions.addView(optionView);
            }
        }
        
        for (int index = 0; index < optionsSize; index ++) {
            
            LinearLayout optionView = (LinearLayout) divOptions.getChildAt(index);
            // Each option row must hold the letter TextView at child 0 and the content TextView at
            // child 1.
            TextView letter = (TextView) optionView.getChildAt(0);
            TextView content = (TextView) optionView.getChildAt(1);
            
            // The letter's selected state mirrors the option's checked flag, so an answer already
            // stored in the entity shows as selected.
            if (options.get(index).isChecked()) {
                letter.setSelected(true);
            } else {
                letter.setSelected(false);
            }
            content.setTextSize(fontSize);
            content.setText(Html.fromHtml(options.get(index).getName(), new MImageGetter(content, WisdomApplication.getInstance()), null));
            content.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(activity), ImageSpan.class));    
            
            optionView.setOnClickListener(this);
            // onClick reads this index back from the tag to find the matching option in the
            // entity.
            optionView.setTag(index);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // The clicked row's parent is the options container, whose children line up by index with
        // the option list.
        LinearLayout gb = (LinearLayout) v.getParent();
        LinearLayout gbi = (LinearLayout) v;
        PaperOptionEntity entity = mPaperQuestionEntity.getOptions().get(position);
        
        List<PaperOptionEntity> options = mPaperQuestionEntity.getOptions();
        
        // 清空原来的选项选项状态
        for (int i = 0; i < options.size(); i ++) {
            // Every row and option is cleared before the tapped one is set, so at most one option
            // stays selected, as in a single-choice question.
            LinearLayout optionView = (LinearLayout) gb.getChildAt(i);
            TextView letter = (TextView) optionView.getChildAt(0);
            letter.setSelected(false);
            options.get(i).setChecked(false);
        }
        
        // 设置新的选项状态
        if (StringUtil.isEmpty(mPaperQuestionEntity.getUserChoiceAnswer())) {
            // The tapped option's name becomes the user's answer and replaces any earlier one.
            mPaperQuestionEntity.setUserChoiceAnswer(entity.getName());
        } else {
            mPaperQuestionEntity.setUserChoiceAnswer(entity.getName());
        }
        
        // The flag is flipped after the clearing loop, and the letter's selected state is then set
        // from the flag's new value.
        entity.setChecked(!entity.isChecked());
        TextView letter = (TextView) gbi.getChildAt(0);
        if (entity.isChecked()) {
            letter.setSelected(true);
        } else {
            letter.setSelected(false);
        }
        
        // The listener receives the whole entity and the tapped index, but only after both the
        // entity and the views have been updated.
        if (mOnOptionCheckChangeListener != null) {
            mOnOptionCheckChangeListener.onOptionCheckChange(mPaperQuestionEntity, position);
        }
    }
    /**
     * 对选项被点击的回调接口
     */
    @Override
    public void addOnOptionCheckChangeListener(OnOptionCheckChangeListener listener) {
        // The listener is passed to the base class and also kept here, where each later call
        // replaces the earlier one.
        super.addOnOptionCheckChangeListener(listener);
        
        mOnOptionCheckChangeListener = listener;
    }
    /**
     * 清除题选项选中状态，不重新排布选项
     */
    @Override
    public void clearOptionCheckedState() {
        super.clearOptionCheckedState();
        // Returns without doing anything when called before onCreateView has read the entity and
        // found the options container.
        if (mPaperQuestionEntity == null || divOptions == null){
            return;
        }
        List<PaperOptionEntity> options = mPaperQuestionEntity.getOptions();
        
        // 清空原来的选项选项状态
        for (int i = 0; i < options.size(); i ++) {
            // Rows are read from divOptions by the same index as the options, so one row must
            // exist per option, as setJudgeQuestion leaves them.
            LinearLayout optionView = (LinearLayout) divOptions.getChildAt(i);
            TextView letter = (TextView) optionView.getChildAt(0);
            letter.setSelected(false);
            options.get(i).setChecked(false);
        }
    }
 
    
}
