/*
 * Shows one user's profile and, when opened from partner recruiting, lets the current user invite
 * that user into a team. initIntent must run before initView, since initView picks the mode from
 * the "fromWhere" extra. initData asks for the user's details only when an "inviteStudentId" extra
 * is present. Replies are routed by msg.arg1 either to fill the profile views or to report the
 * invite. A successful invite shows a toast and closes the screen.
 */
package net.ralrivel.project.wisdom.function.recruit.teamrecruit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UserDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public  class TeamRecruitMemberInformationActivity extends SubFragmentActivity implements IActivityHandleMessage {

	private TeamRecruitMemberInformationActivity mInstance;
	private Button mInviteToJoin;
	private TextView mNameTv, mDepartmentTv, mGradeTv, mLevelTv, mSpecialtyTv, mMobilePhoneTv, mWechatTv, mQqTv, mRemarkTv, mSkillsTv;
	/**
	 * The "fromWhere" extra read as a String. initView calls equals on it, so every launch intent
	 * must supply it.
	 */
	private String flag;
	private ImageView mBackIv;
	private String mTeamId;
	/**
	 * The user whose details are shown and who receives the invitation.
	 */
	private String mInviteStudentId;
	private UserDetailEntity mUserDetailEntity;
	private RoundedImageView mHeadIv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(true, R.layout.activity_team_recruit_member_info);
		// This order is required: initView reads flag, and initData reads mInviteStudentId, both
		// set in initIntent.
		initIntent();
		initView();
		initData();
	}

	private void initView() {
	    mBackIv = (ImageView) findViewById(R.id.team_recruit_member_info_back);
		mSkillsTv = (TextView) findViewById(R.id.team_recruit_member_info_skills_tv);
		mInviteToJoin = (Button) findViewById(R.id.team_recruit_member_invite_to_join_btn);
		mInviteToJoin.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
		mHeadIv = (RoundedImageView) findViewById(R.id.invited_member_head_iv);
		mNameTv = (TextView) findViewById(R.id.invited_member_name_tv);
		mDepartmentTv = (TextView) findViewById(R.id.invited_member_department_tv);
		mGradeTv = (TextView) findViewById(R.id.invited_member_grade_tv);
		mLevelTv = (TextView) findViewById(R.id.invited_member_level_tv);
		mSpecialtyTv = (TextView) findViewById(R.id.invited_member_specialty_tv);
		mMobilePhoneTv = (TextView) findViewById(R.id.invited_member_mobile_phone_tv);
		mWechatTv = (TextView) findViewById(R.id.invited_member_wechat_tv);
		mQqTv = (TextView) findViewById(R.id.invited_member_qq_tv);
		mRemarkTv = (TextView) findViewById(R.id.invited_member_remark_tv);

		// In "fromPartnersRecruit" mode the invite button shows and the skills text is hidden; any
		// other value reverses this.
		if (flag.equals("fromPartnersRecruit")) {
			mInviteToJoin.setVisibility(View.VISIBLE);
			mSkillsTv.setVisibility(View.GONE);
		} else {
			mInviteToJoin.setVisibility(View.GONE);
			mSkillsTv.setVisibility(View.VISIBLE);
		}

	}

	private void initIntent() {
		mInstance = this;
		flag = getIntent().getStringExtra("fromWhere");
		mTeamId = getIntent().getStringExtra("teamId");
		mInviteStudentId = getIntent().getStringExtra("inviteStudentId");
	}

	private void initData() {
		Map<String, String> map = new HashMap<>();
		// Without an id there is no request and no dialog, so the views keep their layout
		// defaults.
		if (mInviteStudentId != null) {
			map.put("userId", mInviteStudentId);
			LoadingProgressDialog.showLoadingProgressDialog(this);
			// Vars.USER_DETAIL_REQUREST comes back in msg.arg1 and must match the case in handleMessage.
			WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_DETAIL_URI, "1.0", map, getActivityHandler(this), Vars.USER_DETAIL_REQUREST, UserDetailEntity.class);
		}
	}

	private void logdMemberInviteToJoin() {
		// Closed in handleMessage for either request type.
		LoadingProgressDialog.showLoadingProgressDialog(this);
		Map<String, String> map = new HashMap<>();
		map.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
		// mTeamId and mInviteStudentId come straight from the intent and may be null if those
		// extras were not passed.
		map.put("teamId", mTeamId);
		map.put("inviteStudentId", mInviteStudentId);
		// Sends the current user, the target team and the invited user. Vars.CAREERTEAM_INVITEUSER_REQUEST routes the reply to
		// inviteuserRequest.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAM_INVITEUSER, "1.0", map, getActivityHandler(this), Vars.CAREERTEAM_INVITEUSER_REQUEST, CommonEntity.class);
	}

	@Override
	public void handleMessage(Message msg, Activity context) {
		// Dismissed before the switch, so both reply types and unknown ones close it.
		LoadingProgressDialog.cancelLoadingDialog();
		switch (msg.arg1) {
		case Vars.USER_DETAIL_REQUREST:
			userDetailRequrest(msg);
			break;
		case Vars.CAREERTEAM_INVITEUSER_REQUEST:
			inviteuserRequest(msg);
			break;
		}
	}

	private void inviteuserRequest(Message msg) {
		// A nonzero arg2 means the invite failed; obj holds the error text, and the screen stays
		// open.
		if (msg.arg2 != 0) {
			String obj = (String) msg.obj;
			Toast.makeText(mInstance, obj, Toast.LENGTH_SHORT).show();
		} else {
			try {
				// Shows a fixed success message, then finish returns to the previous screen.
				Toast.makeText(mInstance, "邀请学员成功", Toast.LENGTH_SHORT).show();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void userDetailRequrest(Message msg) {
		if (msg.arg2 != 0) {
			String obj = (String) msg.obj;
			// This toast uses the application context, while inviteuserRequest uses the activity.
			Toast.makeText(WisdomApplication.getInstance(), obj, Toast.LENGTH_SHORT).show();
		} else {
			try {
				mUserDetailEntity = (UserDetailEntity) msg.obj;
				if (mUserDetailEntity == null) {
					// A null body leaves every view as it was.
					return;
				}
				// A null or empty URL shows the default avatar at once. For a URL that fails to load,
				// Picasso falls back to the same image.
				if (!StringUtil.isNotEmpty(mUserDetailEntity.getImageUrl())) {
					mHeadIv.setImageResource(R.mipmap.default_avatar_blue);
				} else {
					Picasso.with(this).load(mUserDetailEntity.getImageUrl()).error(R.mipmap.default_avatar_blue).into(mHeadIv);
				}

				// Each field is set only when it is non-empty, so missing values keep the text
				// from the layout.
				if (StringUtil.isNotEmpty(mUserDetailEntity.getRealName())) {
					mNameTv.setText(mUserDetailEntity.getRealName());
				}
				if (StringUtil.isNotEmpty(mUserDetailEntity.getBatchName())) {
					mGradeTv.setText(mUserDetailEntity.getBatchName());
				}
				if (StringUtil.isNotEmpty(mUserDetailEntity.getLevelName())) {
					mLevelTv.setText(mUserDetailEntity.getLevelName());
				}
				if (StringUtil.isNotEmpty(mUserDetailEntity.getOrgName())) {
					mDepartmentTv.setText(mUserDetailEntity.getOrgName());
				}
				if (StringUtil.isNotEmpty(mUserDetailEntity.getSpecialtyName())) {
					mSpecialtyTv.setText(mUserDetailEntity.getSpecialtyName());
				}
				if (StringUtil.isNotEmpty(mUserDetailEntity.getMobile())) {
					mMobilePhoneTv.setText(mUserDetailEntity.getMobile());
				}

				// Set even when empty; TextView shows nothing for a null remark.
				mRemarkTv.setText(mUserDetailEntity.getRemark());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the invite button and the back image are handled
		// here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.team_recruit_member_invite_to_join_btn:
			logdMemberInviteToJoin();
			break;
		case R.id.team_recruit_member_info_back:
			// The back image closes the screen directly, without sending any request.
			finish();
			break;
		default:
			break;
		}
	}
}
