/*
 * Shows the submitted test's score, a final score and one section per question type. Buttons open
 * WorkDoParseActivity for either wrong answers only or all questions. All data arrives as Intent
 * extras, and the question map comes as a JSON string keyed by type name. onCreate reads the
 * extras first, then initView sets up the buttons using the counts, and initData fills the views.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ParseTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.adapter.TestScoreAdapter;

/**
 * 笔试成绩详情
 */
public class TestScoreActivity extends SubFragmentActivity implements View.OnClickListener{

	private static final String TAG = "TestScoreActivity";
	/**activity的实例*/
	private TestScoreActivity instance;
	/**成绩控件*/
	private TextView mScoreTxt;
	/**最终成绩控件*/
	private TextView mFinalScoreTxt;
	/**规则控件*/
	private TextView mRuleTxt;
	/**各类型题布局容器*/
	private LinearLayout mQuestiontypes;
	/**保存的整份试卷数据集合*/
	private LinkedHashMap<String, List<PaperQuestionEntity>> mPaperQuestionMap;
	/** 全部解析 */
	private Button mAllResolveBtn;
	/** 错题解析 */
	private Button mWrongResolveBtn;
	/**当前笔试成绩*/
	private float mCurrentScore;
	/**
	 * Read from the "score" extra, defaulting to 0, and only compared against the current score to
	 * pick the final score.
	 */
	private int mScore;
	/**总的正确题数*/
	private int mRightTotalCount;
	/** 最终成绩 */
	private String mFinalScore;
	/**题总数*/
	private int mTotalCount;
	/**课程版本Id*/
	private String mCourseVersionId;
	/**课程活动Id*/
	private String mCourseActivityId;
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_test_score, false, false);
		// 控制控件的显示隐藏
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
				View.GONE, View.GONE);
		setHeaderTitle("考试成绩");
		instance = this;
		
		// 参数赋值
		mPaperQuestionMap = (LinkedHashMap<String, List<PaperQuestionEntity>>) GsonUtils
				.fromJson(getIntent().getStringExtra("questionMap"),
						new TypeToken<LinkedHashMap<String, List<PaperQuestionEntity>>>() {
						});
		mFinalScore = getIntent().getStringExtra("finalScore");
		mScore = getIntent().getIntExtra("score", 0);
		mCurrentScore = getIntent().getFloatExtra("currentScore", 0);
		mTotalCount = getIntent().getIntExtra("totalCount", 0);
		mRightTotalCount = getIntent().getIntExtra("rightTotalCount", 0);
		mCourseVersionId = getIntent().getStringExtra("courseVersionId");
		mCourseActivityId = getIntent().getStringExtra("courseActivityId");
		
		// 控件初始化
		initView();
		// 数据初始化
		initData();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		mScoreTxt = (TextView) findViewById(R.id.test_score_current_score);
		mFinalScoreTxt = (TextView) findViewById(R.id.test_score_final_score);
		mRuleTxt = (TextView) findViewById(R.id.test_score_rule);
		mQuestiontypes = (LinearLayout) findViewById(R.id.test_score_questiontypes);
		mWrongResolveBtn = (Button) findViewById(R.id.test_score_wrong_resolve_btn);
		mWrongResolveBtn.setOnClickListener(this);
		mAllResolveBtn = (Button) findViewById(R.id.test_score_all_resolve_btn);
		mAllResolveBtn.setOnClickListener(this);
		// When every question is right there is nothing to review, so the wrong-answer button is
		// greyed out and stops taking clicks. This needs mTotalCount and mRightTotalCount, which
		// are read before initView runs.
		if (mTotalCount == mRightTotalCount) {
			mWrongResolveBtn.setBackgroundResource(R.color.lightgray);
			mWrongResolveBtn.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 错题解析
		if (v.getId() == R.id.test_score_wrong_resolve_btn) {
			Intent intent = new Intent(instance, WorkDoParseActivity.class);
			intent.putExtra("parseType", ParseTypeEnum.Error.getValue());
			// The map is passed as a Serializable, with the same contents for both modes; only
			// parseType differs.
			intent.putExtra("questionMap", mPaperQuestionMap);
			intent.putExtra("isContainUserAnswer", true);
			intent.putExtra("courseVersionId", mCourseVersionId);
			intent.putExtra("courseActivityId", mCourseActivityId);
			startActivity(intent);
		}
		// 全部解析
		if (v.getId() == R.id.test_score_all_resolve_btn) {
			Intent intent = new Intent(instance, WorkDoParseActivity.class);
			intent.putExtra("parseType", ParseTypeEnum.All.getValue());
			intent.putExtra("questionMap", mPaperQuestionMap);
			intent.putExtra("isContainUserAnswer", true);
			intent.putExtra("courseVersionId", mCourseVersionId);
			intent.putExtra("courseActivityId", mCourseActivityId);
			startActivity(intent);
		}
	}

	/**
	 * 对控件赋值
	 */
	@SuppressWarnings({ "rawtypes", "deprecation" })
	private void initData() {
		// 成绩
		String scoreStr = getString(R.string.study_work_score);
		scoreStr = String.format(scoreStr, (int) mCurrentScore);
		SpannableStringBuilder ssb = new SpannableStringBuilder(
				scoreStr);
		ssb.setSpan(new RelativeSizeSpan(2.0f), 0, String.valueOf(
				(int) mCurrentScore).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mScoreTxt.setText(ssb);
		
		// 最终成绩
		int finalScore = (int) mCurrentScore >= mScore ? (int) mCurrentScore
				: mScore;
		String finalScoreStr = String.format(
				getString(R.string.study_work_final_score), String.valueOf(finalScore));
		SpannableStringBuilder finalSsb = new SpannableStringBuilder(
				finalScoreStr);
		// The colour span starts at the last place the number's text appears in the formatted
		// string and covers its digits, so for 80 it colours those two characters.
		finalSsb.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.test_score_FFF10E)), finalScoreStr
						.lastIndexOf(String.valueOf(finalScore)), finalScoreStr
						.lastIndexOf(String.valueOf(finalScore))
						+ String.valueOf(finalScore).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mFinalScoreTxt.setText(finalSsb);

		// 题型布局
		TestScoreAdapter adapter;
		LinearLayout view;
		List<Map.Entry<String, List<PaperQuestionEntity>>> entryList = new ArrayList<Map.Entry<String, List<PaperQuestionEntity>>>(
				mPaperQuestionMap.entrySet());
		
		// Sections are added in map order and labelled with the type name key as is. Each inflated
		// item is taken as the container's last child, because inflate with a root returns the
		// root.
		for (int i = 0; i < entryList.size(); i++) {
			final String questionType = entryList.get(i).getKey();
			final List<PaperQuestionEntity> entries = entryList.get(i)
					.getValue();
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.test_score_item, mQuestiontypes);

			view = (LinearLayout) mQuestiontypes.getChildAt(mQuestiontypes
					.getChildCount() - 1);
			// 题型
			((TextView) view.findViewById(R.id.test_score_item_question_type))
					.setText(questionType);
			// 选项
			GridViewForScrollView gridView = (GridViewForScrollView) view
					.findViewById(R.id.test_score_item_options_gridView);
			adapter = new TestScoreAdapter(instance, entries);
			gridView.setAdapter(adapter);
		}
	}

}
