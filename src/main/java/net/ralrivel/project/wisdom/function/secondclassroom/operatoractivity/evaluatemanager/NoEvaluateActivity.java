/*
 * Lists, for a teacher, the members not yet graded in one activity task. onCreate looks up the
 * grid and no-data views, then initData reads taskId and activityId and posts them. mHandler
 * closes the loading dialog and, for the matching request code, does one of three things: shows an
 * error toast, shows the no-data panel, or fills a two-column grid and puts the member count in
 * the title.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.evaluatemanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.NoEvaluateEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.evaluatemanager.adapter.NoEvaluateAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 老师，未评分列表
 */
public class NoEvaluateActivity extends SubFragmentActivity {

	private GridView mNoEvaluateGv;
	private LinearLayout mNoDataLl;
	private NoEvaluateAdapter mNoEvaluateAdapter;
	private String mTaskId;
	private String mActivityId;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			// Only replies carrying this screen's request code are handled, though the dialog is
			// closed for any message.
			if (msg.arg1 == Vars.EXTRA_ACTIVITY_GRADELISTNOTFINISHEDUSER_REQUEST) {
				// A non-zero arg2 is treated as a failure whose String message in obj is shown as
				// a toast.
				if (msg.arg2 != 0) {
					String response = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), response, Toast.LENGTH_SHORT).show();
				} else {
					try {
						List<NoEvaluateEntity> res = (List<NoEvaluateEntity>) msg.obj;
						// Null and empty replies are handled alike: the title has no count, the
						// no-data panel shows and the grid is hidden.
						if (res == null || res.isEmpty()) {
							setHeaderTitle(getResources().getString(R.string.student_activity_detail_not_evaluate));
							mNoDataLl.setVisibility(View.VISIBLE);
							mNoEvaluateGv.setVisibility(View.GONE);
							return;
						}
						mNoEvaluateAdapter = new NoEvaluateAdapter(NoEvaluateActivity.this, res);
						mNoEvaluateGv.setNumColumns(2);
						mNoEvaluateGv.setAdapter(mNoEvaluateAdapter);
						// Example: three members give the base title followed by (3).
						setHeaderTitle(getResources().getString(R.string.student_activity_detail_not_evaluate) + "(" + res.size() + ")");
					} catch (Exception e) {

					}
				}
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_evaluate);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		// initView runs first because initData starts the request whose reply uses mNoEvaluateGv
		// and mNoDataLl.
		initView();
		initData();
	}

	private void initView() {
		mNoEvaluateGv = (GridView) findViewById(R.id.gv_no_evaluate_member);
		mNoDataLl = (LinearLayout) findViewById(R.id.ll_evaluate_no_data);
	}

	private void initData() {
		mTaskId = getIntent().getStringExtra("taskId");
		mActivityId = getIntent().getStringExtra("activityId");
		LoadData();
	}

	/**
	 * The request passes an anonymous TypeToken subclass, which keeps the generic
	 * List<NoEvaluateEntity> type that a plain Class object cannot carry, so the reply can be
	 * parsed as a list.
	 */
	private void LoadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", mTaskId);
		params.put("activityId", mActivityId);
		LoadingProgressDialog.showLoadingProgressDialog(this);
		// The code Vars.EXTRA_ACTIVITY_GRADELISTNOTFINISHEDUSER_REQUEST must match the check in mHandler.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_GRADELISTNOTFINISHEDUSER, "1.0", params, mHandler, Vars.EXTRA_ACTIVITY_GRADELISTNOTFINISHEDUSER_REQUEST,
				new TypeToken<List<NoEvaluateEntity>>() {
				});
	}
	

}
