/*
 * Shows a read-only, swipeable walk-through of a question list handed in through the launching
 * Intent, with one page per question and a header title chosen by the parse type extra. onCreate
 * binds the views and the page listener first, then reads the list and builds the pager. The
 * adapter creates a page's fragment the first time that page is requested, choosing the fragment
 * class by question type, and keeps it in mFragments. The font-size popup writes mCurrentFontSize
 * and pushes the new size into every fragment built so far, while fragments built later read the
 * stored size when they are created.
 */
package net.ralrivel.project.wisdom.function.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ParseTypeEnum;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.OtsData;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

/**
 * 我的作业-考试题批阅界面
 *
 */
public class WorkDoExamParseActivity extends SubFragmentActivity implements View.OnClickListener {
    
    // 日志TAG
    private static final String TAG = "WorkDoParseActivity";
    
    /**
     * 当前Contxt对象
     */
    private WorkDoExamParseActivity instance;
    
    /**
     * 取消按钮
     */
    private ImageButton             mCancelBtn;
    
    /**
     * 标题
     */
    private TextView                mHeaderTitle;
    
    /**
     * 字号按钮
     */
    private TextView                mFontSizeBtn;
    
    /**
     * 字号PopupWindow
     */
    private FontSizePopupWindow     mFontSizePopupWindow;
    
    /**
     * 题目类型
     */
    private TextView                mQuestionType;
    
    /**
     * 当前题目页数
     */
    private TextView                mQuestionPage;
    
    /**
     * viewPager
     */
    private ViewPager               mViewPager;
    
    /**
     * 题目pagerAdapter
     */
    private QuestionPagerAdapter    mQuestionPagerAdapter;
    
    /**
     * 批阅类别，参见ParseTypeEnum
     */
    private int                     mParseType;
    
    /**
     * 当前字号
     */
    private float                   mCurrentFontSize                      = 18;
    
    private OtsData                 mOtsData;
    
    private List<PaperQuestionEntity> mPaperQuestionList;
    
    /**
     * Starts as an empty list so the font-size callback loops zero times when no questions
     * arrived; initParseData replaces it with one null slot per question, which getItem fills
     * lazily.
     */
    private List<WorkDoBaseFragment>                mFragments = new ArrayList<WorkDoBaseFragment>();
    
    /**
     * 题目数量
     */
    private int                     mTotalCount;
    
    /**
     * 题目索引
     */
    private int                     mCurrentPage;
    
    /**
     * 主要颜色
     */
    private int                     mMainColor;
    
    /**
     * 是否包含用户答案
     */
    private boolean mIsContainUserAnswer = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_work_do_parse);
        mMainColor = getResources().getColor(R.color.main_color);
        instance = this;
        // A missing "parseType" extra falls back to ParseTypeEnum.All, whose label initView then
        // puts in the header.
        mParseType = getIntent().getIntExtra("parseType", ParseTypeEnum.All.getValue());
        mIsContainUserAnswer = getIntent().getBooleanExtra("isContainUserAnswer", false);
        // initView must run before initParseData, which writes into the type and page TextViews
        // and the ViewPager that initView looks up.
        initView();
        // The list arrives as a Serializable extra; when it is absent or empty, initParseData sets
        // nothing up and the pager is left without an adapter.
        mPaperQuestionList = (List<PaperQuestionEntity>) getIntent().getSerializableExtra("paperQuestionList");
        initParseData();
    }
    
    private void initView() {
        mCancelBtn = (ImageButton) findViewById(R.id.work_do_parse_cancel_btn);
        mCancelBtn.setOnClickListener(this);
        mHeaderTitle = (TextView) findViewById(R.id.work_do_parse_header_title);
        mFontSizeBtn = (TextView) findViewById(R.id.work_do_parse_font_size_btn);
        mFontSizeBtn.setOnClickListener(this);
        mQuestionType = (TextView) findViewById(R.id.work_do_parse_question_type);
        mQuestionPage = (TextView) findViewById(R.id.work_do_parse_question_page);
        mViewPager = (ViewPager) findViewById(R.id.work_do_parse_viewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int index) {
                // Relies on the page index matching the list position, which holds because the
                // adapter's count and getItem both read mPaperQuestionList by index.
                PaperQuestionEntity questionEntity = mPaperQuestionList.get(index);
                mQuestionType.setText(questionEntity.getQuestionTypeName());
                // The page counter is 1-based, and only the current number is wrapped in a font
                // tag carrying mMainColor; e.g. index 2 of 10 questions reads 3/10.
                mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor + "\">" + (index + 1) + "</font>/" + mTotalCount));
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
                
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
                
            }
        });
        mHeaderTitle.setText(ParseTypeEnum.parse(mParseType).getLabel());
    }
    
    /**
     * 加载解析数据
     */
    private void initParseData() {
        if (mPaperQuestionList != null && !mPaperQuestionList.isEmpty()) {
            mTotalCount = mPaperQuestionList.size();
            mFragments = new ArrayList<WorkDoBaseFragment>(mTotalCount);
            for (int i = 0; i < mTotalCount; i++) {
                // Stores each question's list position in its entity before any fragment is built,
                // so every fragment receives an entity that already knows its index.
                mPaperQuestionList.get(i).setIndex(i);
                // Pre-filling with null makes mFragments the same length as the list, so getItem
                // can call get(index) and set(index) for any position.
                mFragments.add(null);
            }
            mQuestionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mQuestionPagerAdapter);
            // The pager opens on position 0, so the first question's type and "1/total" are
            // written here; onPageSelected handles later pages.
            mQuestionType.setText(mPaperQuestionList.get(0).getQuestionTypeName());
            mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor + "\">1</font>/" + mTotalCount));
        }
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.work_do_parse_font_size_btn) {
            // The popup is built once, on the first tap, offering 16, 19 and 22; later taps reuse
            // it and only show it again.
            if (mFontSizePopupWindow == null) {
                mFontSizePopupWindow = new FontSizePopupWindow(instance, new float[] { 16f, 19f, 22f });
                mFontSizePopupWindow.setOnChildClickListener(new FontSizePopupWindow.OnChildClickListener() {
                    
                    @Override
                    public void onItemClick(float fontSize) {
                        mCurrentFontSize = fontSize;
                        
                        // Only fragments already built are updated; null slots are pages not yet
                        // requested, and those get mCurrentFontSize through newInstance.
                        for (int i = 0; i < mFragments.size(); i++) {
                            if (mFragments.get(i) != null) {
                                mFragments.get(i).setTextSize(mCurrentFontSize);
                            }
                        }
                    }
                });
            }
            mFontSizePopupWindow.showPopupWindow(mFontSizeBtn);
        }
        if (view.getId() == R.id.work_do_parse_cancel_btn) {
            finish();
        }
    }
    
    /**
     * FragmentStatePagerAdapter asks getItem for a position when it needs a fragment there; this
     * adapter answers from the mFragments cache, so the font-size loop can reach every fragment it
     * has produced.
     */
    private class QuestionPagerAdapter extends FragmentStatePagerAdapter {
        
        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public int getCount() {
            return mPaperQuestionList == null ? 0 : mPaperQuestionList.size();
        }
        
        @Override
        public Fragment getItem(int index) {
            WorkDoBaseFragment fragment = mFragments.get(index);
            PaperQuestionEntity paperQuestionEntity = mPaperQuestionList.get(index);
            
            if (fragment == null) {
                // Single and multiple selection share one fragment class; essay questions are the
                // only type built without the user-answer flag.
                if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()
                        || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                    fragment = ChoiceQuestionParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer ,mCurrentFontSize);
                    
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                    
                    fragment = JudgeQuestionParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {
                    
                    fragment = CompositeQuestionParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
                }
                else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {
                    
                    fragment = EssayQuestionParseFragment.newInstance(paperQuestionEntity, mCurrentFontSize);
                }
                else if(paperQuestionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()){
                    fragment = BlankFillingParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
                }
                // The result is stored even when no branch matched the type, so such a slot stays
                // null and the type is checked again on the next request.
                mFragments.set(index, fragment);
            }
            return fragment;
            
        }
        
    }
}
