/*
 * Shows a trial marking of a finished test, and submits the answers when the user confirms.
 * onCreate reads the question map, score, counts, time and ids from the launching Intent. initData
 * fills the summary views and adds one grid section per question type, sorted by type code.
 * Tapping a question returns its index to the caller with result code 1002. The submit button
 * posts the answers as JSON, and the Handler either shows the error or opens TestScoreActivity
 * with the results.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.OtsData;
import net.ralrivel.project.wisdom.entity.OtsQuestionAnswer;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.entity.SubmitWorkDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.adapter.TestJudgeAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class TestJudgeActivity extends SubFragmentActivity implements View.OnClickListener{

	private static final String TAG = "TestJudgeActivity";
	/**activity的实例*/
	private TestJudgeActivity instance;
	/**成绩控件*/
	private TextView mScoreTxt;
	/**正确题数控件*/
	private TextView mRightCountTxt;
	/**用时控件*/
	private TextView mTimeTxt;
	/**保存的整份试卷数据集合*/
	@SuppressWarnings("rawtypes")
	private HashMap<Integer, List<PaperQuestionEntity>> mPaperQuestionMap;
	/**当前笔试成绩*/
	private float mCurrentScore;
	/**题总数*/
	private int mTotalCount;
	/**总的正确题数*/
	private int mRightTotalCount;
	/**资源包id*/
	private String mResourcePackageId;
	/**用时*/
	private String mTime;
	/**完整数据*/
	private OtsData mOtsData;
	/**课程版本Id*/
	private String mCourseVersionId;
	/**课程活动Id*/
	private String mCourseActivityId;
	/**考试ID*/
	private String mExamId;
	/**交互Id*/
	private String mInteractionId;
	/**任务Id*/
	private String mTaskId;
	/**测试Id*/
	private String mTestId;
	/**各类型题布局容器*/
	private LinearLayout mQuestiontypes;
	/**提交按钮*/
	private Button mSubmitBtn;
	
	/**
	 * Every extra is read before initView and initData run, because initData formats these fields
	 * straight into the views. The numeric extras default to 0 when absent.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_test_judge, false, false);
		// 控制控件的显示隐藏
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
				View.GONE, View.GONE);
		setHeaderTitle("试判");
		
		instance = this;
		
		// 参数赋值
		mPaperQuestionMap =  (HashMap<Integer, List<PaperQuestionEntity>>)getIntent().getSerializableExtra("questionMap");
		mCurrentScore = getIntent().getFloatExtra("currentScore", 0);
		mTotalCount = getIntent().getIntExtra("totalCount", 0);
		mRightTotalCount = getIntent().getIntExtra("rightTotalCount", 0);
		mResourcePackageId = getIntent().getStringExtra("resourcePackageId");
		mTime = getIntent().getStringExtra("time");
		mOtsData = (OtsData) getIntent().getSerializableExtra("otsData");
		mCourseVersionId = getIntent().getStringExtra("courseVersionId");
		mCourseActivityId = getIntent().getStringExtra("courseActivityId");
		mExamId = getIntent().getStringExtra("examId");
		mInteractionId = getIntent().getStringExtra("interactionId");
		mTaskId = getIntent().getStringExtra("taskId");
		mTestId = getIntent().getStringExtra("testId");
		
		//初始化控件和数据
		initView();
		initData();
	}
	
	@SuppressWarnings("deprecation")
	private void initData() {
		// 成绩
		String scoreStr = getString(R.string.study_work_score);
		// The score is cut to an int before formatting, so 85.9 shows as 85.
		scoreStr = String.format(scoreStr, (int) mCurrentScore);
		SpannableStringBuilder ssb = new SpannableStringBuilder(
				scoreStr);
		// The span covers only the first N characters, where N is the digit count of the int
		// score, so for 85 it enlarges characters 0 to 2. This enlarges the score only when the
		// study_work_score format puts the number first.
		ssb.setSpan(new RelativeSizeSpan(2.0f), 0, String.valueOf(
				(int) mCurrentScore).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mScoreTxt.setText(ssb);
		
		// 正确题数
		String rightCount = "<font color=\"#b2ff58\">"
				+ String.valueOf(mRightTotalCount) + "</font>";
		mRightCountTxt.setText(Html.fromHtml(String.format(
				getString(R.string.study_work_right_count), rightCount,
				mTotalCount)));

		// 用时
		String timeStr = getString(R.string.study_work_time);
		// mTime is parsed as minutes and seconds and rewritten with Chinese unit marks, so "05:30"
		// becomes "05分30秒".
		timeStr = String.format(timeStr, DateUtils.formatDate(DateUtils.String2Date(mTime, "mm:ss"), "mm分ss秒"));
		mTimeTxt.setText(timeStr);
		
		// 题型布局
		TestJudgeAdapter.OnItemClickListener mOnItemClickListener;
		TestJudgeAdapter adapter;
		
		LinearLayout view;
		
		// 题型按照从小到大排序
		List<Map.Entry<Integer, List<PaperQuestionEntity>>> entryList = new ArrayList<Map.Entry<Integer, List<PaperQuestionEntity>>>(
				mPaperQuestionMap.entrySet());
		Collections.sort(entryList,
				new Comparator<Map.Entry<Integer, List<PaperQuestionEntity>>>() {

					@Override
					public int compare(
							Map.Entry<Integer, List<PaperQuestionEntity>> lhs,
							Map.Entry<Integer, List<PaperQuestionEntity>> rhs) {
						return lhs.getKey() - rhs.getKey();
					}
				});
		for (int i = 0; i < entryList.size(); i++) {
			final int questionType = entryList.get(i).getKey();
			final List<PaperQuestionEntity> entries = entryList.get(i)
					.getValue();
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with mQuestiontypes as the root attaches the new item and returns the
			// root, not the item. The new section is therefore fetched as the container's last
			// child.
			inflater.inflate(R.layout.test_judge_item, mQuestiontypes);

			view = (LinearLayout) mQuestiontypes.getChildAt(mQuestiontypes
					.getChildCount() - 1);
			// 题型
			((TextView) view.findViewById(R.id.test_judge_item_question_type)).setText(QuestionTypeEnum.parse(questionType).getLabel());
			// 选项
			GridViewForScrollView gridView = (GridViewForScrollView) view
					.findViewById(R.id.test_judge_item_options_gridView);
			adapter = new TestJudgeAdapter(instance, entries,
					questionType);
			// The listener reports the tapped question's index in an Intent with result code 1002,
			// then finishes this screen. A null question reports index 0.
			mOnItemClickListener = new TestJudgeAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(PaperQuestionEntity question) {
					int index = 0;
					if (question != null)
					{
						index = question.getIndex();
					}
					Intent data = new Intent();
					data.putExtra("index", index);
					setResult(1002, data);
					finish();
				}
			}; 
			adapter.setOnItemClickListener(mOnItemClickListener);
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * 控件初始化
	 */
	private void initView(){
		mScoreTxt = (TextView) findViewById(R.id.test_judge_score);
		mRightCountTxt = (TextView) findViewById(R.id.test_judge_right_count);
		mTimeTxt = (TextView) findViewById(R.id.test_judge_time);
		mQuestiontypes = (LinearLayout) findViewById(R.id.test_judge_questiontypes);
		mSubmitBtn = (Button) findViewById(R.id.test_judge_submit_btn);
		mSubmitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The superclass still handles its own clicks, and only the submit button triggers a
		// submission here.
		super.onClick(view);
		if (view.getId() == R.id.test_judge_submit_btn) {
			submitQuestion();
		}
	}
	
	/**
	 * Ids come from the Intent extras, the current user and mOtsData. The answers go as one JSON
	 * string in paperAnswerResult. The loading dialog stays open until the Handler receives the
	 * reply tagged Vars.OTS_SUBMIT_REQUEST.
	 */
	private void submitQuestion() {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("testId", mTestId);
		requestParams.put("interactionId", mInteractionId);
		requestParams.put("taskId", mTaskId);
		requestParams.put("userId", UserManager.getInstance().getCurrentUser()
				.getUserId());
		requestParams.put("userName", UserManager.getInstance()
				.getCurrentUser().getUsername());
		requestParams.put("arrangementId", mOtsData.getArrangementId());
		requestParams.put("answerPaperRecordId",
				mOtsData.getAnswerPaperRecordId());
		requestParams.put("studentTestActivityScoreId",
				mOtsData.getStudentTestActivityScoreId());
		requestParams.put("resourcePackageId", mResourcePackageId);
		requestParams.put("paperAnswerResult", getpaperAnswerResultJsonString());
		LoadingProgressDialog.showLoadingProgressDialog(instance);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.OTS_SUBMIT_URI, "1.0",
				requestParams, handler, Vars.OTS_SUBMIT_REQUEST,
				SubmitWorkDataEntity.class);
	}

	/**
	 * Produces an object holding answerPaperRecordId and the list from getQuestionAnswerList,
	 * serialised with GsonUtils.
	 */
	private String getpaperAnswerResultJsonString() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("answerPaperRecordId", mOtsData.getAnswerPaperRecordId());
		map.put("questionAnswerList", getQuestionAnswerList());
		
		return GsonUtils.toJson(map);
	}
	
	/**
	 * Builds one answer for each question of the single choice, multiple choice, judgement and
	 * blank filling types, and adds none for other types. The order follows HashMap key iteration,
	 * not the sorted screen order. Each answer's content is itself a JSON string.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List<OtsQuestionAnswer> getQuestionAnswerList() {
		List<OtsQuestionAnswer> list = new ArrayList<OtsQuestionAnswer>();
		OtsQuestionAnswer answer;
		for (int type : mPaperQuestionMap.keySet()) {
			List<PaperQuestionEntity> entries = mPaperQuestionMap.get(type);
			if (type == QuestionTypeEnum.SingleSelection.getValue()
					|| type == QuestionTypeEnum.MultiSelection.getValue()
					|| type == QuestionTypeEnum.Judgement.getValue()
					|| type == QuestionTypeEnum.BlankFilling.getValue()) {
				for (int i = 0; i < entries.size(); i++) {
					PaperQuestionEntity entry = entries.get(i);
					answer = new OtsQuestionAnswer();
					answer.setQuestionId(entry.getQuestionId());
					// 多选
					if (type == QuestionTypeEnum.MultiSelection.getValue()) {
						// Every checked option's number is collected, so options 1 and 3 checked
						// give {"idList":["1","3"]}. None checked gives an empty list.
						List<String> idList = new ArrayList<String>();
						Map map = new HashMap<String, String>();
						for (int j = 0; j < entry.getOptions().size(); j++) {
							PaperOptionEntity option = entry.getOptions()
									.get(j);
							if (option.isChecked()) {
								idList.add(option.getNumber() + "");
							}
						}
						map.put("idList", idList);
						answer.setContent(GsonUtils.toJson(map));
					}

					// 单选，判断
					if (type == QuestionTypeEnum.SingleSelection.getValue()
							|| type == QuestionTypeEnum.Judgement.getValue()) {
						Map map = new HashMap<String, String>();

						// Starts empty and is overwritten by each checked option, so the last
						// checked option wins. If none is checked, "id" is sent as an empty
						// string.
						String id = "";
						for (int j = 0; j < entry.getOptions().size(); j++) {
							PaperOptionEntity option = entry.getOptions()
									.get(j);
							if (option.isChecked()) {
								id = option.getNumber() + "";
							}
						}
						map.put("id", id);
						answer.setContent(GsonUtils.toJson(map));
					}

					// 填空
					if (type == QuestionTypeEnum.BlankFilling.getValue()) {
						Map map = new HashMap<String, Object>();
						List<Map> pairList = new ArrayList<Map>();

						// Each stored blank becomes an id and content pair, so {2:"cat"} gives
						// pairList [{"id":"2","content":"cat"}]. A null or empty answer map still
						// sends an empty pairList.
						HashMap<Integer, String> hashMap = entry
								.getUserBlankFillingAnswer();
						if (null != hashMap && !hashMap.isEmpty()) {
							for (Map.Entry<Integer, String> mapEntry : hashMap
									.entrySet()) {
								Map tempmap = new HashMap<String, String>();
								tempmap.put("id", "" + mapEntry.getKey());
								tempmap.put("content", mapEntry.getValue());
								pairList.add(tempmap);
							}
						}
						map.put("pairList", pairList);
						answer.setContent(GsonUtils.toJson(map));
					}
					list.add(answer);
				}
			}
		}
		
		return list;
	}

	/**
	 * Runs on the main thread, so it can touch views. The dialog is cancelled before the switch,
	 * so it closes for any reply. arg1 names the request and a non-zero arg2 means msg.obj carries
	 * an error text.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.OTS_SUBMIT_REQUEST:
				if (msg.arg2 != 0) {
					String errorinfo = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), errorinfo,
							Toast.LENGTH_SHORT).show();
				} else {
					SubmitWorkDataEntity data = (SubmitWorkDataEntity) msg.obj;
					if (data != null) {
						Intent intent = new Intent(instance, TestScoreActivity.class);
						// TestScoreActivity reads the map as JSON keyed by question-type name.
						Map<String, List<PaperQuestionEntity>> questionMapForName = new java.util.LinkedHashMap<String, List<PaperQuestionEntity>>();
						// Each list is keyed by the type name of its first question, so every list
						// must be non-empty. Two types with the same name would leave only the
						// last one. The LinkedHashMap keeps the order in which values() yields the
						// lists.
						for (List<PaperQuestionEntity> entries : mPaperQuestionMap.values()) {
							questionMapForName.put(entries.get(0).getQuestionTypeName(), entries);
						}
						intent.putExtra("questionMap", GsonUtils.toJson(questionMapForName));
						intent.putExtra("finalScore", data.getCurrentScore());
						intent.putExtra("currentScore", mCurrentScore);
						intent.putExtra("totalCount", mTotalCount);
						intent.putExtra("rightTotalCount", mRightTotalCount);
						intent.putExtra("courseVersionId", mCourseVersionId);
						intent.putExtra("courseActivityId", mCourseActivityId);
						startActivity(intent);
						
						// RESULT_OK is set before finish so the caller can tell that a submission
						// went through, as opposed to the 1002 jump-back result.
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(WisdomApplication.getInstance(),
								"提交失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}

		}
	};
}
