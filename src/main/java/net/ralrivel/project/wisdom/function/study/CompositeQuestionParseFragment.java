/*
 * Shows the analysis of a composite question, read-only: the stem is rendered from HTML in a
 * resizable top area and the sub-questions appear one per page in a ViewPager. The arguments carry
 * the question entity, the font size and the isContainUserAnswer flag. onCreateView reads them,
 * sizes mFragments to the sub-question list and attaches the adapter. For each choice or judgement
 * sub-question the adapter creates a parse fragment that receives the flag and the font size, and
 * it caches that fragment in mFragments so setTextSize can reach it. A "current/total" indicator
 * follows the page, and dragging the handle image resizes the stem area.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodExt;
import net.ralrivel.project.wisdom.widget.texthtml.LinkMovementMethodHandler;
import net.ralrivel.project.wisdom.widget.texthtml.MImageGetter;

/**
 * 组合题(完形填空以及阅读理解)显示解析内容，小题以ViewPager分页显示
 *
 */
public class CompositeQuestionParseFragment extends WorkDoBaseFragment implements View.OnClickListener, View.OnTouchListener {
    private LinearLayout mRootView;
    private Activity mActivity;

    private RelativeLayout mLayoutTop;
    private ImageView mIvTouch;

    private TextView mTvQuestion;  //题目
    private TextView mTvPager;     //分页

    private ViewPager mViewPager;
    /**
     * Has one slot per sub-question; a null slot means no page fragment has been created or
     * restored for that position yet.
     */
    private WorkDoBaseFragment[] mFragments;
    private PaperQuestionEntity mPaperQuestionEntity;
    private List<PaperQuestionEntity> mSubPaperQuestionList;

    private float mFontSize;
    private int mMainColor;
    private StringBuilder mPagerStr; //页码字符

    /**
     * Read from the arguments and passed unchanged to every page's parse fragment.
     */
    private boolean mIsContainUserAnswer = false;

    /**
     * Values go into the arguments bundle so they survive re-creation; onCreateView reads them
     * back under these keys.
     */
    public static CompositeQuestionParseFragment newInstance(PaperQuestionEntity paperQuestionEntity, boolean isContainUserAnswer, float fontSize) {
        CompositeQuestionParseFragment questionFragment = new CompositeQuestionParseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("paperQuestionEntity", paperQuestionEntity);
        bundle.putFloat("fontSize", fontSize);
        bundle.putBoolean("isContainUserAnswer", isContainUserAnswer);
        questionFragment.setArguments(bundle);

        return questionFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mMainColor = getResources().getColor(R.color.common_header_color);
        mPagerStr = new StringBuilder();

        //获取字号，题目
        mFontSize = getArguments().getFloat("fontSize");
        mPaperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
        // Falls back to false when the key is absent.
        mIsContainUserAnswer = getArguments().getBoolean("isContainUserAnswer", false);
        mSubPaperQuestionList = mPaperQuestionEntity.getsubquestionList();
        // The array length fixes the page count that getCount reports.
        mFragments = new WorkDoBaseFragment[mSubPaperQuestionList.size()];

        mRootView = (LinearLayout) inflater.inflate(R.layout.work_do_composite_question_fragment, null);

        //设置ViewPager
        mViewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        // Uses the child fragment manager, so the page fragments are saved and restored along with
        // this fragment.
        mViewPager.setAdapter(new SubjectPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int index) {
                // Runs for swipes and for setViewPager calls alike.
                setPagerStr(index);
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        
        mLayoutTop = (RelativeLayout) mRootView.findViewById(R.id.layout_top);
        mIvTouch = (ImageView) mRootView.findViewById(R.id.iv_touch);
        // The image acts as the drag handle for resizing the stem area in onTouch.
        mIvTouch.setOnTouchListener(CompositeQuestionParseFragment.this);
        
        mTvQuestion = (TextView) mRootView.findViewById(R.id.work_do_question);

        mTvQuestion.setText(Html.fromHtml(mPaperQuestionEntity.getName().trim(), 
                new MImageGetter(mTvQuestion, WisdomApplication.getInstance()), null));
        mTvQuestion.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(mActivity), ImageSpan.class));
        
        mTvPager = (TextView) mRootView.findViewById(R.id.tv_pager);
        // The listener only fires on later changes, so the first page's indicator is set here.
        setPagerStr(0);
        
        return mRootView;
    }
    
    
    /**
     * 动态设置字体
     */
    @Override
    public void setTextSize(float textSize) {
        // Stored so that pages created later start at the new size.
        mFontSize = textSize;
        mTvQuestion.setTextSize(textSize);
        mTvPager.setTextSize(textSize);
        // Only pages already created are updated.
        for(WorkDoBaseFragment f : mFragments) {
            if(f != null) {
                f.setTextSize(textSize);
            }
        }
    }
    
    public void setViewPager(int index) {
        mViewPager.setCurrentItem(index);
    }

    /*
     * 设置分页，当前页码使用主题色
     */
    private void setPagerStr(int index) {
        // Cleared before reuse. Example: index 0 with 4 sub-questions shows 1/4, with the 1 in the
        // header colour.
        mPagerStr.delete(0, mPagerStr.length());
        mPagerStr.append("<font color=\"" + mMainColor + "\">");  //当前页码变为某种颜色
        mPagerStr.append(index + 1);
        mPagerStr.append("</font>");
        mPagerStr.append("/");
        mPagerStr.append(mSubPaperQuestionList.size());
        
        mTvPager.setText(Html.fromHtml(mPagerStr.toString()));
    }
    
    /*
     * 拖动调整题干区域的高度
     */
    int mLayoutTopHeight = 0; 
    /**
     * Drag state between events: the accepted height of the top area and the raw Y where that
     * height was last accepted.
     */
    int mLastRowY = 0;
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking removes the pointer-index bits.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:

            // Starts from the laid-out height, since the layout params may hold a match or wrap
            // constant instead of pixels.
            mLayoutTopHeight = mLayoutTop.getHeight();

            // Raw screen Y stays stable while the handle itself moves.
            mLastRowY = (int) event.getRawY();

            break;
        case MotionEvent.ACTION_MOVE:

            int offsetY = (int) event.getRawY();

            // Example: height 300, last Y 500, current Y 520 gives a candidate of 320.
            int newHeight = mLayoutTopHeight + offsetY - mLastRowY;

            // The height and the reference Y advance only when the candidate lies strictly between
            // the handle's height and the root's height. Past a limit, movement is measured from
            // the last accepted point, so the area stays put until the finger comes back into
            // range.
            if (newHeight > mIvTouch.getHeight() && newHeight < mRootView.getHeight()) {
                mLayoutTopHeight = newHeight;
                mLayoutTop.getLayoutParams().height = mLayoutTopHeight;
                mLastRowY = offsetY;
            }
            // The params were changed in place, so a layout pass is needed to apply them.
            mRootView.requestLayout();
            break;
        }
        // Consuming the event keeps the move events coming to this listener.
        return true;
    }
    

    /**
     * Unlike an answering pager, this adapter registers no listener on its pages.
     */
    private class SubjectPagerAdapter extends FragmentStatePagerAdapter {

        public SubjectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
        
        @Override
        public Fragment getItem(int index) {
            WorkDoBaseFragment fragment = null;
            
            PaperQuestionEntity paperQuestion = mSubPaperQuestionList.get(index);
            
            // getItem runs only when the manager has no fragment for the position.
            if(mFragments[index] == null) {
	            if(paperQuestion.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()
	                || paperQuestion.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
	            	fragment = ChoiceQuestionParseFragment.newInstance(paperQuestion, mIsContainUserAnswer, mFontSize);
	            } else if(paperQuestion.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
	            	fragment = JudgeQuestionParseFragment.newInstance(paperQuestion, mIsContainUserAnswer, mFontSize);
	            }
	            
	            mFragments[index] = fragment;
            } else {
            	fragment = mFragments[index];
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fragments restored from saved state skip getItem; caching each returned fragment
            // keeps setTextSize reaching them.
            Object object = super.instantiateItem(container, position);
            if(object instanceof WorkDoBaseFragment) {
                mFragments[position] = (WorkDoBaseFragment) object;
            }
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	super.destroyItem(container, position, object);
        }
        
    }

    @Override
    public void onClick(View view) {
        
    }
    
}
