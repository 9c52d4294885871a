/*
 * Shows the users matched to one team for the current student, asking the server with the student
 * id and the "teamId" intent extra. The request is sent from onCreate and again from every
 * onResume, which Android also runs right after onCreate. Each reply comes back through
 * handleMessage, which picks partnersRecruit by msg.arg1. A non-empty list gets a new adapter and
 * shows the RecyclerView, while a null or empty list shows the no-data layout. The header's right
 * button opens TeamRecruitActivity.
 */
package net.ralrivel.project.wisdom.function.recruit.teamrecruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.MyTeamTeamUsersEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter.PartnersRecruitAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class PartnersRecruitActivity extends SubFragmentActivity implements IActivityHandleMessage {

	/**
	 * Set to this in initView and used as the context for error toasts.
	 */
	private PartnersRecruitActivity mInstance;
	private String mUserId;
	/**
	 * Taken from the "teamId" extra; it stays null when the extra is missing or empty, and it is
	 * sent in the request as it is.
	 */
	private String mTeamId;
	private RecyclerView mPartnersRecruitRv;
	private PartnersRecruitAdapter mPartnersRecruitAdapter;
	private LinearLayout mNoDataLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partners_recruit);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A missing or empty extra keeps the value already read in initView.
		if (!StringUtil.isEmpty(getIntent().getStringExtra("teamId"))) {
			mTeamId = getIntent().getStringExtra("teamId");
		}
		initData();
	}

	private void initView() {

		// Read once, so a current user must already be set before this screen opens.
		mUserId = UserManager.getInstance().getCurrentUser().getUserId();
		mInstance = this;
		setHeaderTitle(getString(R.string.partners_recruit));
		getRightBtn().setText(getString(R.string.login_finish));
		getRightBtn().setTextColor(getResources().getColor(R.color.black));
		// Clicks reach onClick below, which matches them by base_header_right_btn.
		getRightBtn().setOnClickListener(this);

		if (!StringUtil.isEmpty(getIntent().getStringExtra("teamId"))) {
			mTeamId = getIntent().getStringExtra("teamId");
		}
		mPartnersRecruitRv = (RecyclerView) findViewById(R.id.partners_recruit_rv);
		mNoDataLayout = (LinearLayout) findViewById(R.id.partners_recruit_no_data_ll);
	}

	private void initData() {
		// Shown before every request and closed in handleMessage.
		LoadingProgressDialog.showLoadingProgressDialog(this);
		Map<String, String> map = new HashMap<>();
		map.put("studentId", mUserId);
		map.put("teamId", mTeamId);
		// Vars.CAREERTEAM_LISTMATCHEDUSER_REQUEST comes back in msg.arg1 and must match the case in handleMessage. The TypeToken
		// keeps the element type so the reply is parsed as a list.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAM_LISTMATCHEDUSER, "1.0", map, getActivityHandler(this), Vars.CAREERTEAM_LISTMATCHEDUSER_REQUEST , new TypeToken<List<MyTeamTeamUsersEntity>>() {
		});
	}

	@Override
	public void handleMessage(Message msg, Activity context) {
		// Closed before the switch, so any reply dismisses it, even one with an unknown arg1.
		LoadingProgressDialog.cancelLoadingDialog();
		switch (msg.arg1) {
		case Vars.CAREERTEAM_LISTMATCHEDUSER_REQUEST:
			partnersRecruit(msg);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void partnersRecruit(Message msg) {
		// A nonzero arg2 marks a failed request; obj then holds the error text instead of a list.
		if (msg.arg2 != 0) {
			String obj = (String) msg.obj;
			Toast.makeText(mInstance, obj, Toast.LENGTH_SHORT).show();
		} else {
			try {
				// This cast relies on the TypeToken given in initData; a ClassCastException is
				// caught below.
				List<MyTeamTeamUsersEntity> obj = (List<MyTeamTeamUsersEntity>) msg.obj;
				if (obj != null && obj.size() > 0) {

					// A new adapter and layout manager are built on every successful load, so each
					// resume rebuilds the whole list.
					mPartnersRecruitAdapter = new PartnersRecruitAdapter(this, obj, mTeamId);
					LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
					linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
					mPartnersRecruitRv.setLayoutManager(linearLayoutManager);
					mPartnersRecruitRv.setAdapter(mPartnersRecruitAdapter);
					mNoDataLayout.setVisibility(View.GONE);
					mPartnersRecruitRv.setVisibility(View.VISIBLE);
				} else {
					mNoDataLayout.setVisibility(View.VISIBLE);
					mPartnersRecruitRv.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first; only the right header button is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.base_header_right_btn:
			// Opens TeamRecruitActivity with no extras and leaves this activity on the back stack.
			startActivity(new Intent(this, TeamRecruitActivity.class));
			break;
		default:
			break;
		}
	}
}
