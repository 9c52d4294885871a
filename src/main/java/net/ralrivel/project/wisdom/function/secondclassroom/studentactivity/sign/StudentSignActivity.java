/*
 * Runs the student check-in screen, which has two tabs: QR scan and radar. A RadioGroup selects
 * the tab. Each selection builds a new fragment carrying the taskId and activityId from the
 * launching Intent and puts it into the ly_content container. The radar tab first shows a tip
 * asking the user to turn on location, and only confirming that tip swaps in the radar fragment.
 * The back button finishes the screen, and the history entry opens SignedHistoryActivity with the
 * same ids.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.fragment.StudentQrcodeFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.fragment.StudentRadarMapFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.signhistory.SignedHistoryActivity;

/**
 * 学生活动签到
 */
public class StudentSignActivity extends SubFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/** 任务ID */
	private String mTaskId;
	/** 活动ID*/
	private String mActivityId;
	/** 定位提示弹框 */
	private StudentSignDialog selfDialog;
	private RadioGroup mTabBarRg;//标签栏
	private RadioButton mQrcodeRbtn;//二维码扫描标签
	private StudentQrcodeFragment mQrcodeFragment;
	private StudentRadarMapFragment mRadarFragment;
	private FragmentManager mFragmentManager;
	private ImageView mBackIv;//返回键
	private TextView mSignHistory;//签到历史记录
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(true, R.layout.activity_student_sign);
		//初始化控件
		initView();
		//初始化数据
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.iv_student_sign_back:
				this.finish();
				break;
			case R.id.tv_student_sign_history:
				Intent i = new Intent(this, SignedHistoryActivity.class);
				// Passes on the same two ids this screen received.
				i.putExtra("activityId", mActivityId);
				i.putExtra("taskId", mTaskId);
				startActivity(i);
				break;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mFragmentManager = getSupportFragmentManager();
		mTabBarRg = (RadioGroup) findViewById(R.id.rg_tab_bar);
		// The listener is attached before the QR button is checked, so that check reaches
		// onCheckedChanged.
		mTabBarRg.setOnCheckedChangeListener(this);
		mQrcodeRbtn = (RadioButton) findViewById(R.id.rbtn_student_sign_qrcode_scan);
		// Through the listener, this loads the QR fragment during onCreate, before initData runs;
		// for that reason the QR branch reads the Intent extras itself.
		mQrcodeRbtn.setChecked(true);
		mBackIv = (ImageView) findViewById(R.id.iv_student_sign_back);
		mBackIv.setOnClickListener(this);

		mSignHistory = (TextView) findViewById(R.id.tv_student_sign_history);
		mSignHistory.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		mTaskId = getIntent().getStringExtra("taskId");
		mActivityId = getIntent().getStringExtra("activityId");
	}
	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		// Each selection uses one transaction, and the hide steps are queued on it.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		//先隐藏其他Fragment
		hideAllFragment(transaction);
		switch (checkedId) {
			case R.id.rbtn_student_sign_qrcode_scan: //二维码扫描
				// The extras are read again because this branch can run before initData has set
				// the fields.
				mTaskId = getIntent().getStringExtra("taskId");
				mActivityId = getIntent().getStringExtra("activityId");
				mQrcodeFragment = new StudentQrcodeFragment();
				Bundle bundle = new Bundle();
				bundle.putString("taskId", mTaskId);
				bundle.putString("activityId", mActivityId);
				mQrcodeFragment.setArguments(bundle);
				// A fresh fragment is created on every selection and replaces whatever is in
				// ly_content.
				transaction.replace(R.id.ly_content, mQrcodeFragment);
				transaction.commit();
				break;
			case R.id.rbtn_student_sign_radar: //雷达扫描--学生
				// This branch commits nothing, so the queued hides are dropped and the current
				// fragment stays in place until the dialog is confirmed.
				showLocationTipDialog();
				break;
		}

	}

	/**
	 * 将所有fragment隐藏
	 * @param transaction
	 */
	private void hideAllFragment(FragmentTransaction transaction){
		// Fragments are created only when first selected, so either one may still be null.
		if (mQrcodeFragment != null) {
			transaction.hide(mQrcodeFragment);
		}
		if (mRadarFragment != null) {
			transaction.hide(mRadarFragment);
		}
	}

	/**
	 * 显示弹出提示框
	 */
	private void showLocationTipDialog() {
		//自定义一个弹出框
		selfDialog = new StudentSignDialog(this);
		selfDialog.setTitle("温馨提示");
		selfDialog.setMessage("使用该功能请开启手机定位");
		selfDialog.setYesOnclickListener("确认", new StudentSignDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				// Confirming is the only path that shows the radar fragment.
				change2SignRadar();
			}
		});
		selfDialog.show();
	}

	/**
	 * 切换到雷达签到
	 */
	private void change2SignRadar(){
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		mTaskId = getIntent().getStringExtra("taskId");
		mActivityId = getIntent().getStringExtra("activityId");
		mRadarFragment = new StudentRadarMapFragment();
		Bundle bundle = new Bundle();
		bundle.putString("taskId", mTaskId);
		bundle.putString("activityId", mActivityId);
		mRadarFragment.setArguments(bundle);
		transaction.replace(R.id.ly_content, mRadarFragment);
		transaction.commit();
		// Closes the tip once the radar fragment has been committed.
		if(selfDialog != null) {
			selfDialog.dismiss();
		}
	}
}
