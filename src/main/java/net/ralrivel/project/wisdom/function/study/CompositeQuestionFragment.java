/*
 * Shows a composite question: its stem, rendered from HTML, sits in a top area, and its
 * sub-questions appear one per page in a ViewPager. The fragment arguments carry the question
 * entity and the font size. onCreateView reads them back, sizes mFragments to the sub-question
 * list and attaches the adapter. The adapter creates a choice or judgement answering fragment for
 * each sub-question and caches it in mFragments, so setTextSize can reach every live page. It also
 * listens for answer changes on each page: a single-choice or judgement answer moves the pager to
 * the next page, and every answer is reported to mOnPageChangeListener. A "current/total"
 * indicator follows the page, and dragging the handle image resizes the stem area.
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
 * 组合题(完形填空以及阅读理解)作答，小题以ViewPager分页显示
 *
 */
public class CompositeQuestionFragment extends WorkDoBaseFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Callbacks to the host after a sub-question's answer changes; both receive the composite
     * question and the answered sub-question.
     */
    public interface OnPageChangeListener {
        /**
         * Called after the pager has moved automatically; page is the new index, one past the
         * answered sub-question.
         */
        public void OnPageChange(PaperQuestionEntity questionEntity, PaperQuestionEntity paperQuestionEntity, int page);
        /**
         * Called when no automatic move happens, either because this is the last sub-question or
         * because its type does not auto-advance; page is the answered sub-question's own index.
         */
        public void OnPageOver(PaperQuestionEntity questionEntity, PaperQuestionEntity paperQuestionEntity, int page);
    }
    /**
     * May stay null; onOptionCheckChange checks it before each call.
     */
    private OnPageChangeListener mOnPageChangeListener;

    public void setOnPageChangeListener(OnPageChangeListener l) {
        this.mOnPageChangeListener = l;
    }

    private LinearLayout mRootView;
    private Activity mActivity;

    private RelativeLayout mLayoutTop;
    private ImageView mIvTouch;

    private TextView mTvQuestion;  //题目
    private TextView mTvPager;     //分页

    private ViewPager mViewPager;
    /**
     * Has one slot per sub-question and is filled by the adapter; a null slot means no fragment
     * exists for that page yet.
     */
    private WorkDoBaseFragment[] mFragments;
    private PaperQuestionEntity mPaperQuestionEntity;
    private List<PaperQuestionEntity> mSubPaperQuestionList;

    private float mFontSize;
    private int mMainColor;
    private StringBuilder mPagerStr; //页码字符
    
	/**
	 * Values go into the arguments bundle so they survive re-creation of the fragment;
	 * onCreateView reads them back under the same keys.
	 */
	public static CompositeQuestionFragment newInstance(PaperQuestionEntity paperQuestionEntity, float fontSize){
		CompositeQuestionFragment questionFragment = new CompositeQuestionFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("paperQuestionEntity", paperQuestionEntity);
		bundle.putFloat("fontSize", fontSize);
		questionFragment.setArguments(bundle);
		
		return questionFragment;
	}
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mMainColor = getResources().getColor(R.color.common_header_color);
        mPagerStr = new StringBuilder();

        //获取字号，题目
        mFontSize = getArguments().getFloat("fontSize");
        mPaperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
        mSubPaperQuestionList = mPaperQuestionEntity.getsubquestionList();
        // The array length fixes the page count that getCount reports. With an empty sub-question
        // list the pager has no pages, yet setPagerStr(0) still shows "1/0".
        mFragments = new WorkDoBaseFragment[mSubPaperQuestionList.size()];

        mRootView = (LinearLayout) inflater.inflate(R.layout.work_do_composite_question_fragment, null);

        //设置ViewPager
        mViewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        // Uses the child fragment manager, so the page fragments are nested in this fragment and
        // are saved and restored with it.
        mViewPager.setAdapter(new SubjectPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int index) {
                // Fires on every page change, whether it comes from a swipe, from setViewPager or
                // from the automatic move after an answer.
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
        mIvTouch.setOnTouchListener(CompositeQuestionFragment.this);
        
        mTvQuestion = (TextView) mRootView.findViewById(R.id.work_do_question);

        mTvQuestion.setText(Html.fromHtml(mPaperQuestionEntity.getName().trim(), new MImageGetter(mTvQuestion, WisdomApplication.getInstance()), null));
        mTvQuestion.setMovementMethod(LinkMovementMethodExt.getInstance(new LinkMovementMethodHandler(mActivity), ImageSpan.class));
        
        mTvPager = (TextView) mRootView.findViewById(R.id.tv_pager);
        // The listener above fires only on later changes, so the indicator for the first page is
        // set here.
        setPagerStr(0);
        
        return mRootView;
    }
    
    
    /**
     * 动态设置字体
     */
    @Override
    public void setTextSize(float textSize) {
        // Stored so that pages created later by getItem start at the new size.
        mFontSize = textSize;
    	mTvQuestion.setTextSize(textSize);
        mTvPager.setTextSize(textSize);
        // Only pages already created are updated; any other page reads mFontSize when it is
        // created.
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
        // The builder is reused, so it is cleared first. Example: index 2 with 5 sub-questions
        // builds a font tag around "3" followed by "/5", which shows 3/5 with the 3 in the header
        // colour.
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
     * Drag state shared between touch events: the running height of the top area and the raw Y of
     * the previous event.
     */
    int mLastRowY = 0;
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking removes the pointer-index bits, so multi-touch variants compare as plain
        // actions.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:

            // Starts from the laid-out height rather than the layout params, which may hold a
            // match or wrap constant instead of pixels.
            mLayoutTopHeight = mLayoutTop.getHeight();

            // Raw screen Y is used because the handle moves as the area resizes; a view-relative Y
            // would shift along with it.
            mLastRowY = (int) event.getRawY();

            break;
        case MotionEvent.ACTION_MOVE:

            int offsetY = (int) event.getRawY();

            // Example: height 300, last Y 500, current Y 520 gives 320.
            mLayoutTopHeight += offsetY - mLastRowY;

            // The height is applied only between the handle's height and the root's height,
            // exclusive. The running total changes even outside that range, so the area follows
            // the finger again only once the total is back inside it.
            if (mLayoutTopHeight > mIvTouch.getHeight() && mLayoutTopHeight < mRootView.getHeight()) {
                mLayoutTop.getLayoutParams().height = mLayoutTopHeight;
            }
            mLastRowY = offsetY;
            // The layout params were changed in place, so a layout pass is requested for the
            // change to take effect.
            mRootView.requestLayout();
            break;
        }
        // Consuming the event keeps the ACTION_MOVE events coming to this listener.
        return true;
    }
    

    private class SubjectPagerAdapter extends FragmentStatePagerAdapter implements OnOptionCheckChangeListener{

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
            
            // getItem runs only when the manager holds no fragment for the position; a cached
            // entry is returned as it is.
            if(mFragments[index] == null) {
	            if(paperQuestion.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()
	                || paperQuestion.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
	            	fragment = ChoiceQuestionFragment.newInstance(paperQuestion, mFontSize, true);
	            	// Registering the adapter routes this page's answer changes to
	            	// onOptionCheckChange.
	            	fragment.addOnOptionCheckChangeListener(this);
	            } else if(paperQuestion.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
	            	fragment = JudgeQuestionFragment.newInstance(paperQuestion, mFontSize);
	            	fragment.addOnOptionCheckChangeListener(this);
	            }
	            
	            mFragments[index] = fragment;
            } else {
            	fragment = mFragments[index];
            }
            
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After re-creation the manager restores page fragments from saved state without
            // calling getItem, so they are cached here and get the listener. The identity check
            // skips fragments cached by getItem, which already have it.
            Object object = super.instantiateItem(container, position);
            if(object instanceof WorkDoBaseFragment && mFragments[position] != object) {
                WorkDoBaseFragment fragment = (WorkDoBaseFragment) object;
                fragment.addOnOptionCheckChangeListener(this);
                mFragments[position] = fragment;
            }
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	super.destroyItem(container, position, object);
        }
        
        /*
         * 当此空的选中状态改变时，判断是否为本题最后一空
         * 如果不是且为单选或判断题，则自动转跳到下一空
         */
		@Override
		public void onOptionCheckChange(PaperQuestionEntity paperQuestionEntity,
				int checkedindex) {
			// The sub-question's getIndex is used as its page position, so the indexes must match
			// the list order. Example, with 5 pages: a single-choice answer at index 2 moves to
			// page 3 and reports OnPageChange(…, 3); at index 4 it reports OnPageOver(…, 4); a
			// multi-selection answer at index 1 reports OnPageOver(…, 1).
			if(paperQuestionEntity.getIndex() >= mFragments.length - 1 || 
					!(paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()
			                || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue())) {
				//最后一题，或非单选、判断题
                if(mOnPageChangeListener != null) {
    				mOnPageChangeListener.OnPageOver(mPaperQuestionEntity, paperQuestionEntity, paperQuestionEntity.getIndex());
                }
			} else {
				mViewPager.setCurrentItem(paperQuestionEntity.getIndex() + 1);
				if(mOnPageChangeListener != null) {
					mOnPageChangeListener.OnPageChange(mPaperQuestionEntity, paperQuestionEntity, paperQuestionEntity.getIndex()+ 1);
				}
			}
		}

    }

    @Override
    public void onClick(View view) {
        
    }
    
}
