/*
 * Builds the "my" page: the layout is inflated the first time a view is requested, and the same
 * view is returned afterwards. This fragment is the click listener for every entry, and onClick
 * maps each clicked id to an activity launch. The current tenant's flags are read once, in
 * initView, to decide which entry groups are shown. onResume calls initUserInfo, so the name,
 * student number and avatar are re-read from UserManager each time the page returns to the
 * foreground.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.function.course.StudyReportActivity;
import net.ralrivel.project.wisdom.function.course.evaluateteaching.EvaluateTeachingActivity;
import net.ralrivel.project.wisdom.function.measurement.MeasurementActivity;
import net.ralrivel.project.wisdom.function.note.NoteMyFragmentListActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.MineActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.myhonor.MyHonorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.transcript.TranscriptActivity;
import net.ralrivel.project.wisdom.function.set.SettingActivity;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**
 * 我的Fragment
 */
public class MyFragment2 extends BaseFragment implements View.OnClickListener{
    /**
     * These values are sent as the functionTag extra. The note and question entries open the same
     * list activity, and this number is the only thing that tells it which list to show.
     */
    public static final int ASK_FUNCTION = 2;//我的提问
    public static final int NOTE_FUNCTION = 1;//我的随堂笔记
    private View mRootView;
	//设置
	private ImageView mMySettingIv;
	//用户头像
	private RoundedImageView mMyHeadIv;
	//用户名
	private TextView mUserNameTv;
	//用户班级
	private TextView mBatchNameTv;
	//用户个性签名
	private TextView mSignatureTv;
	//学习报告
	private LinearLayout mStudyReportLl;
	//兴趣课程
	private LinearLayout mInterestLl;
	//我的活动
	private LinearLayout mMyActivityLl;
	//学习报告、 兴趣课程、  我的活动父布局
	private LinearLayout mStudyReportParentLl;
	private LinearLayout mMyActivityAndInterestParentLl;
	//随堂笔记
	private LinearLayout mNoteIcon;

    //我的提问
    private LinearLayout mAskLl;
	//能力测评
	private LinearLayout mAbilityEvaluationLl;

	//能力测评功能父布局
	private LinearLayout mAbilityEvaluationParentLl;

	//教师评价
	private LinearLayout mEvaluateTeachingLl;
	//我的成绩单
	private LinearLayout mTranscriptLl;
	//我的荣誉
	private LinearLayout mHonorLl;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Without a container nothing is inflated and initView does not run.
		if (container == null) {
            return null;
        }
        // Returning the cached view keeps initView to a single run per fragment instance, so
        // listeners are bound once and the tenant flags are read once.
        if (mRootView != null) {
            return mRootView;
        }
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        mRootView = inflater.inflate(R.layout.fragment_my, container, false);
		initView();
        return mRootView;
	}

	/**
     * 初始化界面
     */
    private void initView() {
    	mMySettingIv = (ImageView) mRootView.findViewById(R.id.my_setting_iv);
    	mMySettingIv.setOnClickListener(this);
    	mMyHeadIv = (RoundedImageView) mRootView.findViewById(R.id.my_head_iv);
    	mMyHeadIv.setOnClickListener(this);
    	mUserNameTv= (TextView) mRootView.findViewById(R.id.user_name_tv);
    	mBatchNameTv = (TextView) mRootView.findViewById(R.id.batch_name_tv);
    	mSignatureTv = (TextView) mRootView.findViewById(R.id.signature_tv);

        mStudyReportLl = (LinearLayout) mRootView.findViewById(R.id.study_report_ll);
        mStudyReportLl.setOnClickListener(this);
        mInterestLl = (LinearLayout) mRootView.findViewById(R.id.interest_ll);
        mInterestLl.setOnClickListener(this);
        mMyActivityLl = (LinearLayout) mRootView.findViewById(R.id.my_activity_ll);
        mMyActivityLl.setOnClickListener(this);
        mStudyReportParentLl = (LinearLayout) mRootView.findViewById(R.id.study_report_parent_ll);
        mMyActivityAndInterestParentLl = (LinearLayout) mRootView.findViewById(R.id.my_activity_and_interest_parent_ll);

        mNoteIcon = (LinearLayout)mRootView.findViewById(R.id.ll_fragment_my_note);
        mNoteIcon.setOnClickListener(this);

        mEvaluateTeachingLl = (LinearLayout) mRootView.findViewById(R.id.evaluate_teaching_ll);
        mEvaluateTeachingLl.setOnClickListener(this);

        mTranscriptLl = (LinearLayout) mRootView.findViewById(R.id.my_transcript_ll);
        mTranscriptLl.setOnClickListener(this);
        mHonorLl = (LinearLayout) mRootView.findViewById(R.id.my_honor_ll);
        mHonorLl.setOnClickListener(this);

        // The tenant is read only here, and the view is cached, so a tenant change takes effect
        // only when a new fragment instance builds its view.
        Tenant tenant = TenantManager.getInstance().getCurrentTenant();
        // GONE removes the whole group from the layout, so the surrounding views close the gap.
        mStudyReportParentLl.setVisibility(tenant.showCurrentCourse() ? View.VISIBLE : View.GONE);
        mMyActivityAndInterestParentLl.setVisibility(tenant.showActivity() ? View.VISIBLE : View.GONE);

        //是否显示教师评价功能入口
        if(tenant.showEvaluateTeaching()) {
            mEvaluateTeachingLl.setVisibility(View.VISIBLE);
            mEvaluateTeachingLl.setEnabled(true);
        } else {
            // INVISIBLE keeps the entry's space so the row does not shift, and setEnabled(false)
            // stops it from acting as a button while hidden.
            mEvaluateTeachingLl.setVisibility(View.INVISIBLE);
            mEvaluateTeachingLl.setEnabled(false);
        }

        mAbilityEvaluationParentLl = (LinearLayout) mRootView.findViewById(R.id.ability_evaluation_parent_ll);

        mAbilityEvaluationLl = (LinearLayout) mRootView.findViewById(R.id.ability_evaluation_ll);
        mAbilityEvaluationLl.setOnClickListener(this);

        mAskLl = (LinearLayout) mRootView.findViewById(R.id.ask_ll);
        mAskLl.setOnClickListener(this);
	}

	@Override
    public void onResume() {
    	super.onResume();
    	initUserInfo();
    }

	@Override
	public void onClick(View v) {
		// The intent stays null for any id without a case, and the check at the end then starts
		// nothing.
		Intent intent = null;
		switch(v.getId()) {
		case R.id.my_setting_iv:
			//设置
			intent = new Intent(getActivity(), SettingActivity.class);
			break;
		case R.id.my_head_iv:
			//个人信息
			intent = new Intent(getActivity(), NewPersonalInformationActivity.class);
				intent.putExtra("fromWhere", 5);
			break;
		case R.id.study_report_ll:
			//学习报告
			intent = new Intent(getActivity(), StudyReportActivity.class);
			break;
		case R.id.ability_evaluation_ll:
			//能力测评
			intent = new Intent(getActivity(), MeasurementActivity.class);
			break;
			case R.id.interest_ll:
				//兴趣课程
				intent = new Intent(getActivity(), InterestActivity.class);
				break;
		case R.id.my_activity_ll:
			//我的活动
			intent = new Intent(getActivity(), MineActivity.class);
			break;
			case R.id.ll_fragment_my_note://我的随堂笔记入口
                intent = new Intent(getActivity(), NoteMyFragmentListActivity.class);
                // The note and question entries share NoteMyFragmentListActivity and differ only
                // in functionTag: NOTE_FUNCTION (1) here and ASK_FUNCTION (2) below.
                intent.putExtra("functionTag", NOTE_FUNCTION);
                break;
			case R.id.ask_ll://我的提问入口
                intent = new Intent(mActivity, NoteMyFragmentListActivity.class);
                intent.putExtra("functionTag", ASK_FUNCTION);
                break;
            case R.id.evaluate_teaching_ll:
				//教师评价
				intent = new Intent(mActivity, EvaluateTeachingActivity.class);
				break;
			case R.id.my_transcript_ll:
				//我的成绩单
				intent = new Intent(getActivity(), TranscriptActivity.class);
				break;
			case R.id.my_honor_ll:
				//我的荣誉
				intent = new Intent(mActivity, MyHonorActivity.class);
				break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 初始化用户信息
	 */
	public void initUserInfo() {
    	// With no current user the views keep whatever they showed before.
    	User user = UserManager.getInstance().getCurrentUser();
    	if (user == null) {
    		return;
    	}

    	mUserNameTv.setText(user.getRealName());
		mBatchNameTv.setText(user.getStudentNo());

		// The avatar is requested only when a URL exists; otherwise the image view keeps its
		// layout default. The default_avatar_blue drawable is passed to the loader together with
		// the target view.
		if (StringUtil.isNotEmpty(user.getImageUrl())) {
			NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),
					user.getImageUrl(), mMyHeadIv,
                    getResources().getDrawable(R.mipmap.default_avatar_blue), null);
		}
    }

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// Pagers call setMenuVisibility to mark the current page. Here the root view is also set
		// to GONE while the page is not current.
		super.setMenuVisibility(menuVisible);
		// getView is null before onCreateView, so calls that arrive before the view exists only
		// update the menu flag.
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
}
