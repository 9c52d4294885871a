/*
 * Fetches answer analysis from the server and shows one swipeable page per question. onCreate
 * reads the Intent extras, binds the views, starts the fetch and separately posts a last-visited
 * record; the fetch uses one of two endpoints depending on study type, and its reply returns
 * through handleMessage, keyed by the request id in arg1. The reply becomes mPaperQuestionList,
 * test replies also copy the user's stored answers onto their questions, and initParseData then
 * sizes mFragments and attaches the adapter. The adapter builds fragments lazily by question type
 * and caches them, so the font-size popup can resize pages already built.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.OtsData;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.entity.ParseTestQuestionEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.convert.OtsDataConvert;
import net.ralrivel.project.wisdom.global.Contants;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

import org.json.JSONObject;

/**
 * 我的作业-批阅主界面
 * 
 */
public class WorkDoParseActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {
    
    // 日志TAG
    
    private static final String               TAG = "WorkDoParseActivity";
    
    /**
     * 当前Contxt对象
     */
    private WorkDoParseActivity              instance;
    
    /**
     * 取消按钮
     */
    private ImageButton                      mCancelBtn;
    
    /**
     * 标题
     */
    private TextView                         mHeaderTitle;
    
    /**
     * 字号按钮
     */
    private TextView                         mFontSizeBtn;
    
    /**
     * 字号PopupWindow
     */
    private FontSizePopupWindow              mFontSizePopupWindow;
    
    /**
     * 题目类型
     */
    private TextView                         mQuestionType;
    
    /**
     * 当前题目页数
     */
    private TextView                         mQuestionPage;
    
    /**
     * viewPager
     */
    private ViewPager                        mViewPager;
    
    /**
     * 题目pagerAdapter
     */
    private QuestionPagerAdapter             mQuestionPagerAdapter;
    
    /**
     * Starting size for fragments; choosing 16, 19 or 22 in the popup replaces it, and each
     * fragment created afterwards reads the current value in newInstance.
     */
    private float                            mCurrentFontSize = 18;
    
    /**
     * Holds the last course-activity reply; only the non-test branch of handleMessage sets it.
     */
    private OtsData                          mOtsData;
    
    /**
     * Starts empty rather than null so getCount reports 0 before the reply arrives; handleMessage
     * replaces the whole list with the converted questions.
     */
    private List<PaperQuestionEntity>        mPaperQuestionList = new ArrayList<PaperQuestionEntity>();
    
    /**
     * Stays null until initParseData runs, which is why the font-size callback checks it; after
     * that it has one slot per question.
     */
    private List<WorkDoBaseFragment>         mFragments;
    
    /**
     * 题目数量
     */
    private int                              mTotalCount;
    
    /**
     * 主要颜色
     */
    private int                              mMainColor;
    
    /**
     * 学习活动类型
     */
    private int                              mStudyType;
    
    /**
     * 是否包含用户答案
     */
    private boolean                          mIsContainUserAnswer;
    
    /**
     * 课程版本ID
     */
    private String                           mCourseVersionId;
    
    /**
     * 课程活动ID
     */
    private String                           mCourseActivityId;
    /**
     * Maps a question id to the user's raw JSON answer string, taken from a test reply;
     * loadUserParseData decodes each entry according to question type.
     */
    private Map<String, String>                   mUserContentMapping;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_work_do_parse);
        mMainColor = getResources().getColor(R.color.main_color);
        instance = this;
        // Defaults to -1 when the extra is missing, which loadParseData treats like any non-test
        // type, sending the request down the course-activity branch.
        mStudyType = getIntent().getIntExtra("studyType", -1);
        mIsContainUserAnswer = getIntent().getBooleanExtra("isContainUserAnswer", false);
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mCourseActivityId = getIntent().getStringExtra("courseActivityId");
        
        initView();
        // The request runs asynchronously, so the screen shows only the loading dialog until
        // handleMessage receives the reply.
        loadParseData();
        recordLastActivity();
    }
    
    /**
     * 调用接口记录最近访问的课程活动。
     */
    private void recordLastActivity(){
        Map<String, String> params = new HashMap<String, String>();
        // Assumes a logged-in user, since getCurrentUser is dereferenced directly, as it is in
        // loadParseData.
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());   
        params.put("courseVersionId", mCourseVersionId);
        params.put("courseActivityId", mCourseActivityId);
        // Passes null where loadParseData passes getActivityHandler(this), so this activity's
        // handleMessage is not registered for the reply to this record request.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_EXAM_LASTACTIVITY, "1.0", params, null, Vars.STUDY_ACTIVITY_EXAM_LASTACTIVITY_REQUEST, CommonEntity.class);       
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
                PaperQuestionEntity questionEntity = mPaperQuestionList.get(index);
                mQuestionType.setText(questionEntity.getQuestionTypeName());
                // Same 1-based counter as the first page: index 4 of 12 questions reads 5/12, with
                // the number inside a font tag carrying mMainColor.
                mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor + "\">" + (index + 1) + "</font>/" + mTotalCount));
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
    }
    
    /**
     * 加载解析数据
     */
    private void loadParseData() {
        // Shown before the request and dismissed at the top of handleMessage, so it closes on
        // success, on empty data and on error alike.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        // Test interactions are identified by interaction and paper ids and answered with a
        // ParseTestQuestionEntity that also carries user answers; every other study type sends
        // course version and activity ids and gets back an OtsData paper.
        if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
            params.put("interactionId", getIntent().getStringExtra("interactionId"));
            params.put("paperId", getIntent().getStringExtra("paperId"));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SHOWTESTANSWER, "1.0", params, getActivityHandler(this),
                    Vars.INTERACTION_CURRENT_SHOWTESTANSWER_REQUEST, new TypeToken<ParseTestQuestionEntity>(){});
        }
        else {
            params.put("courseVersionId", getIntent().getStringExtra("courseVersionId"));
            params.put("courseActivityId", getIntent().getStringExtra("courseActivityId"));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SHOWANSWER, "1.0", params, getActivityHandler(this),
                    Vars.INTERACTION_CURRENT_SHOWANSWER_REQUEST, OtsData.class);
        }
    }
    
    @Override
    public void handleMessage(Message message, Activity context) {
        LoadingProgressDialog.cancelLoadingDialog();
        // A non-zero arg2 marks a failed request, and obj then holds the error text rather than a
        // result; the text is shown in a toast through the application context, and the page stays
        // empty.
        if (message.arg2 != 0) {
            String errorMsg = (String) message.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (message.arg1) {
      
            // 测试题答案解析
            case Vars.INTERACTION_CURRENT_SHOWTESTANSWER_REQUEST:
                ParseTestQuestionEntity testResultEntity = (ParseTestQuestionEntity) message.obj;
                // A missing reply and an empty question list both end in the no-data layout,
                // without building the pager.
                if (testResultEntity != null && testResultEntity.getQuestions() != null && testResultEntity.getQuestions().size() > 0) {
                    try {
                        // Any exception from conversion, answer mapping or page building lands in
                        // the catch below, which prints it and shows the no-data layout.
                        mPaperQuestionList = (ArrayList<PaperQuestionEntity>) OtsDataConvert.otsDataConvert2List(testResultEntity.getQuestions());
                        // Read before the empty-list check, but used only once the list is known
                        // to be non-empty.
                        mUserContentMapping = testResultEntity.getUserContentMapping();
                        if (mPaperQuestionList == null || mPaperQuestionList.size() == 0) {
                            showNoDataLayout("没有试题信息");
                            return;
                        }
                        // User answers are applied before initParseData, so every fragment is
                        // created from entities that already hold them.
                        if(mUserContentMapping != null && mUserContentMapping.size() > 0){
                            loadUserParseData();
                        }
                        initParseData();
                       
                    } catch (Exception e) {
                        e.printStackTrace();
                        showNoDataLayout("没有试题信息");
                    }
                }
                else {
                    showNoDataLayout("没有试题信息");
                }
                
                break;
            // 课程活动答案解析
            case Vars.INTERACTION_CURRENT_SHOWANSWER_REQUEST:
                mOtsData = (OtsData) message.obj;
                if (mOtsData != null && mOtsData.getPaper() != null) {
                    // Course-activity replies carry no user answer mapping, so this branch goes
                    // straight from conversion to initParseData.
                    mPaperQuestionList = OtsDataConvert.otsDataConvert2List(mOtsData.getPaper());
                    if (mPaperQuestionList != null && mPaperQuestionList.size() > 0) {
                        initParseData();
                    }
                    else {
                        showNoDataLayout("没有试题信息");
                    }
                }
                else {
                    showNoDataLayout("没有试题信息");
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 加载用户答案数据数据
     */
    private void loadUserParseData(){
        // Questions whose id has no entry, or an empty string, are left untouched; essay and
        // composite questions are never filled in here.
        for(int i = 0; i < mPaperQuestionList.size(); i++){
            PaperQuestionEntity paperQuestionEntity = mPaperQuestionList.get(i);
            String questionId = paperQuestionEntity.getQuestionId();
            String userContent = mUserContentMapping.get(questionId);
            if(!StringUtil.isEmpty(userContent)){
                if(paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()){
                    if(!StringUtil.isEmpty(userContent)){
                        Map<String, String> singleUserAnswerEntity = GsonUtils.fromJson(userContent,new TypeToken<Map<String, String>>(){});
                        if(singleUserAnswerEntity != null){
                            // The stored id is 1-based, so {"id":"2"} gives index 1 and the answer
                            // becomes CHOICE_OPTION_LETTER[1]; a non-numeric id throws, and
                            // handleMessage's catch turns that into the no-data layout.
                            int indexChar = Integer.valueOf(singleUserAnswerEntity.get("id")) - 1;
                            paperQuestionEntity.setUserChoiceAnswer(Contants.CHOICE_OPTION_LETTER[indexChar]);
                        }
                    }
                }else if(paperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()){
                    if(!StringUtil.isEmpty(userContent)){
                        Map<String, List<String>> multiUserAnswerEntity = GsonUtils.fromJson(userContent,new TypeToken<Map<String, List<String>>>(){});
                        if(multiUserAnswerEntity != null){
                            List<String> idList = multiUserAnswerEntity.get("idList");
                            // For {"idList":["1","3"]}, setUserChoiceAnswer is called twice, with
                            // CHOICE_OPTION_LETTER[0] and then CHOICE_OPTION_LETTER[2], in list
                            // order.
                            for(String id : idList){
                                int indexChar = Integer.valueOf(id) - 1;
                                paperQuestionEntity.setUserChoiceAnswer(Contants.CHOICE_OPTION_LETTER[indexChar]);
                            }
                        }
                    }
                }else if(paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()){
                    if(!StringUtil.isEmpty(userContent)){
                        Map<String, String> judgeUserAnswerEntity = GsonUtils.fromJson(userContent,new TypeToken<Map<String, String>>(){});
                        if(judgeUserAnswerEntity != null){
                            int indexChar = Integer.valueOf(judgeUserAnswerEntity.get("id")) - 1;
                            // Follows the same 1-based id rule as single choice, but indexes into
                            // JUDGE_OPTION_LETTER.
                            paperQuestionEntity.setUserChoiceAnswer(Contants.JUDGE_OPTION_LETTER[indexChar]);
                        }
                    }
                }else if(paperQuestionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()){
                    // Unlike the other types, decoding errors here are caught locally, so one bad
                    // blank-filling answer is printed and skipped while the remaining questions
                    // keep their answers.
                    try {
                        JSONObject object = new JSONObject(userContent);
                        // get returns the parsed JSONArray, and String.valueOf turns it back into
                        // JSON text so Gson can decode it into a list of maps.
                        String pairList = String.valueOf(object.get("pairList"));
                        List<Map<String, String>> mBlankFillingItemContentList = GsonUtils.fromJson(pairList, new TypeToken<List<Map<String, String>>>(){});
                        HashMap<Integer, String> blankFillingAnswer = new HashMap<Integer, String>();
                        for (Map<String, String> map : mBlankFillingItemContentList) {
                            // Each pair maps blank number to text, e.g. [{"id":"1","content":"x"}]
                            // gives {1="x"}; if an id repeats, the last content wins.
                            blankFillingAnswer.put(Integer.valueOf(map.get("id")), map.get("content"));
                        }
                        paperQuestionEntity.setUserBlankFillingAnswer(blankFillingAnswer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }    
    }
    
    /**
     * 初始化解析数据
     */
    private void initParseData() {
        // Any exception here is only printed, and whatever steps ran before it stay in place.
        try {
            if (mPaperQuestionList != null && !mPaperQuestionList.isEmpty()) {
                mTotalCount = mPaperQuestionList.size();
                // One null slot per question, so getItem can get and set any position.
                mFragments = new ArrayList<WorkDoBaseFragment>(mTotalCount);
                for (int i = 0; i < mTotalCount; i++) {
                    mPaperQuestionList.get(i).setIndex(i);
                    mFragments.add(null);
                }
                // A new adapter is built on each call, reading mFragments and mPaperQuestionList
                // as set just above.
                mQuestionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
                mViewPager.setAdapter(mQuestionPagerAdapter);
                // The first page's type text comes from looking up the type code in
                // QuestionTypeEnum, while onPageSelected shows the entity's own type name for
                // later pages.
                mQuestionType.setText(QuestionTypeEnum.parse(mPaperQuestionList.get(0).getQuestionType()).getLabel());
                mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor + "\">1</font>/" + mTotalCount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.work_do_parse_font_size_btn) {
            if (mFontSizePopupWindow == null) {
                mFontSizePopupWindow = new FontSizePopupWindow(instance, new float[] { 16f, 19f, 22f });
                mFontSizePopupWindow.setOnChildClickListener(new FontSizePopupWindow.OnChildClickListener() {
                    
                    @Override
                    public void onItemClick(float fontSize) {
                        mCurrentFontSize = fontSize;
                        
                        // A tap before the reply arrives only stores the size, and fragments built
                        // later pick it up through newInstance.
                        if (mFragments == null) {
                            return;
                        }
                        for (int i = 0; i < mFragments.size(); i++) {
                            if (mFragments.get(i) != null) {
                                mFragments.get(i).setTextSize(mCurrentFontSize);
                            }
                        }
                    }
                });
            }
            // Shown anchored to the font-size button on every tap, whether or not the questions
            // have loaded.
            mFontSizePopupWindow.showPopupWindow(mFontSizeBtn);
        }
        if (view.getId() == R.id.work_do_parse_cancel_btn) {
            finish();
        }
    }
    
    /**
     * 拆分试题列表 按照试题类型拆分
     * @param list 待拆分的题目集合
     */
    private  HashMap<Integer, List<PaperQuestionEntity>> getSplitPaperQuestionEntityList(List<PaperQuestionEntity> list){
        // A LinkedHashMap keeps types in order of first appearance: types [1, 2, 1] give {1=[q0,
        // q2], 2=[q1]}, and each list keeps the input order.
        HashMap<Integer, List<PaperQuestionEntity>> mSplitPaperQuestionMap =  new LinkedHashMap<Integer, List<PaperQuestionEntity>>();
        if(list.size() > 0){
            if(list != null){
                for(int i = 0; i < list.size(); i++){
                    PaperQuestionEntity item = list.get(i);
                    Integer questionType = item.getQuestionType();
                    if(mSplitPaperQuestionMap.containsKey(questionType)){
                        List<PaperQuestionEntity> itemList = mSplitPaperQuestionMap.get(questionType);
                        itemList.add(item);
                    }
                    else {
                        List<PaperQuestionEntity> itemList = new ArrayList<PaperQuestionEntity>();
                        itemList.add(item);
                        mSplitPaperQuestionMap.put(questionType, itemList);
                    }
                }
            }
        }
       
        return mSplitPaperQuestionMap;
    }
    
    /**
     * FragmentStatePagerAdapter calls getItem when it needs a fragment for a position; this
     * adapter serves it from mFragments, creating and caching it on the first request.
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
            // Relies on initParseData having sized mFragments first; the adapter is attached only
            // after that.
            WorkDoBaseFragment fragment = mFragments.get(index);
            PaperQuestionEntity paperQuestionEntity = mPaperQuestionList.get(index);
            
            if (fragment == null) {
                if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()
                        || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                    fragment = ChoiceQuestionParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
                    
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                    fragment = JudgeQuestionParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()) {
                    fragment = BlankFillingParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {
                    fragment = EssayQuestionParseFragment.newInstance(paperQuestionEntity, mCurrentFontSize);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {
                    fragment = CompositeQuestionParseFragment.newInstance(paperQuestionEntity, mIsContainUserAnswer, mCurrentFontSize);
                }
                // Only a built fragment is cached, so a question whose type matches no branch
                // leaves its slot null.
                if (fragment != null) {
                    mFragments.set(index, fragment);
                }
            }
            return fragment;
            
        }
        
    }
}
