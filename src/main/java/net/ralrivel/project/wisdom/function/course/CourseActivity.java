/*
 * Shows one course as up to three tabs: the classroom's current activities, its history by date,
 * and the course introduction. The "currentCourseTag" extra picks which tabs exist, and selecting
 * a tab sends an async POST whose result comes back to the shared handler, keyed by request code
 * in msg.arg1. After each current-activity response the activity binds CourseDataService with the
 * record id, index and removed count it received. Broadcasts from that service are merged into the
 * front of the displayed list, and QuestionDataService updates the names on a visible question.
 * The scan button leads to a sign-in request, and a confirmed sign-in reloads the current
 * activities.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.loop.date.DatePickerPopWin;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.WrapContentLinearLayoutManager;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.HandlerResultCodeEnum;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.entity.ClassHistoryListEntity;
import net.ralrivel.project.wisdom.entity.ClassIntroduceEntity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.CurrentListActionEntity;
import net.ralrivel.project.wisdom.entity.InteractionDtoEntity;
import net.ralrivel.project.wisdom.entity.QuestionUsersEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.ClassActivityAdapter;
import net.ralrivel.project.wisdom.function.course.adapter.ClassIntroduceAdapter;
import net.ralrivel.project.wisdom.function.course.adapter.CourseClassHistoryDetailsAdapter;
import net.ralrivel.project.wisdom.function.scan.CaptureScanActivity;
import net.ralrivel.project.wisdom.function.study.ExamGuideActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.service.CourseDataService;
import net.ralrivel.project.wisdom.service.QuestionDataService;
import net.ralrivel.project.wisdom.utils.OpenFilesUtil;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 课程类
 */
public class CourseActivity extends SubFragmentActivity implements
		TabIndicatorView.OnIndicateChangeListener {

	/**
	 * Request code for SignInSuccessActivity; a RESULT_OK reply carrying signIn == 1 reloads the
	 * current activity list.
	 */
	public static final int SIGN_IN = 1;
	/**
	 * Request code for the scanner screen; its reply must carry the scanned text under
	 * "returnResult".
	 */
	public static final int SIGN_IN_SUCCESS = 145;
	
	private ImageButton mCourseBackBtn;
	private ImageButton mScanBtn;
	private ImageView mCourseImgIv;
	private TextView mCourseNameTv;
	private TextView mTeacherNameTv;
	private ViewPagerIndicatorView mViewPagerIndicatorView;

	private LinearLayout mClassActivityLlTab;
	private LinearLayout mClassActivityNoDataLl;
	private RecyclerView mClassActivityRv;
	/**
	 * Classroom id from the "classroomId" extra, sent with the current-list, history and sign-in
	 * requests.
	 */
	private String mClassRoomId;
	/**
	 * Record id, index and removed count are copied from the latest current-list response and
	 * handed to CourseDataService.loadCourseData when the service connects.
	 */
	private String mClassroomRecordId;
	private int mIndex;
	private int mRemovedCount;
	/**
	 * Latest current-list response; its interaction list is the same object the activity adapter
	 * displays, so merges in isRefreshed only need notifyDataSetChanged.
	 */
	private CurrentListActionEntity mCurrentListActionResult;
	private ClassActivityAdapter mActivityAdapter;
	/**
	 * True only while isRefreshed mutates the shared list; the touch listener on the activity list
	 * swallows touches during that window.
	 */
	private boolean mIsRefreshing;

	private LinearLayout mCourseIntroduceLlTab;
	private String mCourseId;
	private String mTeacherName;
	private String mCourseName;

	private RecyclerView mClassIntroduceRv;
	private ClassIntroduceAdapter mClassIntroduceAdapter;
	/**
	 * Built on the first introduction response only; later responses update the summary text but
	 * leave this list's single entry unchanged.
	 */
	private List<ClassIntroduceEntity> mIntroduceList;
	private TextView tv_course_introduce_summary;
	private ScrollView mClassIntroduceSv;

	private LinearLayout mClassHistoryLlTab;
	private LinearLayout mCourseHistoryNoDataLl;
	private ImageButton mDateFilterBtn;
	private TextView mCourseClassHistoryTimeTv;
	/**
	 * Date string sent as "date" in the history request; reset to today on tab selection and
	 * replaced by the picker's text after a pick.
	 */
	private String mDate;
	private CustomRecyclerView mClassHistoryRv;
	/**
	 * Rebuilt from scratch on every successful history response.
	 */
	private List<InteractionDtoEntity> courseHistoryList;
	private CourseClassHistoryDetailsAdapter mClassHistoryDetailsAdapter;

	private CourseDataService mCourseDataService;
	private CourseDataReceiver mCourseDataReceiver;

	private QuestionDataService mQuestionDataService;
	private QuestionDataReceiver mQuestionDataReceiver;

	/**
	 * 1 gives three tabs (activities, history, introduction), 2 gives two (history, introduction);
	 * any other value adds no tabs and onTabChanged loads nothing.
	 */
	private int mCurrentCourseTag;
	/**
	 * Id of the visible question interaction and how many names it already lists; both go to
	 * QuestionDataService.
	 */
	private String mInteractionId;
	private int mCurrentCount;

	/**
	 * Binding is requested after each current-list response; once connected, loading starts with
	 * the record id, index and removed count from that response.
	 */
	private ServiceConnection courseServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			CourseDataService.CourseBinder courseBinder = (CourseDataService.CourseBinder) service;
			mCourseDataService = courseBinder.getService();
			if (mCourseDataService != null) {
				mCourseDataService.loadCourseData(mClassroomRecordId, mIndex,
						mRemovedCount);
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared on disconnect so onDestroy does not try to unbind a dead service.
			mCourseDataService = null;
		}
	};

	/**
	 * Bound from isOpenQuestion when the first current item is a visible question; once connected,
	 * loading starts with the stored interaction id and name count.
	 */
	private ServiceConnection questionServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			QuestionDataService.QuestionBinder binder = (QuestionDataService.QuestionBinder) service;
			mQuestionDataService = binder.getService();
			if (mQuestionDataService != null) {
				mQuestionDataService.loadQuestionData(mInteractionId,
						mCurrentCount);
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mQuestionDataService = null;
		}
	};

	private Handler handler = new Handler() {

		// Every request sent with this handler reports here: arg1 is the request code, a nonzero
		// arg2 means failure with the error text in obj, otherwise obj holds the parsed result and
		// what holds the status code.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			// 课程介绍
			case Vars.COURSE_DETAIL_REQUREST:
				// Course introduction response; the loading dialog opened by initIntroduceData is
				// closed first so an error toast is not hidden behind it.
				LoadingProgressDialog.cancelLoadingDialog();
				if (msg.arg2 != 0) {
					String errorMsg = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), errorMsg,
							Toast.LENGTH_SHORT).show();
					return;
				}
				ClassIntroduceEntity courseIntroduceResult = (ClassIntroduceEntity) msg.obj;
				if (courseIntroduceResult == null) {
					return;
				}
				// Only a null list gets the result added, so a second response keeps the first
				// entity in the list.
				if (mIntroduceList == null) {
					mIntroduceList = new ArrayList<ClassIntroduceEntity>();
					mIntroduceList.add(courseIntroduceResult);
				}
				tv_course_introduce_summary.setText(courseIntroduceResult.getDescription());
				
				mClassIntroduceAdapter = new ClassIntroduceAdapter(
						CourseActivity.this, mIntroduceList);
				mClassIntroduceRv.setAdapter(mClassIntroduceAdapter);
				// Posted so the scroll to top runs after the new adapter content has been laid
				// out, not before.
				mClassIntroduceSv.post(new Runnable() {
					
					@Override
					public void run() {
						//ScrollView显示到最顶部
						mClassIntroduceSv.fullScroll(ScrollView.FOCUS_UP);
					}
				});
				break;
			// 当前课堂列表活动
			case Vars.INTERACTION_CURRENT_LIST_ACTION_REQUREST:
				// Current activity list response; failure and empty results show the no-data view
				// in place of the list.
				LoadingProgressDialog.cancelLoadingDialog();
				if (msg.arg2 != 0) {
					String errorMsg = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), errorMsg,
							Toast.LENGTH_SHORT).show();
					mClassActivityNoDataLl.setVisibility(View.VISIBLE);
					mClassActivityRv.setVisibility(View.GONE);
					return;
				}
				// msg.what is parsed as a status code; if parsing yields null, neither branch runs
				// but the service is still bound below.
				HandlerResultCodeEnum drce = HandlerResultCodeEnum.parse(String
						.valueOf(msg.what));
				if (drce != null) {
					if (drce.getDetailCode().equals(
							HandlerResultCodeEnum.DETAIL_SUCCESS
									.getDetailCode())) {
						mCurrentListActionResult = (CurrentListActionEntity) msg.obj;
						if (mCurrentListActionResult == null) {
							mClassActivityNoDataLl.setVisibility(View.VISIBLE);
							mClassActivityRv.setVisibility(View.GONE);
							return;
						}
						mClassroomRecordId = mCurrentListActionResult
								.getClassroomRecordId();
						mIndex = mCurrentListActionResult.getIndex();
						mRemovedCount = mCurrentListActionResult
								.getRemovedCount();
						// A null list is replaced with an empty one so bindAdapter and later
						// merges in isRefreshed always have a list object to share.
						if (mCurrentListActionResult.getInteractionList() == null) {
							mCurrentListActionResult
									.setInteractionList(new ArrayList<InteractionDtoEntity>());
						}
						if (mCurrentListActionResult.getInteractionList()
								.isEmpty()) {
							mClassActivityNoDataLl.setVisibility(View.VISIBLE);
							mClassActivityRv.setVisibility(View.GONE);
						} else {
							mClassActivityNoDataLl.setVisibility(View.GONE);
							mClassActivityRv.setVisibility(View.VISIBLE);
						}

						// A new adapter is made per response, wrapping the response's own list.
						bindAdapter();
					} else {
						mClassActivityNoDataLl.setVisibility(View.VISIBLE);
						mClassActivityRv.setVisibility(View.GONE);
						Toast.makeText(CourseActivity.this, drce.getLabel(),
								Toast.LENGTH_SHORT).show();
					}
				}
				// Reached after any response that was not an error or a null result, including a
				// non-success status, so the background loading starts from the values just
				// stored.
				Intent intent = new Intent(CourseActivity.this,
						CourseDataService.class);
				bindService(intent, courseServiceConnection,
						Context.BIND_AUTO_CREATE);

				break;

			// 课堂历史列表活动
			case Vars.INTERACTION_HISTORY_LISTHISTORYACTION_REQUEST:
				// History response; items are flattened across all returned entries before
				// display.
				LoadingProgressDialog.cancelLoadingDialog();
				if (msg.arg2 != 0) {
					String errorMsg = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), errorMsg,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The list cast matches the TypeToken given in initDataHistoryAction.
				List<ClassHistoryListEntity> classHistoryListResult = (List<ClassHistoryListEntity>) msg.obj;
				if (classHistoryListResult == null
						|| classHistoryListResult.isEmpty()) {
					mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
					mClassHistoryRv.setVisibility(View.GONE);
					return;
				}
				// Keeps only the seven activity types this screen can list; e.g. entries holding
				// [GVideo, an unlisted type] and [] produce a one-item list, and if nothing
				// survives the no-data view is shown.
				courseHistoryList = new ArrayList<InteractionDtoEntity>();
				for (ClassHistoryListEntity classHistoryListEntity : classHistoryListResult) {
					if (classHistoryListEntity.getInteractionList() == null
							|| classHistoryListEntity.getInteractionList()
									.isEmpty()) {
						continue;
					}
					for (int i = 0; i < classHistoryListEntity
							.getInteractionList().size(); i++) {
						InteractionDtoEntity interactionDtoEntity = classHistoryListEntity
								.getInteractionList().get(i);
						if (interactionDtoEntity.getActivityType() == InteractionActivityTypeEnum.GVideo
								.getValue()
								|| interactionDtoEntity.getActivityType() == InteractionActivityTypeEnum.Etext
										.getValue()
								|| interactionDtoEntity.getActivityType() == InteractionActivityTypeEnum.Webpage
										.getValue()
								|| interactionDtoEntity.getActivityType() == InteractionActivityTypeEnum.Exam3
										.getValue()
								|| interactionDtoEntity.getActivityType() == InteractionActivityTypeEnum.Discuss
										.getValue()
								|| interactionDtoEntity.getActivityType() == InteractionActivityTypeEnum.Question
										.getValue()
								|| interactionDtoEntity.getActivityType() == InteractionActivityTypeEnum.Signin
										.getValue()) {
							courseHistoryList.add(interactionDtoEntity);
						}
					}
				}
				if (courseHistoryList == null || courseHistoryList.isEmpty()) {
					mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
					mClassHistoryRv.setVisibility(View.GONE);
					return;
				} else {
					mCourseHistoryNoDataLl.setVisibility(View.GONE);
					mClassHistoryRv.setVisibility(View.VISIBLE);
					mClassHistoryDetailsAdapter = new CourseClassHistoryDetailsAdapter(
							CourseActivity.this, courseHistoryList);
					mClassHistoryRv.setAdapter(mClassHistoryDetailsAdapter);
					mClassHistoryDetailsAdapter
							.setOnItemClickListener(new CourseClassHistoryDetailsAdapter.OnItemClickListener() {

								@Override
								public void onItemClick(
										InteractionDtoEntity entity) {
									// History items open with isHistoryTag true, which only the
									// discussion screen receives.
									toActivity(entity, true);
								}
							});
				}
				break;
			// 可测板块
			case Vars.INTERACTION_CURRENT_CANTEST_REQUEST:
				// Result of asking whether an exam can be taken; status 0 opens the exam guide,
				// other known codes only show their label.
				LoadingProgressDialog.cancelLoadingDialog();
				if (msg.arg2 != 0) {
					String errorMsg = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), errorMsg,
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (msg.what == 0) {
					// The request parameters are read back from the message data under "params",
					// giving the same three ids initDataCanTest sent.
					HashMap<String, String> params = (HashMap<String, String>) msg
							.getData().get("params");
					Intent examIntent = new Intent(CourseActivity.this,
							ExamGuideActivity.class);
					examIntent.putExtra("interactionId",
							params.get("interactionId"));
					examIntent.putExtra("taskId", params.get("taskId"));
					examIntent.putExtra("testId", params.get("testId"));
					startActivity(examIntent);
				} else {
					// An unknown status code parses to null and shows nothing.
					HandlerResultCodeEnum hnce = HandlerResultCodeEnum
							.parse(String.valueOf(msg.what));
					if (hnce != null) {
						Toast.makeText(CourseActivity.this, hnce.getLabel(),
								Toast.LENGTH_SHORT).show();
					}
				}

				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tab layouts are inflated before initView because its lookups search inside them, not the
		// activity content.
		super.onCreate(savedInstanceState);
		setContentView(true, R.layout.activity_course);
		setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE,
				View.GONE, View.GONE);
		setHeaderTitle(getResources().getString(R.string.course_name));

		mCourseImgIv = (ImageView) findViewById(R.id.course_img_iv);

		View classActivityLlTabView = LayoutInflater.from(this).inflate(
				R.layout.class_activity_tab, null);
		mClassActivityLlTab = (LinearLayout) classActivityLlTabView;

		View courseIntroduceLlTabView = LayoutInflater.from(this).inflate(
				R.layout.course_introduce_tab_new, null);
		mCourseIntroduceLlTab = (LinearLayout) courseIntroduceLlTabView;

		View classHistoryLlTabView = LayoutInflater.from(this).inflate(
				R.layout.course_class_history_tab, null);
		mClassHistoryLlTab = (LinearLayout) classHistoryLlTabView;

		// LinkedHashMap iterates in insertion order, which is the tab order that onTabChanged's
		// index checks assume.
		Map<String, View> tabViewMap = new LinkedHashMap<String, View>();
		mCurrentCourseTag = getIntent().getIntExtra("currentCourseTag", 0);
		if (mCurrentCourseTag == 1) {
			// 课堂活动、历史课堂和课程介绍
			tabViewMap.put("课堂活动", classActivityLlTabView);
			tabViewMap.put("历史课堂", classHistoryLlTabView);
			tabViewMap.put("课程介绍", courseIntroduceLlTabView);
		} else if (mCurrentCourseTag == 2) {
			// 历史课堂和课程介绍
			tabViewMap.put("历史课堂", classHistoryLlTabView);
			tabViewMap.put("课程介绍", courseIntroduceLlTabView);
		}

		// Tab titles are the map keys; this activity is told of tab changes through onTabChanged.
		mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.course_vp);
		mViewPagerIndicatorView.setupLayoutWithTxt(tabViewMap);
		mViewPagerIndicatorView.setIndicateChangeListener(this);

		mClassRoomId = getIntent().getStringExtra("classroomId");
		mCourseId = getIntent().getStringExtra("courseId");
		mTeacherName = getIntent().getStringExtra("teacherName");
		mCourseName = getIntent().getStringExtra("courseName");

		initView();
		initIntroduceView();

		// Page 0 is selected only after the intent ids and views are set, so whatever it triggers
		// finds them in place.
		mViewPagerIndicatorView.onPageSelected(0);

		// Receivers are registered once here and released in onDestroy.
		registerReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Finds header views in the activity layout, and list views inside the inflated tab layouts,
	 * then wires click handling to this activity's onClick.
	 */
	private void initView() {
		mCourseNameTv = (TextView) findViewById(R.id.course_name_tv);
		mCourseNameTv.setText(mCourseName);
		mTeacherNameTv = (TextView) findViewById(R.id.main_speak_teacher_name_tv);
		mTeacherNameTv.setText(String.format(getString(R.string.teacher_name),
				mTeacherName));

		mCourseBackBtn = (ImageButton) findViewById(R.id.course_back_button);
		mScanBtn = (ImageButton) findViewById(R.id.scan_button);

		mClassActivityRv = (RecyclerView) mClassActivityLlTab
				.findViewById(R.id.class_activity_rv);
		WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(
				mClassActivityRv.getContext());
		mClassActivityRv.setLayoutManager(layoutManager);
		// Returning true consumes the touch while a merge is changing the list; otherwise the list
		// handles it normally.
		mClassActivityRv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mIsRefreshing) {
					return true;
				}
				return false;
			}
		});
		mClassActivityNoDataLl = (LinearLayout) mClassActivityLlTab
				.findViewById(R.id.class_activity_no_data_ll);

		mCourseHistoryNoDataLl = (LinearLayout) mClassHistoryLlTab
				.findViewById(R.id.course_history_no_data_ll);
		mDateFilterBtn = (ImageButton) mClassHistoryLlTab
				.findViewById(R.id.date_filter_button);
		mCourseClassHistoryTimeTv = (TextView) mClassHistoryLlTab
				.findViewById(R.id.course_class_history_time_tv);
		mClassHistoryRv = (CustomRecyclerView) mClassHistoryLlTab
				.findViewById(R.id.course_class_history_rv);

		mCourseBackBtn.setOnClickListener(this);
		mScanBtn.setOnClickListener(this);
		mDateFilterBtn.setOnClickListener(this);

		LinearLayoutManager layoutManager1 = new LinearLayoutManager(
				mClassHistoryRv.getContext());
		mClassHistoryRv.setLayoutManager(layoutManager1);

		// Loads the image from the "courseImg" extra, falling back to a fixed background image
		// when loading fails.
		Glide.with(CourseActivity.this)
				.load(getIntent().getStringExtra("courseImg"))
				.error(R.mipmap.home_page_background).into(mCourseImgIv);
	}

	/**
	 * Finds the introduction views inside its tab layout; the RecyclerView uses the project's
	 * AdapterHeightLinearLayoutManager inside the ScrollView.
	 */
	private void initIntroduceView() {
		tv_course_introduce_summary = (TextView) mCourseIntroduceLlTab.findViewById(R.id.tv_course_introduce_summary);
		mClassIntroduceSv = (ScrollView) mCourseIntroduceLlTab.findViewById(R.id.sv_class_introduce);
		mClassIntroduceRv = (RecyclerView) mCourseIntroduceLlTab
				.findViewById(R.id.class_introduce_rv);
		mClassIntroduceRv
				.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
	}

	/**
	 * Posts classroomId, the user id when someone is logged in, and mDate; the handler's history
	 * case closes the loading dialog.
	 */
	private void initDataHistoryAction() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("classroomId", mClassRoomId);

		User user = UserManager.getInstance().getCurrentUser();
		if (user != null) {
			params.put("userId", user.getUserId());
		}

		params.put("date", mDate);
		LoadingProgressDialog.showLoadingProgressDialog(this);
		WisdomHttpUtil.sendAsyncPostRequest(
				Urls.INTERACTION_HISTORY_LISTHISTORYACTION_URI, "1.0", params,
				handler, Vars.INTERACTION_HISTORY_LISTHISTORYACTION_REQUEST,
				new TypeToken<List<ClassHistoryListEntity>>() {
				});
	}

	/**
	 * Posts only the course id; the handler's introduction case fills the summary and list.
	 */
	private void initIntroduceData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("courseId", mCourseId);
		LoadingProgressDialog.showLoadingProgressDialog(this);
		WisdomHttpUtil.sendAsyncPostRequest(
				Urls.COURSE_DETAIL_URI, "1.0", params,
				handler, Vars.COURSE_DETAIL_REQUREST,
				ClassIntroduceEntity.class);
	}

	/**
	 * No loading dialog is opened here; the entity's target id is sent as "testId" and, on
	 * success, passed to ExamGuideActivity under the same name.
	 */
	private void initDataCanTest(InteractionDtoEntity entity) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("interactionId", entity.getInteractionId());
		params.put("taskId", entity.getTaskId());
		params.put("testId", entity.getTargetId());
		WisdomHttpUtil.sendAsyncPostRequest(
				Urls.INTERACTION_CURRENT_CANTEST_URI, "1.0", params, handler,
				Vars.INTERACTION_CURRENT_CANTEST_REQUEST, CommitEntity.class);
	}

	/**
	 * Posts classroomId and the user id when logged in; the response drives the list, the stored
	 * paging values and the service binding.
	 */
	private void initDataCurrentAction() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("classroomId", mClassRoomId);

		User user = UserManager.getInstance().getCurrentUser();
		if (user != null) {
			params.put("userId", user.getUserId());
		}
		LoadingProgressDialog.showLoadingProgressDialog(this);
		WisdomHttpUtil.sendAsyncPostRequest(
				Urls.INTERACTION_CURRENT_LIST_ACTION_URL, "1.0", params,
				handler, Vars.INTERACTION_CURRENT_LIST_ACTION_REQUREST,
				CurrentListActionEntity.class);
	}

	/**
	 * Both filters use CATEGORY_DEFAULT; CourseDataService updates arrive on the first action and
	 * question names on the second, each carrying "resultData".
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"net.ralrivel.project.intent.action.RECEIVE_COURSE_ACTIVITY");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		mCourseDataReceiver = new CourseDataReceiver();
		registerReceiver(mCourseDataReceiver, intentFilter);

		IntentFilter intentFilter1 = new IntentFilter(
				"net.ralrivel.project.intent.action.RECEIVE_QUESTION");
		intentFilter1.addCategory(Intent.CATEGORY_DEFAULT);
		mQuestionDataReceiver = new QuestionDataReceiver();
		registerReceiver(mQuestionDataReceiver, intentFilter1);

	}
	
	/**
	 * 判断随堂提问是否打开
	 */
	private void isOpenQuestion() {
		// Inspects only the first current item: a visible Question opens or refreshes question
		// loading, anything else unbinds the question service if it is connected.
		if (mCurrentListActionResult == null) {
			return;
		}
		int currentCount = 0;
		boolean isTrue = false;
		List<InteractionDtoEntity> interactionList = mCurrentListActionResult
				.getInteractionList();
		InteractionDtoEntity interactionDtoEntity = interactionList.get(0);
		int activityType = interactionDtoEntity.getActivityType();
		int visible = interactionDtoEntity.getVisible();
		if (activityType == InteractionActivityTypeEnum.Question.getValue()) {
			if (visible == BooleanEnum.True.getValue()) {
				String realNames = interactionDtoEntity.getRealNames();
				if (StringUtil.isNotEmpty(realNames)) {
					// Names are comma separated, so "A,B,C" gives a count of 3; an empty string
					// leaves the count at 0.
					String[] split = realNames.split(",");
					currentCount = split.length;
				}
				mInteractionId = interactionDtoEntity.getInteractionId();
				mCurrentCount = currentCount;
				isTrue = true;

				// When the service is not yet running, binding creates it and onServiceConnected
				// starts loading; otherwise the already held service reference is asked to load
				// directly.
				if (!AndroidUtils.isServiceRunning(this,
						QuestionDataService.class.getName())) {
					Intent intent = new Intent(this, QuestionDataService.class);
					intent.putExtra("interactionId", mInteractionId);
					intent.putExtra("currentCount", mCurrentCount);
					bindService(intent, questionServiceConnection,
							Context.BIND_AUTO_CREATE);
				} else {
					if (mQuestionDataService != null) {
						mQuestionDataService.loadQuestionData(mInteractionId,
								mCurrentCount);
					}
				}
			}
		}

		// The unbind sits in a try because Android throws when unbinding a connection that is not
		// bound.
		if (!isTrue) {
			if (mQuestionDataService != null && questionServiceConnection != null) {
				try {
					unbindService(questionServiceConnection); // 解绑
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Merges a broadcast update into the displayed list: refreshed == 1 clears the old items
	 * first, then new items are inserted at the front. E.g. old [C], new [A,B] gives [A,B,C], or
	 * [A,B] when refreshed is 1.
	 */
	private void isRefreshed(CurrentListActionEntity currentListActionResult) {
		if (currentListActionResult != null
				&& mCurrentListActionResult.getInteractionList() != null) {
			mIsRefreshing = true;
			if (currentListActionResult.getRefreshed() == 1) {
				mCurrentListActionResult.getInteractionList().clear();
			} else {
				currentListActionResult.getRefreshed();
			}
			// 当前列表为空时，按新数据切换无数据提示与列表的显示
			if (mCurrentListActionResult.getInteractionList().isEmpty()) {
				if (currentListActionResult.getInteractionList() != null
						&& !currentListActionResult.getInteractionList()
								.isEmpty()) {
					mClassActivityNoDataLl.setVisibility(View.GONE);
					mClassActivityRv.setVisibility(View.VISIBLE);
				} else if (currentListActionResult.getInteractionList() == null
						|| currentListActionResult.getInteractionList()
								.isEmpty()) {
					mClassActivityNoDataLl.setVisibility(View.VISIBLE);
					mClassActivityRv.setVisibility(View.GONE);
				}
			}
			if (currentListActionResult.getInteractionList() != null
					&& !currentListActionResult.getInteractionList()
							.isEmpty()) {
				// Inserting at index 0 puts the newest items on top, where isOpenQuestion and
				// QuestionDataReceiver expect the question.
				mCurrentListActionResult.getInteractionList().addAll(0,
						currentListActionResult.getInteractionList());
				mActivityAdapter.notifyDataSetChanged();
				// 校验随堂提问是否打开
				isOpenQuestion();
			}
			mIsRefreshing = false;
		}
	}

	// 绑定数据源
	private void bindAdapter() {
		// The adapter wraps the response's list directly, which is what lets isRefreshed and
		// QuestionDataReceiver change rows in place.
		mActivityAdapter = new ClassActivityAdapter(CourseActivity.this,
				mCurrentListActionResult.getInteractionList());
		mClassActivityRv.setAdapter(mActivityAdapter);
		mActivityAdapter.setOnItemClickListener(new ClassActivityAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(InteractionDtoEntity entity) {
				toActivity(entity, false);
			}
		});
	}

	private void activityType() {
		// Collects the positions of items whose type is none of the seven types the history filter
		// also keeps.
		List<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i < mCurrentListActionResult.getInteractionList()
				.size(); i++) {
			InteractionDtoEntity interactionDtoEntity = mCurrentListActionResult
					.getInteractionList().get(i);
			if (interactionDtoEntity.getActivityType() != InteractionActivityTypeEnum.GVideo
					.getValue()
					&& interactionDtoEntity.getActivityType() != InteractionActivityTypeEnum.Etext
							.getValue()
					&& interactionDtoEntity.getActivityType() != InteractionActivityTypeEnum.Webpage
							.getValue()
					&& interactionDtoEntity.getActivityType() != InteractionActivityTypeEnum.Exam3
							.getValue()
					&& interactionDtoEntity.getActivityType() != InteractionActivityTypeEnum.Discuss
							.getValue()
					&& interactionDtoEntity.getActivityType() != InteractionActivityTypeEnum.Question
							.getValue()
					&& interactionDtoEntity.getActivityType() != InteractionActivityTypeEnum.Signin
							.getValue()) {
				indexList.add(i);
				continue;
			}
		}
		for (int i = 0; i < indexList.size(); i++) {
			mCurrentListActionResult.getInteractionList().remove(
					indexList.get(i));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.course_back_button:
			this.finish();
			break;
		case R.id.scan_button:
			startActivityForResult(new Intent(this,
					CaptureScanActivity.class), SIGN_IN_SUCCESS);
			break;
		case R.id.date_filter_button:
			dateFilter();
			break;
		default:
			break;
		}
	}

	/**
	 * Last tab whose data was loaded; starting at -1 lets the first selection load, and selecting
	 * the same tab again does not reload.
	 */
	int mCurrentTab = -1;

	@Override
	public void onTabChanged(int tabIndex) {
		if (mCurrentTab == tabIndex) {
			return;
		}
		mCurrentTab = tabIndex;
		if (mCurrentCourseTag == 1) {
			if (tabIndex == 0) { // 第一个：课堂活动
				initDataCurrentAction();
			}
			if (tabIndex == 1) { // 第二个：历史课堂
				// Selecting history always resets the date to today, replacing any date picked
				// earlier.
				mDate = DateUtils.getStringDateShort();
				mCourseClassHistoryTimeTv.setText(mDate);
				initDataHistoryAction();
			}
			if (tabIndex == 2) { // 第三个：课程介绍
				initIntroduceData();
			}
		} else if (mCurrentCourseTag == 2) {
			if (tabIndex == 0) { // 第一个：历史课堂
				mDate = DateUtils.getStringDateShort();
				mCourseClassHistoryTimeTv.setText(mDate);
				initDataHistoryAction();
			}
			if (tabIndex == 1) { // 第二个：课程介绍
				initIntroduceData();
			}
		}

	}

	/**
	 * 日期选择器
	 */
	private void dateFilter() {

		// Picker preselects today and allows years 1900 to 2200; confirming shows dateDesc and
		// reloads history with it as the date.
		DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(
				CourseActivity.this, new DatePickerPopWin.OnDatePickedListener() {
					@Override
					public void onDatePickCompleted(int year, int month,
							int day, String dateDesc) {
						mCourseClassHistoryTimeTv.setText(dateDesc);
						mDate = dateDesc;
						initDataHistoryAction();
					}

				}).textConfirm("确定") // 文本
				.textCancel("取消") // 文本
				.btnTextSize(16) // 按钮文字大小
				.viewTextSize(25) // picker 选中项的字体大小
				.colorCancel(Color.parseColor("#999999"))// 取消按钮的字体颜色
				.colorConfirm(Color.parseColor("#009900"))// 确定按钮的字体颜色
				.minYear(1900) // 最小年份
				.maxYear(2200) // 最大年份
				.dateChose(
						DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT,
								new Date())) // 默认选中当天
				.build();
		pickerPopWin.showPopWin(this);
	}

	/**
	 * Routes by activity type: videos play, listed document types open as files, other texts and
	 * web pages go to the preview screen with only the task name, exams are checked with the
	 * server first, and discussions open with isHistoryTag. Question and Signin items have no
	 * branch, so tapping them does nothing.
	 */
	private void toActivity(InteractionDtoEntity entity, boolean isHistoryTag) {
		if (entity.getActivityType() == InteractionActivityTypeEnum.GVideo
				.getValue()) {
			Intent intent = new Intent(CourseActivity.this,
					VideoPlayActivity.class);
			intent.putExtra("url", entity.getUrl());
			intent.putExtra("targetId", entity.getTargetId());
			intent.putExtra("taskName", entity.getTaskName());
			startActivity(intent);
		} else if (entity.getActivityType() == InteractionActivityTypeEnum.Etext
				.getValue()) {
			if (entity.getResourceType() == FileTypeEnum.Doc.getValue()
					|| entity.getResourceType() == FileTypeEnum.Docx.getValue()
					|| entity.getResourceType() == FileTypeEnum.Ppt.getValue()
					|| entity.getResourceType() == FileTypeEnum.Pptx.getValue()
					|| entity.getResourceType() == FileTypeEnum.Xls.getValue()
					|| entity.getResourceType() == FileTypeEnum.Xlsx.getValue()
					|| entity.getResourceType() == FileTypeEnum.Txt.getValue()
					|| entity.getResourceType() == FileTypeEnum.Pdf.getValue()) {
				LoadingProgressDialog.showLoadingProgressDialog(this,
						"文件加载中，请稍后...");
				// File types from Doc to Pdf open through OpenFilesUtil with the local save path,
				// URL, task name and resource type.
				OpenFilesUtil.openFile(this,
						Configs.DATABASE_LOCAL_FILES_SAVE_PATH,
						entity.getUrl(), entity.getTaskName(),
						entity.getResourceType());
			} else {
				Intent intent = new Intent(CourseActivity.this,
						DocumentPreviewActivity.class);
				intent.putExtra("taskName", entity.getTaskName());
				startActivity(intent);
			}
		} else if (entity.getActivityType() == InteractionActivityTypeEnum.Webpage
				.getValue()) {
			Intent intent = new Intent(CourseActivity.this,
					DocumentPreviewActivity.class);
			intent.putExtra("taskName", entity.getTaskName());
			startActivity(intent);
		} else if (entity.getActivityType() == InteractionActivityTypeEnum.Exam3
				.getValue()) {
			initDataCanTest(entity);
		} else if (entity.getActivityType() == InteractionActivityTypeEnum.Discuss
				.getValue()) {
			Intent intent = new Intent(CourseActivity.this,
					DiscussionActivity.class);
			intent.putExtra("interactionId", entity.getInteractionId());
			intent.putExtra("taskId", entity.getTaskId());
			intent.putExtra("taskName", entity.getTaskName());
			intent.putExtra("isHistoryTag", isHistoryTag);
			startActivity(intent);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each release has its own try so a failure in one still lets the others run; a non-null
		// service reference is used as the sign that a binding exists.
		try {
			if (mCourseDataService != null && courseServiceConnection != null) {
				unbindService(courseServiceConnection); // 解绑
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mQuestionDataService != null && questionServiceConnection != null) {
				unbindService(questionServiceConnection); // 解绑
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (mCourseDataReceiver != null) {
				unregisterReceiver(mCourseDataReceiver); // 注销广播接受者
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mQuestionDataReceiver != null) {
				unregisterReceiver(mQuestionDataReceiver); // 注销广播接受者
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the serialized "resultData" sent by the course data broadcast and merges it through
	 * isRefreshed.
	 */
	private class CourseDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			CurrentListActionEntity currentListActionResult = (CurrentListActionEntity) intent
					.getSerializableExtra("resultData");
			isRefreshed(currentListActionResult);
		}

	}
	
    /**
     * Copies names from a question update onto the first displayed item, the one isOpenQuestion
     * treats as the open question; updates with empty names are ignored.
     */
    private class QuestionDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			QuestionUsersEntity entity = (QuestionUsersEntity) intent
					.getSerializableExtra("resultData");
			if (mCurrentListActionResult.getInteractionList() != null && !mCurrentListActionResult.getInteractionList().isEmpty()) {
				InteractionDtoEntity interactionDtoEntity = mCurrentListActionResult.getInteractionList().get(0);
				if (entity != null && StringUtil.isNotEmpty(entity.getRealNames())) {
					interactionDtoEntity.setRealNames(entity.getRealNames());
					mActivityAdapter.notifyDataSetChanged();
				}
			}
        }

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled; cancelled screens change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SIGN_IN:
				int isSignIn = data.getIntExtra("signIn", 0);
				if (isSignIn == 1) {
					initDataCurrentAction();
				}
				break;

			case SIGN_IN_SUCCESS:
				String result = data.getStringExtra("returnResult");
				if (StringUtil.isNotEmpty(result)) {
					// The scanned text is sent both as "barcode" and as "code", with isScan set to
					// "1" and the current classroom id; the reply goes to mScanHandler.
					Map<String, String> params = new HashMap<String, String>();
					params.put("barcode", result);
					params.put("isScan", "1");
					params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
					params.put("code", result);
					params.put("classroomId", mClassRoomId);
					WisdomHttpUtil.sendAsyncPostRequest(
							Urls.INTERACTION_CURRENT_SIGNROLLCALL, "1.0",
							params, mScanHandler,
							Vars.INTERACTION_CURRENT_SIGNROLLCALL_REQUREST,
							CommonEntity.class);
				} else {
					Toast.makeText(this, "签到失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	// 扫码签到结果
	private Handler mScanHandler = new Handler() {
		// Closes any loading dialog, then handles the sign-in reply: an error shows its text,
		// status 0 opens SignInSuccessActivity under SIGN_IN, and other statuses show nothing.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.INTERACTION_CURRENT_SIGNROLLCALL_REQUREST:
				if (msg.arg2 != 0) {
					String errorMsg = (String) msg.obj;
					Toast.makeText(CourseActivity.this, errorMsg,
							Toast.LENGTH_SHORT).show();
					return;
				}
				int statuCode = msg.what;
				if (statuCode == 0) {
					Intent intent = new Intent(CourseActivity.this,
							SignInSuccessActivity.class);
					// SIGN_IN ties this screen to onActivityResult, where a confirmed sign-in
					// reloads the current activity list.
					startActivityForResult(intent, SIGN_IN);
				}
				break;
			}
		}
	};
}
