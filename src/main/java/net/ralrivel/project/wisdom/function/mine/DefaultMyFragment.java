/*
 * Builds the student "mine" screen: the layout is inflated once and cached in mRootView, and
 * initView binds the rows and routes their clicks to onClick. onClick maps the clicked view id to
 * an Intent for the matching screen. Current-tenant flags decide once, during initView, which
 * sections are shown. Each onResume refreshes the name, student number and avatar from
 * UserManager. setMenuVisibility hides the whole root view whenever the fragment's menu is not
 * visible.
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
 * 我的界面
 */
public class DefaultMyFragment extends BaseFragment implements View.OnClickListener {
    //根布局
    private View mRootView;
    //传给笔记列表界面的functionTag，1为笔记
    public static final int NOTE_FUNCTION = 1;
    //传给笔记列表界面的functionTag，2为我问
    public static final int ASK_FUNCTION = 2;
    /**
     * These view fields are looked up from mRootView inside initView, so code that uses them must
     * run after onCreateView has inflated the layout.
     */
    private ImageView mMySettingIv;
    private RoundedImageView mMyHeadIv;
    private TextView mUserNameTv;
    private TextView mBatchNameTv;
    private TextView mSignatureTv;
    private LinearLayout mStudyReportLl;
    private LinearLayout mInterestLl;
    private LinearLayout mMyActivityLl;
    private LinearLayout mStudyReportParentLl;
    private LinearLayout mMyActivityAndInterestParentLl;
    private LinearLayout mNoteIcon;
    private LinearLayout mEvaluateTeachingLl;
    private LinearLayout mTranscriptLl;
    private LinearLayout mHonorLl;
    private LinearLayout mAbilityEvaluationParentLl;
    private LinearLayout mAbilityEvaluationLl;
    private LinearLayout mAskLl;
    private LinearLayout mMistakesNotebookLl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container nothing is inflated and initView does not run, so the view
        // fields stay unset.
        if (container == null) {
            return null;
        }
        // Returning the cached root keeps the views and listeners already bound, so initView runs
        // only on the first inflation of this fragment instance.
        View view = mRootView;
        if (view != null) {
            return view;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_my_common, container, false);
        mRootView = view;
        initView();
        return view;
    }

    private void initView() {
        mMySettingIv = (ImageView) mRootView.findViewById(R.id.my_setting_iv_common);
        mMySettingIv.setOnClickListener(this);

        mMyHeadIv = (RoundedImageView) mRootView.findViewById(R.id.my_head_iv_common);
        mMyHeadIv.setOnClickListener(this);

        mUserNameTv = (TextView) mRootView.findViewById(R.id.user_name_tv_common);

        mBatchNameTv = (TextView) mRootView.findViewById(R.id.batch_name_tv_common);

        mSignatureTv = (TextView) mRootView.findViewById(R.id.signature_tv_common);

        mStudyReportLl = (LinearLayout) mRootView.findViewById(R.id.study_report_ll_common);
        mStudyReportLl.setOnClickListener(this);
        mInterestLl = (LinearLayout) mRootView.findViewById(R.id.interest_ll_common);
        mInterestLl.setOnClickListener(this);
        mMyActivityLl = (LinearLayout) mRootView.findViewById(R.id.my_activity_ll_common);
        mMyActivityLl.setOnClickListener(this);

        mStudyReportParentLl = (LinearLayout) mRootView.findViewById(R.id.study_report_parent_ll_common);
        mMyActivityAndInterestParentLl = (LinearLayout) mRootView.findViewById(R.id.my_activity_and_interest_parent_ll_common);

        //笔记
        mNoteIcon = (LinearLayout) mRootView.findViewById(R.id.ll_fragment_my_note_common);
        mNoteIcon.setOnClickListener(this);
        //评教
        mEvaluateTeachingLl = (LinearLayout) mRootView.findViewById(R.id.evaluate_teaching_ll_common);
        mEvaluateTeachingLl.setOnClickListener(this);

        //我的成绩单
        mTranscriptLl = (LinearLayout) mRootView.findViewById(R.id.my_transcript_ll_common);
        mTranscriptLl.setOnClickListener(this);
        //我的荣誉
        mHonorLl = (LinearLayout) mRootView.findViewById(R.id.my_honor_ll_common);
        mHonorLl.setOnClickListener(this);


        // Section visibility is decided only here, so a tenant change after the first inflation is
        // not reflected while mRootView stays cached.
        Tenant tenant = TenantManager.getInstance().getCurrentTenant();

        // GONE removes the section and the space it takes from the layout, so the rows below move
        // up.
        mStudyReportParentLl.setVisibility(tenant.showCurrentCourse() ? View.VISIBLE : View.GONE);
        mMyActivityAndInterestParentLl.setVisibility(tenant.showActivity() ? View.VISIBLE : View.GONE);

        // When hidden, this row uses INVISIBLE and keeps its slot in the layout. It is also
        // disabled so the unseen row cannot be clicked.
        if (tenant.showEvaluateTeaching()) {
            mEvaluateTeachingLl.setVisibility(View.VISIBLE);
            mEvaluateTeachingLl.setEnabled(true);
        } else {
            mEvaluateTeachingLl.setVisibility(View.INVISIBLE);
            mEvaluateTeachingLl.setEnabled(false);
        }

        //能力评测
        mAbilityEvaluationParentLl = (LinearLayout) mRootView.findViewById(R.id.ability_evaluation_parent_ll_common);
        mAbilityEvaluationLl = (LinearLayout) mRootView.findViewById(R.id.ability_evaluation_ll_common);
        mAbilityEvaluationLl.setOnClickListener(this);

        //我问
        mAskLl = (LinearLayout) mRootView.findViewById(R.id.ask_ll_common);
        mAskLl.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume makes changes to the current user show when the user comes
        // back from another activity, for example the personal information screen.
        initUserInfo();
    }

    @Override
    public void onClick(View v) {
        // The intent stays null for any id not listed below, and the null check after the switch
        // then starts nothing.
        Intent intent = null;

        switch (v.getId()) {
            case R.id.study_report_ll_common:
                intent = new Intent(getActivity(), StudyReportActivity.class);
                break;
            case R.id.ask_ll_common:
                // The ask row and the note row open the same list activity. It tells them apart by
                // the functionTag extra, ASK_FUNCTION (2) or NOTE_FUNCTION (1).
                intent = new Intent(mActivity, NoteMyFragmentListActivity.class);
                intent.putExtra("functionTag", ASK_FUNCTION);
                break;
            case R.id.interest_ll_common:
                intent = new Intent(getActivity(), InterestActivity.class);
                break;
            case R.id.my_activity_ll_common:
                intent = new Intent(getActivity(), MineActivity.class);
                break;
            case R.id.my_setting_iv_common:
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            case R.id.my_head_iv_common:
                intent = new Intent(getActivity(), NewPersonalInformationActivity.class);
                intent.putExtra("fromWhere", 5);
                break;
            case R.id.ll_fragment_my_note_common:
                intent = new Intent(getActivity(), NoteMyFragmentListActivity.class);
                intent.putExtra("functionTag", NOTE_FUNCTION);
                break;
            case R.id.evaluate_teaching_ll_common:
                intent = new Intent(mActivity, EvaluateTeachingActivity.class); //跳转到评教界面
                break;
            case R.id.my_transcript_ll_common:
                intent = new Intent(getActivity(), TranscriptActivity.class);
                break;
            case R.id.my_honor_ll_common:
                intent = new Intent(mActivity, MyHonorActivity.class); //我的荣誉的界面
                break;
            case R.id.ability_evaluation_ll_common:
                intent = new Intent(getActivity(), MeasurementActivity.class);
                break;
            default:
                break;
        }

        if (null == intent) {
            return;
        }

        startActivity(intent);

    }

    public void initUserInfo() {
        // When no user is logged in, the views keep whatever text they showed before.
        User user = UserManager.getInstance().getCurrentUser();

        if (null == user) {
            return;
        }

        // The batch-name TextView shows the student number.
        mUserNameTv.setText(user.getRealName());
        mBatchNameTv.setText(user.getStudentNo());

        // When the image URL is empty, no load is started and the head view keeps its current
        // image.
        if (StringUtil.isNotEmpty(user.getImageUrl())) {
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), user.getImageUrl(), mMyHeadIv, getResources().getDrawable(R.mipmap.default_avatar_blue), null);
        }

    }

    //菜单不可见时隐藏根视图
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // getView() is null before onCreateView or after the view is destroyed, and this method
        // can be called in either state.
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
}
