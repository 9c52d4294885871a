/*
 * Shows one student's learning report for a classroom on two tabs, a study progress page and a
 * score statistics page, each built from its own inflated layout. A page's data is requested only
 * when onTabChanged sees a tab index different from the last one. The request posts the current
 * user's id and mClassroomId through WisdomHttpUtil, tagged with a request code. The reply arrives
 * in handleMessage, which closes the loading dialog and routes on msg.arg1 to the renderer for
 * that tag. Each renderer fills widgets cached once by initView, showing or hiding sections
 * according to flags and list contents in the reply.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ClassroomActivityListEntity;
import net.ralrivel.project.wisdom.entity.LearnStatusAnalysisEntity;
import net.ralrivel.project.wisdom.entity.ReportClassRoomScoreEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.StudyReportCourseInteractionAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Serves as the tab listener and as the receiver of HTTP replies, so the code that sends a request
 * and the code that renders its reply both live here. They share only mCurrentTab, the classroom
 * id and the cached views.
 */
public class LearnStatusAnalysisActivity extends SubFragmentActivity implements IActivityHandleMessage, TabIndicatorView.OnIndicateChangeListener{

    /**
     * Hosts the two pages; index 0 is the progress page and index 1 the statistics page, following
     * the insertion order used in onCreate.
     */
    private ViewPagerIndicatorView mStudyReportVp;
    /**
     * Root of the progress page, inflated without a parent; initView searches only inside it for
     * the progress widgets.
     */
    private LinearLayout mStudyProgress;
    /**
     * Root of the statistics page; initView resolves every score and activity-row widget inside
     * it.
     */
    private LinearLayout mScoreStatistics;
    /**
     * Read once from the launching intent's "classroomId" extra and sent with both report
     * requests; if the extra is absent, getStringExtra yields null and that null is what goes into
     * the request parameters.
     */
    private String mClassroomId;
    /**
     * Used only as the header title.
     */
    private String mCourseName;
    /**
     * Index of the tab whose data was last requested; starting at -1, which matches no real tab,
     * lets the first change pass the duplicate check in onTabChanged, including a change to tab 0.
     */
    int mCurrentTab = -1;
    
    //课程访问
    private TextView mCourseVisitTv;
    //在线学习
    private TextView mOnlineStudyTv;
    //课程交互
    private TextView mCourseInteractionTv;
    /**
     * Progress-page lists for classroom interaction and online study activities; each gets a new
     * StudyReportCourseInteractionAdapter when its list in the reply is non-empty.
     */
    private ListViewForScrollView mStudyReportCourseInteractionLv;
    private ListViewForScrollView mStudyReportOnlineStudyLv;
    /**
     * Divider and percentage header for the online study list; the progress handler always toggles
     * them together with the list.
     */
    private View mOnlineStudyView;
    private RelativeLayout mOnlineStudyPercentRl;
    private View mCourseInteractionView;
    private RelativeLayout mCourseInteractionPercentRl;
    /**
     * Progress content and its empty-state panel; on a successful reply one of the two is made
     * visible and the other hidden.
     */
    private ScrollView mStudyReportSv;
    private LinearLayout mStudyReportNoDataLl;
    /**
     * Three score TextViews; classRoomScoreHandle fills them from the classroom, term and final
     * scores respectively, or with dashes when the scores are not published.
     */
    private TextView mNormalTimeScoreTv;
    private TextView mFinalScoreTv;
    private TextView mTotalScoreTv;
    private LinearLayout mCourseInteractionNoDataLl;
    /**
     * Shown in place of mOnlineStudyParentLl when the reply says the classroom has no course
     * resources.
     */
    private LinearLayout mOnlineStudyNoDataLl;
    /**
     * Shown in place of the whole statistics scroll view when a successful reply carries no
     * entity.
     */
    private LinearLayout mStudyStatisticsNoDataLl;
    private LinearLayout mCourseInteractionParentLl;
    /**
     * Each assessed activity has a row container, a title TextView for its name and weight, and
     * requirement and completion texts. A row is shown only when the reply's matching state flag
     * equals BooleanEnum.True's value.
     */
    private RelativeLayout mSignInRl;
    private TextView mSignInTv;
    private TextView mSignInRequireTv;
    private TextView mSignInCompleteTv;
    private RelativeLayout mClassDiscussionRl;
    private TextView mClassDiscussionTv;
    private TextView mClassDiscussionRequireTv;
    private TextView mClassDiscussionCompleteTv;
    private RelativeLayout mTeamDiscussionRl;
    private TextView mTeamDiscussionTv;
    private TextView mTeamDiscussionRequireTv;
    private TextView mTeamDiscussionPartInCountTv;
    private TextView mTeamDiscussionCompleteTv;
    private RelativeLayout mExamRl;
    private TextView mExamTv;
    private TextView mExamRequireTv;
    private TextView mExamPartInCountTv;
    private TextView mExamCompleteTv;
    /**
     * Holds the online study rows; hiding it when there is no course version takes all of them off
     * screen at once.
     */
    private LinearLayout mOnlineStudyParentLl;
    private RelativeLayout mVideoRl;
    private TextView mVideoTv;
    private TextView mVideoRequireTv;
    private TextView mVideoCompleteTv;
    private RelativeLayout mEtextRl;
    private TextView mEtextTv;
    private TextView mEtextRequireTv;
    private TextView mEtextCompleteTv;
    private RelativeLayout mWebpageRl;
    private TextView mWebpageTv;
    private TextView mWebpageRequireTv;
    private TextView mWebpageCompleteTv;
    private RelativeLayout mOnlineExamRl;
    private TextView mOnlineExamTv;
    private TextView mOnlineExamRequireTv;
    private TextView mOnlineExamPartInCountTv;
    private TextView mOnlineExamCompleteTv;
    private RelativeLayout mOnlineHomeworkRl;
    private TextView mOnlineHomeworkTv;
    private TextView mOnlineHomeworkRequireTv;
    private TextView mOnlineHomeworkPartInCountTv;
    private TextView mOnlineHomeworkCompleteTv;
    private RelativeLayout mOnlinePracticeRl;
    private TextView mOnlinePracticeTv;
    private TextView mOnlinePracticeRequireTv;
    private TextView mOnlinePracticePartInCountTv;
    private TextView mOnlinePracticeCompleteTv;
    private RelativeLayout mSimulationExamRl;
    private TextView mSimulationExamTv;
    private TextView mSimulationExamRequireTv;
    private TextView mSimulationExamPartInCountTv;
    private TextView mSimulationExamCompleteTv;
    private RelativeLayout mOffLineRl;
    private TextView mOffLineTv;
    private TextView mOffLineRequireTv;
    private TextView mOffLinePartInCountTv;
    private TextView mOffLineCompleteTv;
    private RelativeLayout mDiscussionRl;
    private TextView mDiscussionTv;
    private TextView mDiscussionRequireTv;
    private TextView mDiscussionPartInCountTv;
    private TextView mDiscussionCompleteTv;
    private RelativeLayout mHomeworkRl;
    private TextView mHomeworkTv;
    private TextView mHomeworkRequireTv;
    private TextView mHomeworkPartInCountTv;
    private TextView mHomeworkCompleteTv;
    /**
     * Scroll view of the statistics page; it is swapped with mStudyStatisticsNoDataLl depending on
     * whether the reply carried an entity.
     */
    private ScrollView mStudyStatisticsSv;

    /**
     * Builds both pages before initView runs, because initView searches inside the inflated page
     * roots rather than the activity's content view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_status_analysis);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // classroomId must be read before the first tab change, because the request built in
        // onTabChanged reads it.
        mClassroomId = getIntent().getStringExtra("classroomId");
        mCourseName = getIntent().getStringExtra("courseName");
        setHeaderTitle(mCourseName);
        mStudyReportVp = (ViewPagerIndicatorView) findViewById(R.id.study_report_vp);
        // With a null parent, the page root's own layout_* attributes have no parent to apply to
        // at inflation time.
        mStudyProgress = (LinearLayout) getLayoutInflater().inflate(R.layout.study_report_study_progress, null);
        mScoreStatistics = (LinearLayout) getLayoutInflater().inflate(R.layout.study_report_score_statistics, null);
        // Keys are the tab titles and values the pages; a LinkedHashMap keeps insertion order, so
        // the progress page stays first and maps to index 0 in onTabChanged.
        Map<String, View> tabs = new LinkedHashMap<String, View>();
        tabs.put(getString(R.string.study_progress), mStudyProgress);
        tabs.put(getString(R.string.study_statistics), mScoreStatistics);
        mStudyReportVp.setupLayoutWithTxt(tabs);
        // The listener is attached before page 0 is selected, so any change notification from that
        // selection can reach onTabChanged, the only place where report requests are sent.
        mStudyReportVp.setIndicateChangeListener(this);
        mStudyReportVp.onPageSelected(0);
        // The render handlers dereference the fields initView assigns, so a reply handled before
        // it ran would meet null views.
        initView();
    }

    /**
     * Caches every widget once; each lookup is scoped to the page root the widget belongs to, so
     * an id is resolved only within its own page.
     */
    private void initView() {
      mCourseVisitTv = (TextView) mStudyProgress.findViewById(R.id.course_visit_tv);
      mOnlineStudyTv = (TextView) mStudyProgress.findViewById(R.id.online_study_tv);
      mCourseInteractionTv = (TextView) mStudyProgress.findViewById(R.id.course_interaction_tv);
      mStudyReportCourseInteractionLv = (ListViewForScrollView) mStudyProgress.findViewById(R.id.study_report_course_interaction_lv);
      mStudyReportOnlineStudyLv = (ListViewForScrollView) mStudyProgress.findViewById(R.id.study_report_online_study_lv);
      mOnlineStudyView = (View) mStudyProgress.findViewById(R.id.online_study_view);
      mOnlineStudyPercentRl = (RelativeLayout) mStudyProgress.findViewById(R.id.online_study_percent_rl);
      mCourseInteractionView = (View) mStudyProgress.findViewById(R.id.course_interaction_view);
      mCourseInteractionPercentRl = (RelativeLayout) mStudyProgress.findViewById(R.id.course_interaction_percent_rl);
      mStudyReportSv = (ScrollView) mStudyProgress.findViewById(R.id.study_report_sv);
      mStudyReportNoDataLl = (LinearLayout) mStudyProgress.findViewById(R.id.study_report_no_data_ll);
      
      // From here down, every lookup targets the statistics page.
      mNormalTimeScoreTv = (TextView) mScoreStatistics.findViewById(R.id.normal_time_score_tv);
      mFinalScoreTv = (TextView) mScoreStatistics.findViewById(R.id.final_score_tv);
      mTotalScoreTv = (TextView) mScoreStatistics.findViewById(R.id.total_score_tv);
      mCourseInteractionNoDataLl = (LinearLayout) mScoreStatistics.findViewById(R.id.course_interaction_no_data_ll);
      mOnlineStudyNoDataLl = (LinearLayout) mScoreStatistics.findViewById(R.id.online_study_no_data_ll);
      mStudyStatisticsNoDataLl = (LinearLayout) mScoreStatistics.findViewById(R.id.study_statistics_no_data_ll);
      mCourseInteractionParentLl = (LinearLayout) mScoreStatistics.findViewById(R.id.course_interaction_parent_ll);
      mSignInRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.sign_in_rl);
      mSignInTv = (TextView) mScoreStatistics.findViewById(R.id.sign_in_tv);
      mSignInRequireTv = (TextView) mScoreStatistics.findViewById(R.id.sign_in_require_tv);
      mSignInCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.sign_in_complete_tv);
      mClassDiscussionRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.class_discussion_rl);
      mClassDiscussionTv = (TextView) mScoreStatistics.findViewById(R.id.class_discussion_tv);
      mClassDiscussionRequireTv = (TextView) mScoreStatistics.findViewById(R.id.class_discussion_require_tv);
      mClassDiscussionCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.class_discussion_complete_tv);
      mTeamDiscussionRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.team_discussion_rl);
      mTeamDiscussionTv = (TextView) mScoreStatistics.findViewById(R.id.team_discussion_tv);
      mTeamDiscussionRequireTv = (TextView) mScoreStatistics.findViewById(R.id.team_discussion_require_tv);
      mTeamDiscussionPartInCountTv = (TextView) mScoreStatistics.findViewById(R.id.team_discussion_part_in_count_tv);
      mTeamDiscussionCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.team_discussion_complete_tv);
      mExamRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.exam_rl);
      mExamTv = (TextView) mScoreStatistics.findViewById(R.id.exam_tv);
      mExamRequireTv = (TextView) mScoreStatistics.findViewById(R.id.exam_require_tv);
      mExamPartInCountTv = (TextView) mScoreStatistics.findViewById(R.id.exam_part_in_count_tv);
      mExamCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.exam_complete_tv);
      mOnlineStudyParentLl = (LinearLayout) mScoreStatistics.findViewById(R.id.online_study_parent_ll);
      mVideoRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.video_rl);
      mVideoTv = (TextView) mScoreStatistics.findViewById(R.id.video_tv);
      mVideoRequireTv = (TextView) mScoreStatistics.findViewById(R.id.video_require_tv);
      mVideoCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.video_complete_tv);
      mEtextRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.etext_rl);
      mEtextTv = (TextView) mScoreStatistics.findViewById(R.id.etext_tv);
      mEtextRequireTv = (TextView) mScoreStatistics.findViewById(R.id.etext_require_tv);
      mEtextCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.etext_complete_tv);
      mWebpageRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.webpage_rl);
      mWebpageTv = (TextView) mScoreStatistics.findViewById(R.id.webpage_tv);
      mWebpageRequireTv = (TextView) mScoreStatistics.findViewById(R.id.webpage_require_tv);
      mWebpageCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.webpage_complete_tv);
      mOnlineExamRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.online_exam_rl);
      mOnlineExamTv = (TextView) mScoreStatistics.findViewById(R.id.online_exam_tv);
      mOnlineExamRequireTv = (TextView) mScoreStatistics.findViewById(R.id.online_exam_require_tv);
      mOnlineExamPartInCountTv = (TextView) mScoreStatistics.findViewById(R.id.online_exam_part_in_count_tv);
      mOnlineExamCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.online_exam_complete_tv);
      mOnlineHomeworkRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.online_homework_rl);
      mOnlineHomeworkTv = (TextView) mScoreStatistics.findViewById(R.id.online_homework_tv);
      mOnlineHomeworkRequireTv = (TextView) mScoreStatistics.findViewById(R.id.online_homework_require_tv);
      mOnlineHomeworkPartInCountTv = (TextView) mScoreStatistics.findViewById(R.id.online_homework_part_in_count_tv);
      mOnlineHomeworkCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.online_homework_complete_tv);
      mOnlinePracticeRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.online_practice_rl);
      mOnlinePracticeTv = (TextView) mScoreStatistics.findViewById(R.id.online_practice_tv);
      mOnlinePracticeRequireTv = (TextView) mScoreStatistics.findViewById(R.id.online_practice_require_tv);
      mOnlinePracticePartInCountTv = (TextView) mScoreStatistics.findViewById(R.id.online_practice_part_in_count_tv);
      mOnlinePracticeCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.online_practice_complete_tv);
      mSimulationExamRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.simulation_exam_rl);
      mSimulationExamTv = (TextView) mScoreStatistics.findViewById(R.id.simulation_exam_tv);
      mSimulationExamRequireTv = (TextView) mScoreStatistics.findViewById(R.id.simulation_exam_require_tv);
      mSimulationExamPartInCountTv = (TextView) mScoreStatistics.findViewById(R.id.simulation_exam_part_in_count_tv);
      mSimulationExamCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.simulation_exam_complete_tv);
      mOffLineRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.off_line_rl);
      mOffLineTv = (TextView) mScoreStatistics.findViewById(R.id.off_line_tv);
      mOffLineRequireTv = (TextView) mScoreStatistics.findViewById(R.id.off_line_require_tv);
      mOffLinePartInCountTv = (TextView) mScoreStatistics.findViewById(R.id.off_line_part_in_count_tv);
      mOffLineCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.off_line_complete_tv);
      mDiscussionRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.discussion_rl);
      mDiscussionTv = (TextView) mScoreStatistics.findViewById(R.id.discussion_tv);
      mDiscussionRequireTv = (TextView) mScoreStatistics.findViewById(R.id.discussion_require_tv);
      mDiscussionPartInCountTv = (TextView) mScoreStatistics.findViewById(R.id.discussion_part_in_count_tv);
      mDiscussionCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.discussion_complete_tv);
      mHomeworkRl = (RelativeLayout) mScoreStatistics.findViewById(R.id.homework_rl);
      mHomeworkTv = (TextView) mScoreStatistics.findViewById(R.id.homework_tv);
      mHomeworkRequireTv = (TextView) mScoreStatistics.findViewById(R.id.homework_require_tv);
      mHomeworkPartInCountTv = (TextView) mScoreStatistics.findViewById(R.id.homework_part_in_count_tv);
      mHomeworkCompleteTv = (TextView) mScoreStatistics.findViewById(R.id.homework_complete_tv);
      mStudyStatisticsSv = (ScrollView) mScoreStatistics.findViewById(R.id.study_statistics_sv);
    }

    /**初始化数据  学习进度**/
    private void initDataStudyProgress() {
        // The reply to this request carries Vars.REPORT_CLASSROOM_INDEX_REQUEST in msg.arg1, which handleMessage dispatches on.
        // The loading dialog is shown after sending and closed by the next reply handled.
        Map<String, String> params = new HashMap<String, String>();
        // The student id comes from the current user held by the inherited userManager; together
        // with classroomId these two keys make up the whole parameter map.
        params.put("studentId", userManager.getCurrentUser().getUserId());
        params.put("classroomId", mClassroomId);
        //1.0版本
        WisdomHttpUtil.sendAsyncPostRequest(Urls.REPORT_CLASSROOM_INDEX_URI,
                                            "1.0",
                                            params,
                                            getActivityHandler(this),
                                            Vars.REPORT_CLASSROOM_INDEX_REQUEST,
                                            LearnStatusAnalysisEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(LearnStatusAnalysisActivity.this);
    }
    
    /**初始化数据  成绩统计**/
    private void initDataClassRoomScore() {
        // Uses the same two parameters as the progress request; only the URI, the request tag and
        // the reply entity class differ, and the reply is routed to classRoomScoreHandle.
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", userManager.getCurrentUser().getUserId());
        params.put("classroomId", mClassroomId);
        //1.0版本
        WisdomHttpUtil.sendAsyncPostRequest(Urls.REPORT_CLASSROOM_SCORE_URI,
                                            "1.0",
                                            params,
                                            getActivityHandler(this),
                                            Vars.REPORT_CLASSROOM_SCORE_REQUEST,
                                            ReportClassRoomScoreEntity.class);
        // The dialog opens after the request is queued; handleMessage closes it on whichever reply
        // it handles next, whatever that reply's tag.
        LoadingProgressDialog.showLoadingProgressDialog(LearnStatusAnalysisActivity.this);
    }

    /**报告首页（学习进度）处理**/
    private void reportClassroomIndexHandle(Message msg) {
        // A non-zero arg2 marks a failed request; msg.obj is then an error text, shown in a toast
        // on the application context. The progress views are left as they were, so earlier content
        // or the layout's initial state stays visible.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(),
                           errorMessage,
                           Toast.LENGTH_SHORT).show();
        } else {
            // Everything after the error check sits in one try. A wrong obj type, a missing
            // resource or any throw while rendering is printed, and the remaining sections are
            // skipped, leaving the page partly filled.
            try {
                LearnStatusAnalysisEntity learnStatusAnalysisEntity = (LearnStatusAnalysisEntity) msg.obj;
                // A null entity means there is no report: the scroll view is swapped for the empty
                // panel and nothing else is updated.
                if (learnStatusAnalysisEntity == null) {
                    mStudyReportSv.setVisibility(View.GONE);
                    mStudyReportNoDataLl.setVisibility(View.VISIBLE);
                    return;
                } else {
                    mStudyReportSv.setVisibility(View.VISIBLE);
                    mStudyReportNoDataLl.setVisibility(View.GONE);
                }
                //课程访问数
                String courseVisitCountStr = String.format(getString(R.string.course_visit_count), learnStatusAnalysisEntity.getVisitNum());
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(courseVisitCountStr);
                // Colors the leading digits of the visit count, so the format string must start
                // with the number. The span length is the decimal width of the value; for example,
                // a visit count of 125 colors characters 0 up to 3.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_fd4920)),
                                               0, 
                                               String.valueOf(learnStatusAnalysisEntity.getVisitNum()).length(),
                                               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCourseVisitTv.setText(spannableStringBuilder);
                
                //在线学习
                String onlineStudyNumStr = String.format(getString(R.string.online_study_num), 
                                                         learnStatusAnalysisEntity.getCourseActivityAttendNum(), 
                                                         learnStatusAnalysisEntity.getCourseActivityNum());
                spannableStringBuilder = new SpannableStringBuilder(onlineStudyNumStr);
                // The colored prefix covers the attended count, one separating character and the
                // total; for example, attended 7 of 12 gives 1 + 2 + 1 = 4 characters. This
                // depends on the format putting both numbers first with exactly one character
                // between them.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_fd4920)),
                                               0, 
                                               String.valueOf(learnStatusAnalysisEntity.getCourseActivityAttendNum()).length() + String.valueOf(learnStatusAnalysisEntity.getCourseActivityNum()).length() + 1,
                                               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mOnlineStudyTv.setText(spannableStringBuilder);
                
                //课程交互
                String courseInteractionNumStr = String.format(getString(R.string.online_study_num), 
                                                               learnStatusAnalysisEntity.getInteractionAttendNum(), 
                                                               learnStatusAnalysisEntity.getInteractionNum());
                // Built from the same online_study_num format as the online study line, so its
                // colored prefix uses the same attended, separator and total arithmetic, applied
                // to the interaction counts.
                spannableStringBuilder = new SpannableStringBuilder(courseInteractionNumStr);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_fd4920)),
                                               0, 
                                               String.valueOf(learnStatusAnalysisEntity.getInteractionAttendNum()).length() + String.valueOf(learnStatusAnalysisEntity.getInteractionNum()).length() + 1,
                                               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCourseInteractionTv.setText(spannableStringBuilder);
                
                // Course version activities feed the online study list; the per-key totals and
                // attended counts go to the adapter as two maps keyed by Integer.
                List<ClassroomActivityListEntity> courseOnlineStudyEntityList = learnStatusAnalysisEntity.getCourseVersionActivityList();
                Map<Integer, Integer> onlineStudyActivityNumMap = learnStatusAnalysisEntity.getCourseActivityNumMap();
                Map<Integer, Integer> onlineStudyActivityAttendNumMap = learnStatusAnalysisEntity.getCourseActivityAttendNumMap();
                // A null or empty list hides the list together with its divider and percentage
                // header, and the two maps are then not used.
                if (courseOnlineStudyEntityList == null || courseOnlineStudyEntityList.isEmpty()) {
                    mStudyReportOnlineStudyLv.setVisibility(View.GONE);
                    mOnlineStudyView.setVisibility(View.GONE);
                    mOnlineStudyPercentRl.setVisibility(View.GONE);
                } else {
                    mStudyReportOnlineStudyLv.setVisibility(View.VISIBLE);
                    mOnlineStudyView.setVisibility(View.VISIBLE);
                    mOnlineStudyPercentRl.setVisibility(View.VISIBLE);
                    StudyReportCourseInteractionAdapter onlineStudyAdapter = new StudyReportCourseInteractionAdapter(LearnStatusAnalysisActivity.this, 
                                                                                                                     courseOnlineStudyEntityList, 
                                                                                                                     onlineStudyActivityNumMap, 
                                                                                                                     onlineStudyActivityAttendNumMap);
                    // A new adapter is built on every successful reply, so each refetch triggered
                    // from onTabChanged replaces the previous rows completely.
                    mStudyReportOnlineStudyLv.setAdapter(onlineStudyAdapter);
                }
                
                // Classroom activities feed the interaction list through the same adapter class,
                // using the interaction total and attended maps.
                List<ClassroomActivityListEntity> courseInteractionEntityList = learnStatusAnalysisEntity.getClassroomActivityList();
                Map<Integer, Integer> interactionNumMap = learnStatusAnalysisEntity.getInteractionNumMap();
                Map<Integer, Integer> interactionAttendNumMap = learnStatusAnalysisEntity.getInteractionAttendNumMap();
                // Applies the same null-or-empty rule as the online study list to the interaction
                // list, its divider and its header.
                if (courseInteractionEntityList == null || courseInteractionEntityList.isEmpty()) {
                    mStudyReportCourseInteractionLv.setVisibility(View.GONE);
                    mCourseInteractionView.setVisibility(View.GONE);
                    mCourseInteractionPercentRl.setVisibility(View.GONE);
                } else {
                    mStudyReportCourseInteractionLv.setVisibility(View.VISIBLE);
                    mCourseInteractionView.setVisibility(View.VISIBLE);
                    mCourseInteractionPercentRl.setVisibility(View.VISIBLE);
                    StudyReportCourseInteractionAdapter courseInteractionAdapter = new StudyReportCourseInteractionAdapter(LearnStatusAnalysisActivity.this, 
                                                                                                                           courseInteractionEntityList, 
                                                                                                                           interactionNumMap, 
                                                                                                                           interactionAttendNumMap);
                    mStudyReportCourseInteractionLv.setAdapter(courseInteractionAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**课堂成绩报告处理**/
    private void classRoomScoreHandle(Message msg) {
        // Uses the same error convention as the progress handler, but this method has no try
        // block, so an exception while rendering propagates to the caller of handleMessage.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(),
                           errorMessage,
                           Toast.LENGTH_SHORT).show();
        } else {
            ReportClassRoomScoreEntity reportClassRoomScoreEntity = (ReportClassRoomScoreEntity) msg.obj;
            // A null entity hides the whole statistics scroll view and returns, leaving the score
            // texts and rows untouched.
            if (reportClassRoomScoreEntity == null) {
                mStudyStatisticsSv.setVisibility(View.GONE);
                mStudyStatisticsNoDataLl.setVisibility(View.VISIBLE);
                return;
            } else {
                mStudyStatisticsSv.setVisibility(View.VISIBLE);
                mStudyStatisticsNoDataLl.setVisibility(View.GONE);
            }
            //是否发布成绩
            if (reportClassRoomScoreEntity.getPublished() == BooleanEnum.True.getValue()) {
                // Scores appear only when the published flag equals BooleanEnum.True's value; any
                // other value falls to the dash branch, not only False's. The mapping is: the
                // normal-time view gets the classroom score, the final view the term score and the
                // total view the final score. Each string passes through setTextColor, which
                // recolors its last character.
                String normalTimeScore = String.format(getString(R.string.study_report_score), reportClassRoomScoreEntity.getClassroomScore());
                String finalScore = String.format(getString(R.string.study_report_score), reportClassRoomScoreEntity.getTermScore());
                String totalScore = String.format(getString(R.string.study_report_score), reportClassRoomScoreEntity.getFinalScore());
                mNormalTimeScoreTv.setText(setTextColor(normalTimeScore));
                mFinalScoreTv.setText(setTextColor(finalScore));
                mTotalScoreTv.setText(setTextColor(totalScore));
            } else {
                // The dashes replace all three values, so an unpublished report never shows a
                // partial set of scores.
                mNormalTimeScoreTv.setText("——");
                mFinalScoreTv.setText("——");
                mTotalScoreTv.setText("——");
            }
            
            //签到
            if (reportClassRoomScoreEntity.getClassRollcallState() == BooleanEnum.True.getValue()) {
                // Every activity block below follows one pattern. If its state flag equals True's
                // value, the row is shown and titled with the name plus " (rate%)"; for example,
                // rate 30 appends " (30%)". Otherwise the row is hidden, and its texts keep
                // whatever they held before.
                mSignInRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getClassRollcallRate() + "%)";
                mSignInTv.setText(reportClassRoomScoreEntity.getClassRollcallName() + score);
                // The requirement text receives the absence, leave and late deductions, in that
                // argument order.
                mSignInRequireTv.setText(String.format(getString(R.string.sign_in_require), 
                                                       reportClassRoomScoreEntity.getClassRollcallAbsenceDeduction(), 
                                                       reportClassRoomScoreEntity.getClassRollcallLeaveDeduction(),
                                                       reportClassRoomScoreEntity.getClassRollcallLaterDeduction()));
                // The attended figure is present plus late, and the total adds present, absent,
                // late and leave. For example, 8 present, 2 late, 1 absent and 1 on leave give 10
                // and 12.
                mSignInCompleteTv.setText(String.format(getString(R.string.sign_in_attend_and_total_count), 
                                                        (reportClassRoomScoreEntity.getClassRollcallAttendNum() + reportClassRoomScoreEntity.getClassRollcallLaterNum()), 
                                                        (reportClassRoomScoreEntity.getClassRollcallAttendNum() + reportClassRoomScoreEntity.getClassRollcallAbsenceNum() + reportClassRoomScoreEntity.getClassRollcallLaterNum() + reportClassRoomScoreEntity.getClassRollcallLeaveNum())));
            } else {
                mSignInRl.setVisibility(View.GONE);
            }
            
            //班级讨论
            if (reportClassRoomScoreEntity.getClassDiscussState() == BooleanEnum.True.getValue()) {
                mClassDiscussionRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getClassDiscussRate() + "%)";
                mClassDiscussionTv.setText(reportClassRoomScoreEntity.getClassDiscussName() + score);
                // Class discussion shows the required count in its requirement text and the count
                // taken part in its completion text.
                mClassDiscussionRequireTv.setText(String.format(getString(R.string.discussion_required), reportClassRoomScoreEntity.getClassDiscussRequiredNum()));
                mClassDiscussionCompleteTv.setText(String.format(getString(R.string.part_in_count), reportClassRoomScoreEntity.getClassDiscussNum()));
            } else {
                mClassDiscussionRl.setVisibility(View.GONE);
            }
            
            //小组协作
            if (reportClassRoomScoreEntity.getClassTeamDiscussState() == BooleanEnum.True.getValue()) {
                mTeamDiscussionRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getClassTeamDiscussRate() + "%)";
                mTeamDiscussionTv.setText(reportClassRoomScoreEntity.getClassTeamDiscussName() + score);
                // For this row only the completion text is filled, with the average score.
                mTeamDiscussionCompleteTv.setText(String.format(getString(R.string.average_score), reportClassRoomScoreEntity.getClassTeamDiscussAvgScore()));
            } else {
                mTeamDiscussionRl.setVisibility(View.GONE);
            }
            
            //课堂测验
            if (reportClassRoomScoreEntity.getClassExamState() == BooleanEnum.True.getValue()) {
                mExamRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getClassExamRate() + "%)";
                mExamTv.setText(reportClassRoomScoreEntity.getClassExamName() + score);
                // The exam completion text is concatenated from a fixed prefix, the average rate
                // and a percent sign, rather than formatted from a string resource.
                mExamCompleteTv.setText("平均正确率" + reportClassRoomScoreEntity.getClassExamAvgRate() + "%");
            } else {
                mExamRl.setVisibility(View.GONE);
            }
            
            //是否有课程资源
            if (reportClassRoomScoreEntity.getHasCourseVersion() == BooleanEnum.False.getValue()) {
                // The course-resource flag gates every row after this point. When it equals
                // False's value, the online study container is hidden, its empty panel shown and
                // the method returns, so the rows below are not refreshed. Any other value
                // continues.
                mOnlineStudyParentLl.setVisibility(View.GONE);
                mOnlineStudyNoDataLl.setVisibility(View.VISIBLE);
                return;
            } else {
                mOnlineStudyParentLl.setVisibility(View.VISIBLE);
                mOnlineStudyNoDataLl.setVisibility(View.GONE);
            }
            //视频
            if (reportClassRoomScoreEntity.getVideoState() == BooleanEnum.True.getValue()) {
                mVideoRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getVideoRate() + "%)";
                mVideoTv.setText(reportClassRoomScoreEntity.getVideoName() + score);
                // The required watch time is formatted as received.
                mVideoRequireTv.setText(String.format(getString(R.string.required_watch_time), reportClassRoomScoreEntity.getVideoRequiredLength()));
                // The watched length is divided by 60 before formatting; for example, 3600 becomes
                // 60.
                mVideoCompleteTv.setText(String.format(getString(R.string.already_watch_time), reportClassRoomScoreEntity.getVideoLength() / 60));
            } else {
                mVideoRl.setVisibility(View.GONE);
            }
            
            //Etext
            if (reportClassRoomScoreEntity.getEtextState() == BooleanEnum.True.getValue()) {
                mEtextRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getEtextRate() + "%)";
                mEtextTv.setText(reportClassRoomScoreEntity.getEtextName() + score);
                // E-text uses counts rather than durations, so neither value is scaled.
                mEtextRequireTv.setText(String.format(getString(R.string.required_study_count), reportClassRoomScoreEntity.getEtextRequiredNum()));
                mEtextCompleteTv.setText(String.format(getString(R.string.already_study_count), reportClassRoomScoreEntity.getEtextNum()));
            } else {
                mEtextRl.setVisibility(View.GONE);
            }
            
            //网页
            if (reportClassRoomScoreEntity.getWebpageState() == BooleanEnum.True.getValue()) {
                mWebpageRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getWebpageRate() + "%)";
                mWebpageTv.setText(reportClassRoomScoreEntity.getWebpageName() + score);
                // As with video, the required time is passed as received.
                mWebpageRequireTv.setText(String.format(getString(R.string.required_study_time), reportClassRoomScoreEntity.getWebpageRequiredLength()));
                // The studied length is divided by 60 before formatting, the same as the watched
                // video length.
                mWebpageCompleteTv.setText(String.format(getString(R.string.already_study_time), reportClassRoomScoreEntity.getWebpageLength() / 60));
            } else {
                mWebpageRl.setVisibility(View.GONE);
            }
            
            //在线考试
            if (reportClassRoomScoreEntity.getExam1State() == BooleanEnum.True.getValue()) {
                // The Exam1 to Exam4 blocks differ only in their getters and views; each fills
                // just the completion text, with the average_score string.
                mOnlineExamRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getExam1Rate() + "%)";
                mOnlineExamTv.setText(reportClassRoomScoreEntity.getExam1Name() + score);
                mOnlineExamCompleteTv.setText(String.format(getString(R.string.average_score), reportClassRoomScoreEntity.getExam1AvgScore()));
            } else {
                mOnlineExamRl.setVisibility(View.GONE);
            }
            
            //在线作业
            if (reportClassRoomScoreEntity.getExam2State() == BooleanEnum.True.getValue()) {
                mOnlineHomeworkRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getExam2Rate() + "%)";
                mOnlineHomeworkTv.setText(reportClassRoomScoreEntity.getExam2Name() + score);
                mOnlineHomeworkCompleteTv.setText(String.format(getString(R.string.average_score), reportClassRoomScoreEntity.getExam2AvgScore()));
            } else {
                mOnlineHomeworkRl.setVisibility(View.GONE);
            }
            
            //课后练习
            if (reportClassRoomScoreEntity.getExam3State() == BooleanEnum.True.getValue()) {
                mOnlinePracticeRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getExam3Rate() + "%)";
                mOnlinePracticeTv.setText(reportClassRoomScoreEntity.getExam3Name() + score);
                mOnlinePracticeCompleteTv.setText(String.format(getString(R.string.average_score), reportClassRoomScoreEntity.getExam3AvgScore()));
            } else {
                mOnlinePracticeRl.setVisibility(View.GONE);
            }
            
            //模拟考试
            if (reportClassRoomScoreEntity.getExam4State() == BooleanEnum.True.getValue()) {
                mSimulationExamRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getExam4Rate() + "%)";
                mSimulationExamTv.setText(reportClassRoomScoreEntity.getExam4Name() + score);
                mSimulationExamCompleteTv.setText(String.format(getString(R.string.average_score), reportClassRoomScoreEntity.getExam4AvgScore()));
            } else {
                mSimulationExamRl.setVisibility(View.GONE);
            }
            
            //线下
            if (reportClassRoomScoreEntity.getOfflineState() == BooleanEnum.True.getValue()) {
                // The offline row follows the same average-score pattern as the exam rows.
                mOffLineRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getOfflineRate() + "%)";
                mOffLineTv.setText(reportClassRoomScoreEntity.getOfflineName() + score);
                mOffLineCompleteTv.setText(String.format(getString(R.string.average_score), reportClassRoomScoreEntity.getOfflineAvgScore()));
            } else {
                mOffLineRl.setVisibility(View.GONE);
            }
            
            //讨论
            if (reportClassRoomScoreEntity.getDiscussState() == BooleanEnum.True.getValue()) {
                // Discussion fills the requirement text from effective_paste_speak with the
                // required number, and the completion text from effective_paste with the achieved
                // number.
                mDiscussionRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getDiscussRate() + "%)";
                mDiscussionTv.setText(reportClassRoomScoreEntity.getDiscussName() + score);
                mDiscussionRequireTv.setText(String.format(getString(R.string.effective_paste_speak), reportClassRoomScoreEntity.getDiscussRequiredNum()));
                mDiscussionCompleteTv.setText(String.format(getString(R.string.effective_paste), reportClassRoomScoreEntity.getDiscussNum()));
            } else {
                mDiscussionRl.setVisibility(View.GONE);
            }
            
            //家庭作业
            if (reportClassRoomScoreEntity.getHomeworkState() == BooleanEnum.True.getValue()) {
                // Homework, the last block, follows the average-score pattern; when the
                // course-resource check returned early, this row is never reached.
                mHomeworkRl.setVisibility(View.VISIBLE);
                String score = " (" + reportClassRoomScoreEntity.getHomeworkRate() + "%)";
                mHomeworkTv.setText(reportClassRoomScoreEntity.getHomeworkName() + score);
                mHomeworkCompleteTv.setText(String.format(getString(R.string.average_score), reportClassRoomScoreEntity.getHomeworkAvgScore()));
            } else {
                mHomeworkRl.setVisibility(View.GONE);
            }
        }
    }
    
    /**设置成绩颜色**/
    private SpannableStringBuilder setTextColor(String scoreStr){
        // Colors only the final character of scoreStr with gray_333333; for example, a 5-character
        // string gets a span from 4 to 5. An empty string would give a start of -1, which
        // SpannableStringBuilder rejects with an exception, so callers must pass non-empty text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(scoreStr);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_333333)),
                                       scoreStr.length() - 1, 
                                       scoreStr.length(),
                                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Runs for every reply sent through this activity's handler. The dialog is cancelled before
     * dispatch, so it also closes for an unknown tag or for a handler that throws.
     */
    @Override
    public void handleMessage(Message msg, Activity activity) {
        LoadingProgressDialog.cancelLoadingDialog();
        // The request tag travels in arg1, while arg2 carries the error flag that each handler
        // reads.
        int what = msg.arg1;
        switch (what) {
            case Vars.REPORT_CLASSROOM_INDEX_REQUEST:    //首页（学习进度）
                reportClassroomIndexHandle(msg);
                break;
            case Vars.REPORT_CLASSROOM_SCORE_REQUEST:    //成绩统计
                classRoomScoreHandle(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Called with the new tab index. Repeating the current index sends nothing, while each real
     * switch sends a fresh request. For example, selecting 0, then 1, then 0 again sends three
     * requests, while selecting 0 twice in a row sends one.
     */
    @Override
    public void onTabChanged(int tabIndex) {
        if (mCurrentTab == tabIndex) return;
        mCurrentTab = tabIndex;
        // Only indexes 0 and 1 exist, because onCreate registers two pages; any other index is
        // still recorded in mCurrentTab but requests nothing.
        switch (tabIndex) {
            case 0: //学习进度
                initDataStudyProgress();
                break;
            case 1: //成绩统计
                initDataClassRoomScore();
                break;
        }
        
    }
}
