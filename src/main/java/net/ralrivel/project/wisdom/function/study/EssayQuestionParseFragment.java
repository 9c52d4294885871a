/*
 * Shows an essay question and its explanation (the parse) read-only, both rendered from HTML, with
 * a drag handle that resizes the top question area. newInstance puts the question entity into the
 * arguments bundle, and onCreateView reads it back once, inflates the layout and caches the root
 * view for later calls. onTouch changes the top area's height during a drag, using the height and
 * raw Y captured on the press.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodExt;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodHandler;
import net.ralrivel.project.wisdom.widget.texthtml.MImageGetter;

public class EssayQuestionParseFragment extends WorkDoBaseFragment implements View.OnTouchListener{
    private View mRootView;
    private TextView workDoShortAnswerSubject;
    private PaperQuestionEntity mPaperQuestionEntity;
    private TextView mTvMySolution;
    private TextView mTvSolution;
    private TextView mTvParse;
    private RelativeLayout mLayoutTop;
    private ImageView mIvTouch;
    private Activity mActivity;
    /**
     * Drag state for onTouch: the top area's height and the last accepted raw Y.
     */
    int mLayoutTopHeight = 0;
    int lastRowY = 0;

    public static EssayQuestionParseFragment newInstance(PaperQuestionEntity subjectEntity, float fontSize) {
        EssayQuestionParseFragment f = new EssayQuestionParseFragment();
        Bundle args = new Bundle();
        // Only the entity goes into the bundle, under the key read in onCreateView.
        args.putSerializable("paperQuestionEntity", subjectEntity);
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
        // The activity is kept for the LinkMovementMethodHandler instances created in
        // onCreateView.
        this.mActivity = activity;
    }

    @Override
    public void setTextSize(float fontSize) {
        // Only the question text is resized; the view is assigned in onCreateView, which must have
        // run first.
        workDoShortAnswerSubject.setTextSize(fontSize);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        // A cached root is returned as is, without re-reading the arguments.
        if(mRootView != null){
            return mRootView;
        }
        mPaperQuestionEntity = (PaperQuestionEntity)getArguments().getSerializable("paperQuestionEntity");
        mRootView = inflater.inflate(R.layout.work_do_essay_question_parse_fragment, null);
        workDoShortAnswerSubject = (TextView) mRootView.findViewById(R.id.work_do_short_answer_subject);
        mLayoutTop = (RelativeLayout) mRootView.findViewById(R.id.layout_top);
        mIvTouch = (ImageView) mRootView.findViewById(R.id.iv_touch);
        mIvTouch.setOnTouchListener(this);
        mTvParse = (TextView) mRootView.findViewById(R.id.work_choice_question_parse_fragment_answer_content);
        // The trimmed name is parsed as HTML, with images loaded by MImageGetter into the question
        // view.
        workDoShortAnswerSubject.setText(Html.fromHtml(mPaperQuestionEntity.getName().trim(), new MImageGetter(workDoShortAnswerSubject, WisdomApplication.getInstance()), null));
        // 设置TextView可点击
        workDoShortAnswerSubject.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(mActivity), ImageSpan.class));

        // A null parse shows empty text and sets no movement method on the parse view.
        if(mPaperQuestionEntity.getParse() == null){
            mTvParse.setText("");
        }else {
            // The parse is wrapped in html/head/body tags before parsing; it gets its own image
            // getter and link handling, like the question.
            mTvParse.setText(Html.fromHtml("<html><head><body>" + mPaperQuestionEntity.getParse() + "</body></head></html>", new MImageGetter(mTvParse, WisdomApplication.getInstance()), null));
            mTvParse.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(mActivity), ImageSpan.class));
        }
        return mRootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Same drag algorithm as the answering fragment: the press captures height and raw Y, and
        // a move keeps the new height only while it is above the handle height and below the root
        // height. Other actions do nothing, but the method still returns true so the gesture stays
        // with the handle.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            // 手指压下屏幕
            case MotionEvent.ACTION_DOWN:
                mLayoutTopHeight = mLayoutTop.getHeight();
                lastRowY = (int)event.getRawY();
                break;
            // 手指在屏幕上移动，改变中线位置
            case MotionEvent.ACTION_MOVE:
                int temp = (int)event.getRawY();
                int newHeight = mLayoutTopHeight + temp - lastRowY;
                if(newHeight>mIvTouch.getHeight()&&newHeight<mRootView.getHeight()) {
                    mLayoutTopHeight = newHeight;
                    mLayoutTop.getLayoutParams().height = mLayoutTopHeight;
                    lastRowY = temp;
                }
                mRootView.requestLayout();
                break;
        }
        return true;
    }
}
