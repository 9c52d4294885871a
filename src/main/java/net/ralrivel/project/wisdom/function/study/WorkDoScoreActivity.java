/*
 * Builds the answer report shown after a paper is finished. onCreate calls initDatas first to read
 * the question map and the other extras from the launching Intent, then initView, which reads that
 * map, so the order cannot be swapped. initView counts right, unanswered and wrong questions
 * across every group, fills the summary views and binds the groups to an expandable list. The two
 * buttons open WorkDoExamParseActivity with either the error subset or the whole
 * "paperQuestionList", and the answers are always marked as containing the user's choices.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ParseTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.adapter.ScoreAdapter;
import net.ralrivel.project.wisdom.function.study.utils.OtsUtils;

/**
 * 描述：考试得分页面
 */

public class WorkDoScoreActivity extends SubFragmentActivity implements
		View.OnClickListener {
	private ScoreAdapter mAdapter;
	/**
	 * Question groups parsed from the "questionMap" JSON extra; as a LinkedHashMap it keeps
	 * insertion order, so the list groups appear in that order.
	 */
	private HashMap<String, List<PaperQuestionEntity>> mExamPaperQuestionMap;
	/**
	 * Only forwarded by startParse; the counts on this screen come from mExamPaperQuestionMap
	 * instead.
	 */
	private ArrayList<PaperQuestionEntity> mPaperQuestionList; //练习模式，得分，解析界面传过来的数据
	private ExpandableListView mExpandableListView;
	private TextView mTopicTotal, mRightNumber, mWrongNumber, mNoAnswer,
			mExamEndTime, mTopicTotalUp, mRightPercent, mTvScoreTip, mExamType, mUseTime;
	private String praticeName,answerTime;
	private Button mFlaseParse, mAllParse;
	/**
	 * -1 when the "studyType" extra is absent, so a missing extra never selects the TEST branch of
	 * initView unless TEST is itself -1.
	 */
	private int mStudyType;
	/**
	 * 0 when the "currentScore" extra is absent; only shown outside TEST mode.
	 */
	private float mCurrentScore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_do_score);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
				View.GONE, View.GONE);
		setHeaderTitle("答题报告");
		initDatas();
		initView();

	}

	private void initDatas() {
		Intent intent = getIntent();
		String questionsString = intent.getStringExtra("questionMap");
		// The anonymous TypeToken subclass keeps the generic type at runtime, so Gson can build
		// PaperQuestionEntity lists rather than untyped maps.
		final TypeToken<LinkedHashMap<String, List<PaperQuestionEntity>>> type = new TypeToken<LinkedHashMap<String, List<PaperQuestionEntity>>>(){};
		mExamPaperQuestionMap = (LinkedHashMap<String, List<PaperQuestionEntity>>) GsonUtils.fromJson(questionsString, type);
		// getSerializableExtra returns null when the extra is absent, and the field then stays
		// null.
		mPaperQuestionList = (ArrayList<PaperQuestionEntity>) intent.getSerializableExtra("paperQuestionList");
		praticeName = intent.getStringExtra("name");
		answerTime = intent.getStringExtra("time");
		mStudyType = intent.getIntExtra("studyType", -1);
		mCurrentScore = intent.getFloatExtra("currentScore", 0);
	}

	/**
	 * 设置界面
	 */
	private void initView() {
		mTopicTotal = (TextView) findViewById(R.id.topic_total);
		mRightNumber = (TextView) findViewById(R.id.true_number);
		mWrongNumber = (TextView) findViewById(R.id.flase_number);
		mNoAnswer = (TextView) findViewById(R.id.no_answer);
		mExamEndTime = (TextView) findViewById(R.id.exam_end_time);
		mTopicTotalUp = (TextView) findViewById(R.id.topic_total_big);
		mRightPercent = (TextView) findViewById(R.id.true_percent);
		mTvScoreTip = (TextView) findViewById(R.id.tv_score_tip);
		mExamType = (TextView) findViewById(R.id.exam_type);
		mUseTime = (TextView) findViewById(R.id.use_time);
		mFlaseParse = (Button) findViewById(R.id.flase_parse);
		mAllParse = (Button) findViewById(R.id.all_parse);

		mNoAnswer = (TextView) findViewById(R.id.no_answer);

		mFlaseParse.setOnClickListener(this);
		mAllParse.setOnClickListener(this);

		mExpandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
		// The entries are copied into a list so the same indexable sequence can feed both the
		// counting loop and ScoreAdapter's groups.
		List<Map.Entry<String, List<PaperQuestionEntity>>> list = new ArrayList<Map.Entry<String, List<PaperQuestionEntity>>>(
				mExamPaperQuestionMap.entrySet());

		int paperQueQuantity = 0;
		int rightQuantity = 0; // 做对试题数量
		int notAnswerQuantity = 0; // 记录未做题目数量

		for (Map.Entry<String, List<PaperQuestionEntity>> item : list) {
			List<PaperQuestionEntity> questionList = item.getValue();
			// 得到每一种类型的试题
			if (questionList != null && !questionList.isEmpty()) {
				for (int i = 0; i < questionList.size(); i++) {
					PaperQuestionEntity question = questionList.get(i);

					// A question flagged right counts as right whatever its options say; only the
					// other questions are checked for an answer.
					if (questionList.get(i).isRight()) {
						rightQuantity++; // 作对试题数量+1
					} else {

						// A question that is not right counts as unanswered when it has no options
						// at all or when none of its options is checked. For example, a question
						// with a null option list is unanswered.
						boolean isAnswer = false; // 判断试题是否作答
						List<PaperOptionEntity> options = question.getOptions();
						if (options != null
								&& !options.isEmpty()) {
							for (int j = 0; j < options.size(); j++) {
								if (question
										.getOptions().get(j).isChecked()) {
									isAnswer = true;
									break;
								}
							}
						}

						if (!isAnswer) {
							notAnswerQuantity++; // 如果一个选项都没选过，则记录为未做题目+1
						}
					}
				}
				// Null or empty groups add nothing to the total.
				paperQueQuantity += questionList.size();
			}
		}

		mAdapter = new ScoreAdapter(WorkDoScoreActivity.this, list);
		mTopicTotal.setText(String.valueOf(paperQueQuantity));
		mRightNumber.setText(String.valueOf(rightQuantity));
		// Wrong is derived rather than counted: 10 questions with 6 right and 1 unanswered give 3
		// wrong.
		mWrongNumber.setText(String.valueOf(paperQueQuantity
				- rightQuantity - notAnswerQuantity));
		mTopicTotalUp.setText(String.valueOf(paperQueQuantity) + "道");
		// TEST mode shows the share answered right, using integer division: 6 of 10 gives "60%",
		// and 2 of 3 gives 200/3 = 66, so "66%". A total of zero shows "0%" instead of dividing by
		// zero.
		if(mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
			mRightPercent.setText(String.valueOf(paperQueQuantity == 0 ? 0 : (rightQuantity * 100 )/paperQueQuantity) + "%");
		} else {
			// Other modes show the passed score cut to an int, so 87.5 shows as 87, and the
			// caption is relabelled as a score.
			mRightPercent.setText(String.valueOf((int)mCurrentScore));
			mTvScoreTip.setText("分数");
		}
		mExamType.setText(praticeName);
		mNoAnswer.setText(String.valueOf(notAnswerQuantity));
		mUseTime.setText(answerTime);
		mExpandableListView.setAdapter(mAdapter);
		mExpandableListView.setGroupIndicator(null); // 去掉默认带的箭头
		// The end time is taken when this screen is built, not read from the Intent.
		mExamEndTime.setText(time());

	}

	// 当前时间

	private String time() {
		Date now = new Date();
		// A new formatter is built on each call and uses the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(now);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.flase_parse:

				Log.e("TAG", "跳转页面");
				// OtsUtils picks the error questions out of mPaperQuestionList, and only those are
				// passed to the parse screen.
				startParse(OtsUtils.getPaperQuestionErrorData(mPaperQuestionList),ParseTypeEnum.Error.getValue());
				break;

			case R.id.all_parse:
				startParse(mPaperQuestionList,ParseTypeEnum.All.getValue());
			default:
				break;
		}
	}

	/**
	 * "isContainUserAnswer" is always true from here. parseType tells the parse screen whether it
	 * received the error subset or the whole list.
	 */
	private void startParse(ArrayList<PaperQuestionEntity> questionList,int parseType) {
		Intent intent = new Intent(WorkDoScoreActivity.this
				,WorkDoExamParseActivity.class);
		intent.putExtra("paperQuestionList",questionList);
		intent.putExtra("isContainUserAnswer",true);
		intent.putExtra("parseType",parseType);

		startActivity(intent);
	}
}
