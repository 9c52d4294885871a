/*
 * Presents one question from its arguments as a dialog that cannot be cancelled. Skip, submit and
 * re-answer taps go to the host along with that question and an event id. onCreateView reads the
 * arguments, picks a choice or judgement fragment for the question type and places it in the
 * question frame. The host then reports outcomes back: submitFail locks the options and offers
 * re-answer, while reAnswer clears the options and unlocks them. Back presses and outside touches
 * cannot close the dialog, so it stays until the host dismisses it.
 */
package net.ralrivel.project.wisdom.function.course.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.ChoiceQuestionFragment;
import net.ralrivel.project.wisdom.function.study.JudgeQuestionFragment;
import net.ralrivel.project.wisdom.function.study.WorkDoBaseFragment;

public class VideoQuestionDialog extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.question_type_tv)
    TextView mQuestionTypeTv;//题型名称
    @BindView(R.id.question_fl)
    FrameLayout mQuestionFl;
    @BindView(R.id.answer_tip_tv)
    TextView mAnswerTipTv;
    @BindView(R.id.skip_btn)
    Button mSkipBtn;//跳过
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;//交卷
    @BindView(R.id.reanswer_btn)
    Button mReanswerBtn;//重答

    private View mRootView;
    /**
     * This is null when the question type is neither a choice nor a judgement, and the helper
     * methods below then do nothing.
     */
    WorkDoBaseFragment mCurrentQuestionFragment = null;

    /**
     * Compared with BooleanEnum.False to decide whether skip is offered, and it stays 0 when no
     * arguments were given.
     */
    private int mForced;
    /**
     * Null until setOnClickListener is called, so taps made before then are ignored.
     */
    private OnClickListener mOnClickListener;
    public interface OnClickListener {

        void onSubmit(PaperQuestionEntity paperQuestionEntity, String questionEventID);
        void onSkip(PaperQuestionEntity paperQuestionEntity, String questionEventID);
        void onReAnswer(PaperQuestionEntity paperQuestionEntity, String questionEventID);

    }

    private PaperQuestionEntity mPaperQuestionEntity;
    private String mEventId;
    private int mPassed;
    @Override
    public void onCreate(@Nullable Bundle saveInstateState) {
        super.onCreate(saveInstateState);
        // setStyle has to run here, before the dialog is built, for the theme to take effect.
        setStyle(STYLE_NORMAL, R.style.VideoQuestionDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = (View) inflater.inflate(R.layout.course_video_question_dialog, container);
        mQuestionTypeTv = (TextView) mRootView.findViewById(R.id.question_type_tv);
        mQuestionFl = (FrameLayout) mRootView.findViewById(R.id.question_fl);
        // Binding replaces the two fields found above with the same views, sets the other four,
        // and routes the three buttons to onClick. The layout must contain all six ids, or binding
        // throws.
        ButterKnife.bind(this, mRootView);
        // getDialog already exists by the time onCreateView runs, and the transparent background
        // leaves only the inflated layout visible.
        getDialog().getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle bundle = getArguments();
        if (bundle != null) {
            mEventId = bundle.getString("eventId");
            // Missing int keys read as 0, so both forced and passed default to 0.
            mForced = bundle.getInt("forced");
            mPassed = bundle.getInt("passed");
            mPaperQuestionEntity = (PaperQuestionEntity) bundle.getSerializable("questionData");
            // Without question data no fragment is placed, and the buttons then report a null
            // entity to the listener.
            if (mPaperQuestionEntity != null) {
                initQuestion();
            }
        }
        // Skip is shown only when forced equals the False value, and any other value hides it.
        boolean visible = mForced == BooleanEnum.False.getValue();
        mSkipBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        getDialog().setCanceledOnTouchOutside(false);
        // With cancelling disabled and the back key consumed below, only the host can close the
        // dialog.
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true; //默认返回 false
                }
                return false;
            }
        });
        return mRootView;
    }

    private void initQuestion() {
        mQuestionTypeTv.setText(mPaperQuestionEntity.getQuestionTypeName());
        // Single and multiple selection share the choice fragment, and any other type leaves the
        // frame empty.
        if (mPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || mPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
            mCurrentQuestionFragment = ChoiceQuestionFragment.newInstance(mPaperQuestionEntity, 18.0F, false, Color.parseColor("#FFFFFF"));
        }else if(mPaperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()){
            mCurrentQuestionFragment = JudgeQuestionFragment.newInstance(mPaperQuestionEntity, 18.0F);
        }
        if (mCurrentQuestionFragment != null) {
            // The child fragment manager ties the question fragment to this dialog's lifecycle,
            // and replace swaps out any fragment already in the frame.
            getChildFragmentManager().beginTransaction().replace(mQuestionFl.getId(), mCurrentQuestionFragment).commit();
        }
    }

    /**
     * The host calls this after a failed submit. It hides submit, offers skip and re-answer, shows
     * the tip and freezes the options. The views must already be bound, so it can only be called
     * after onCreateView.
     */
    public void submitFail() {
        mSubmitBtn.setVisibility(View.GONE);
        mSkipBtn.setVisibility(View.VISIBLE);
        mReanswerBtn.setVisibility(View.VISIBLE);
        mAnswerTipTv.setVisibility(View.VISIBLE);
        changeOptionClickable(false);
    }

    /**
     * Undoes submitFail. The checked options are cleared before clicks are enabled again, so the
     * user starts over from a blank answer.
     */
    public void reAnswer(){
        mSkipBtn.setVisibility(View.VISIBLE);
        mSubmitBtn.setVisibility(View.VISIBLE);
        mReanswerBtn.setVisibility(View.GONE);
        mAnswerTipTv.setVisibility(View.GONE);
        refreshQuestion();
        changeOptionClickable(true);

    }

    private void refreshQuestion() {
        if (mCurrentQuestionFragment != null)
            mCurrentQuestionFragment.clearOptionCheckedState();
    }

    private void changeOptionClickable(boolean clickable) {
        if (mCurrentQuestionFragment != null)
            mCurrentQuestionFragment.changeOptionClickable(clickable);
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Every click source here is one of the three bound buttons. Each case passes the question and
     * event id that were read from the arguments, and either may be null if the arguments lacked
     * them.
     */
    @OnClick({R.id.skip_btn, R.id.submit_btn, R.id.reanswer_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onSkip(mPaperQuestionEntity, mEventId);
                }
                break;
            case R.id.submit_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onSubmit(mPaperQuestionEntity, mEventId);
                }
                break;
            case R.id.reanswer_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onReAnswer(mPaperQuestionEntity, mEventId);
                }
                break;

        }
    }
}
