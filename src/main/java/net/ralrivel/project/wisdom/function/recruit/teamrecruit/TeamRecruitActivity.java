/*
 * Drives the team recruiting home screen for the current student. One request returns a page
 * entity with the user's own teams, the teams that invited them and an existRecruiting flag. The
 * reply fills two RecyclerViews and an invitation banner, and it enables or greys out the "recruit
 * team" control. The data is loaded in onCreate and again on every onResume. mTermId and
 * mInviteMeNum carry values from the last reply into the intents for the detail screen and the
 * personal information screen.
 */
package net.ralrivel.project.wisdom.function.recruit.teamrecruit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.TeamRecruitHomePageEntity;
import net.ralrivel.project.wisdom.entity.TeamRecruitInvitedEntity;
import net.ralrivel.project.wisdom.entity.TeamRecruitMyEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.mine.NewPersonalInformationActivity;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter.InviteMeAdapter;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter.TeamRecruitAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class TeamRecruitActivity extends SubFragmentActivity implements IActivityHandleMessage{
	private TeamRecruitActivity mInstance;
	private TextView mInvitedMeTv;
	/**
	 * mMyTeamRv lists the user's own teams and mInviteMeRv lists the invitations.
	 */
	private RecyclerView mMyTeamRv, mInviteMeRv;
	private List<TeamRecruitMyEntity> mMyTeamData;
	private List<TeamRecruitInvitedEntity> mInvitedTeamData;
    private TeamRecruitAdapter mTeamRecruitAdapter;
    private InviteMeAdapter mInviteMeAdapter;
    private Button mSeeDetailBtn;
    private TextView mRecruitTeamTv;
    private LinearLayout mInvitedMeNotifyLl;
    private TextView mInvitedMeTextView;
    /**
     * Id of the invitation shown in the banner; seeDetail sends "0" while it is still null.
     */
    private String mTermId;
    /**
     * Set to a marker when the invitation list is empty and to null when it has entries;
     * personInfo passes it on.
     */
    private String mInviteMeNum;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_recruit);
		mInstance = this;
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		setHeaderTitle(getString(R.string.team_recruit));
		getRightBtn().setText(getString(R.string.personal_information));
		getRightBtn().setTextSize(13);
		getRightBtn().setTextColor(getResources().getColor(R.color.black));
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initView() {
		mMyTeamRv = (RecyclerView) findViewById(R.id.tean_recruit_rv);
		mInviteMeRv = (RecyclerView) findViewById(R.id.team_recruit_invite_rv);
		mRecruitTeamTv = (TextView) findViewById(R.id.recruit_team_tv);
		// The listener is set here, but existRecruiting can later turn clicks off with
		// setClickable(false).
		mRecruitTeamTv.setOnClickListener(this);
		mSeeDetailBtn = (Button) findViewById(R.id.team_recruit_see_detail_btn);
		mSeeDetailBtn.setOnClickListener(this);
		mInvitedMeTv = (TextView) findViewById(R.id.invited_me_notify_tv);
		mInvitedMeTextView = (TextView) findViewById(R.id.team_recruit_invite_me_textview);
		mInvitedMeNotifyLl = (LinearLayout) findViewById(R.id.team_recruit_top_notification_ll);
	}

	private void initData() {
		// Both lists are replaced on each load. mTermId is not reset, so it keeps the value from
		// earlier loads.
		mMyTeamData = new ArrayList<TeamRecruitMyEntity>();
		mInvitedTeamData = new ArrayList<TeamRecruitInvitedEntity>();
		// Closed in handleMessage when the reply arrives.
		LoadingProgressDialog.showLoadingProgressDialog(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
		// Vars.CAREERTEAM_REQUEST comes back in msg.arg1 and must match the case in handleMessage.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAM_URI, "1.0", map, getActivityHandler(this), Vars.CAREERTEAM_REQUEST, TeamRecruitHomePageEntity.class);
	}
	@Override
	public void handleMessage(Message msg, Activity context) {
		// Dismissed before routing, so replies with other arg1 values also close it.
		LoadingProgressDialog.cancelLoadingDialog();
		switch (msg.arg1) {
		case Vars.CAREERTEAM_REQUEST:
			teamRecruit(msg);
			break;
		default:
			break;
		}
    }

	private void teamRecruit(Message msg) {
		// A nonzero arg2 means failure, and obj holds the error text.
		if (msg.arg2 != 0) {
			String obj = (String) msg.obj;
			Toast.makeText(mInstance, obj, Toast.LENGTH_SHORT).show();
		} else {
			try {
				// A reply of another type throws ClassCastException, which is caught below and
				// leaves the screen unchanged.
				TeamRecruitHomePageEntity obj = (TeamRecruitHomePageEntity) msg.obj;
				if (obj != null) {
					// Runs before the lists are checked, so the create control matches the reply
					// even when both lists are null.
					existRecruiting(obj);

					// A null list keeps the adapter the view already has.
					if (obj.getMyList() != null) {
						mMyTeamData = obj.getMyList();
						mTeamRecruitAdapter = new TeamRecruitAdapter(this, mMyTeamData);
						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
								this);
						mMyTeamRv.setLayoutManager(linearLayoutManager);
						mMyTeamRv.setAdapter(mTeamRecruitAdapter);
						// The adapter gets the same existRecruiting value that drives the create
						// control.
						mTeamRecruitAdapter.setExistRecruit(obj.getExistRecruiting());
					}
					if (obj.getInvitedList() != null && obj.getInvitedList().size() > 0) {
						mInviteMeRv.setVisibility(View.VISIBLE);
						mInvitedMeTextView.setVisibility(View.VISIBLE);
						mInvitedMeNotifyLl.setVisibility(View.VISIBLE);
						mInvitedTeamData = obj.getInvitedList();
						// Cleared so that personInfo passes null while invitations exist.
						mInviteMeNum = null;
						// Stops at the first entry with isRead 2, which fills the banner text and
						// mTermId. An isRead 1 entry before it hides the banner, and the later
						// match shows it again. Other values leave the banner as it is.
						for (int i = 0; i < mInvitedTeamData.size(); i++) {
							if (mInvitedTeamData.get(i).getIsRead() == 2) {
								mInvitedMeNotifyLl.setVisibility(View.VISIBLE);
								// The text joins the inviter's real name, the localized invite
								// phrase, the team name and a closing quote mark. For isRead
								// values [1, 3, 2], index 0 hides the banner, index 1 changes
								// nothing and index 2 shows it with its own names and id. If no
								// entry has isRead 2, mTermId keeps its earlier value.
								mInvitedMeTv.setText(mInvitedTeamData.get(i).getRealName() + getResources().getString(R.string.invite_you_to_join) + mInvitedTeamData.get(i).getName() + "”");
								mTermId = mInvitedTeamData.get(i).getId();
								break;
							}else if(mInvitedTeamData.get(i).getIsRead() == 1){
								mInvitedMeNotifyLl.setVisibility(View.GONE);
							}
						}

						// Rebuilt on every reply that has invitations, with the same
						// existRecruiting flag as the own-team adapter.
						mInviteMeAdapter = new InviteMeAdapter(this, mInvitedTeamData);
						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
								this);
						mInviteMeRv.setLayoutManager(linearLayoutManager);
						mInviteMeRv.setAdapter(mInviteMeAdapter);
						mInviteMeAdapter.setExistRecruit(obj.getExistRecruiting());
					}else{
						// This marker is passed to the personal information screen. It is
						// cleared when a later reply has invitations.
						mInviteMeNum = "NoInviteMeTeam";
						// All three invitation views are hidden together, so no empty section
						// heading is left showing.
						mInviteMeRv.setVisibility(View.GONE);
						mInvitedMeTextView.setVisibility(View.GONE);
						mInvitedMeNotifyLl.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void existRecruiting(TeamRecruitHomePageEntity obj) {
		// When the flag equals BooleanEnum.True's value, the control is greyed, uses the plain add
		// icon and stops taking clicks, so recruitTeam cannot run. Any other value makes it blue
		// and clickable.
		if (obj.getExistRecruiting() == BooleanEnum.True.getValue()) {
			mRecruitTeamTv.setTextColor(getResources().getColor(R.color.gray_E9EEF4));
			Drawable drawable = getResources().getDrawable(R.drawable.add);
			// setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
			// its minimum size first, or the icon would not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mRecruitTeamTv.setCompoundDrawables(drawable, null, null, null);
			mRecruitTeamTv.setClickable(false);
		} else {
			mRecruitTeamTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
			Drawable drawable = getResources().getDrawable(R.drawable.blue_add);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mRecruitTeamTv.setCompoundDrawables(drawable, null, null, null);
			mRecruitTeamTv.setClickable(true);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.recruit_team_tv:
			recruitTeam();
			break;
		case R.id.team_recruit_see_detail_btn:
			seeDetail();
			break;
		case R.id.base_header_right_btn:
			personInfo();
			break;
		default:
			break;
		}
	}
	private void recruitTeam() {
		Intent intent = new Intent(TeamRecruitActivity.this, CreateTeamActivity.class);
		// CreateTeamActivity receives "toCreateTeam" as an int extra with value 1.
		intent.putExtra("toCreateTeam", 1);
		startActivity(intent);
	}

	private void seeDetail() {
		Intent intent = new Intent(TeamRecruitActivity.this, TeamRecruitDetailActivity.class);
		// "fromWhere" is put as an int here, with value 7.
		intent.putExtra("fromWhere", 7 );
		// "0" is sent when no invitation with isRead 2 has been seen since this activity started.
		if (mTermId==null) {
			intent.putExtra("teamId", "0");
		} else {
			intent.putExtra("teamId", mTermId);
		}
		startActivity(intent);
	}
	private void personInfo() {
		Intent intent = new Intent(TeamRecruitActivity.this, NewPersonalInformationActivity.class);
		intent.putExtra("fromWhere", 1);
		// Null unless the latest reply had an empty invitation list.
		intent.putExtra("inviteMeNum", mInviteMeNum);
		startActivity(intent);
	}
}
