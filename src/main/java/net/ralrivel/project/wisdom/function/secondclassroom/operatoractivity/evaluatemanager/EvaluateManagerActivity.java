/*
 * Shows a teacher the grading summary of one activity task. onCreate reads the taskId and
 * activityId extras and posts them to the grade-summary endpoint while a loading dialog is shown.
 * The reply comes back through mHandler, which closes the dialog and passes matching messages to
 * Gradesummary. That method fills the not-graded, total, graded and final-score views and builds
 * an expandable list of the summary's grade rule items. Tapping the not-graded count opens
 * NoEvaluateActivity for the same two ids.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.evaluatemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.GradesummaryEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.evaluatemanager.adapter.EvaluateManagerAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 老师，活动评分管理列表
 */
public class EvaluateManagerActivity extends SubFragmentActivity {

	private GradesummaryEntity mGradesummaryEntity;
	private ExpandableListView mEvaluateELv;
	private EvaluateManagerAdapter mEvaluateAdapter;
	private ImageView mEvaluateManagerBackIv;	//返回
	private TextView mNoEvaluateTv;		//显示未评分人数
	private TextView mTotalEvaluateTv;	//显示收到审核的总数
	private TextView mFinishEvaluateTv;	//已评分数
	private TextView mFinalEvaluateTv;	//最终分数
	private String mTaskId;
	private String mActivityId;
	
	/**
	 * Created with no looper argument while the activity is built on the main thread, so replies
	 * are handled there and may touch views. The dialog is closed for every message before the
	 * request code is checked.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			if (msg.arg1 == Vars.EXTRA_ACTIVITY_GRADESUMMARY_REQUEST) {
				Gradesummary(msg);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(true, R.layout.activity_evaluate_manager);
		initView();
		// initData must run before LoadData, which sends mTaskId and mActivityId, and initView
		// must run before any reply reaches Gradesummary.
		initData();
		LoadData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_evaluate_manager_back:
			finish();
			break;
		// Both ids are forwarded so the next screen lists members of the same task.
		case R.id.tv_evaluate_manager_no_valuate_count:	//显示未评分用户列表
			Intent intent_no = new Intent(this, NoEvaluateActivity.class);
			intent_no.putExtra("activityId", mActivityId);
			intent_no.putExtra("taskId", mTaskId);
			startActivity(intent_no);
			break;
		default:
			break;
		}
	}

	private void initView() {
		mNoEvaluateTv = (TextView) findViewById(R.id.tv_evaluate_manager_no_valuate_count);
		mNoEvaluateTv.setOnClickListener(this);
		mEvaluateELv = (ExpandableListView) findViewById(R.id.expandablelistview);
		mEvaluateELv.setGroupIndicator(null);
		mEvaluateManagerBackIv = (ImageView) findViewById(R.id.iv_evaluate_manager_back);
		mEvaluateManagerBackIv.setOnClickListener(this);
		mTotalEvaluateTv = (TextView) findViewById(R.id.tv_evaluate_manager_total_count);
		mFinishEvaluateTv = (TextView) findViewById(R.id.tv_evaluate_manager_already_count);
		mFinalEvaluateTv = (TextView) findViewById(R.id.tv_evaluate_manager_score);
	}
	
	private void initData() {
		mTaskId = getIntent().getStringExtra("taskId");
		mActivityId = getIntent().getStringExtra("activityId");
	}
	
	private void LoadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", mTaskId);
		params.put("activityId", mActivityId);
		LoadingProgressDialog.showLoadingProgressDialog(this);
		// The code Vars.EXTRA_ACTIVITY_GRADESUMMARY_REQUEST must match the check in mHandler. The reply is parsed into a
		// GradesummaryEntity.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_GRADESUMMARY, "1.0", params, mHandler, Vars.EXTRA_ACTIVITY_GRADESUMMARY_REQUEST, GradesummaryEntity.class);
	}
	
	public void Gradesummary(Message msg){
		// A non-zero arg2 is treated as a failure with a String message in obj, which is shown as
		// a toast; zero means obj holds the parsed GradesummaryEntity.
		if(msg.arg2 != 0){
			String response = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), response, Toast.LENGTH_SHORT).show();
		}else{
			try {
				mGradesummaryEntity = (GradesummaryEntity)msg.obj;
				// A null entity leaves the views as they were.
				if(mGradesummaryEntity == null){
					return;
				}
				// Appending an empty string passes a CharSequence, since setText with a bare int
				// would look the number up as a string resource.
				mNoEvaluateTv.setText(getNum(mGradesummaryEntity.getNotFinished()) + "");
				mTotalEvaluateTv.setText(getNum(mGradesummaryEntity.getTotal()) + "");
				// The clamped finished count is inserted into the evaluate_manager_already_count
				// format string.
				mFinishEvaluateTv.setText(String.format(getString(R.string.evaluate_manager_already_count), getNum(mGradesummaryEntity.getFinished())));
				mFinalEvaluateTv.setText(mGradesummaryEntity.getFinalStar() + "");
				// A new adapter is built for each reply rather than updating an earlier one.
				mEvaluateAdapter = new EvaluateManagerAdapter(mGradesummaryEntity.getGradeRuleItemList(), this);
				mEvaluateELv.setAdapter(mEvaluateAdapter);
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Clamps negative counts to zero for display: -1 becomes 0, while 7 stays 7.
	 */
	private int getNum(int num){
		if(num < 0){
			return 0;
		}
		return num;
	}

}
