/*
 * Shows the confirmation screen after an interview application or invitation has been sent,
 * choosing its texts from the "fromWhere" int extra and offering to start another one. onCreate
 * sets up the header, then runs initView before initData, because initData writes into the three
 * TextViews that initView looks up. onClick either closes the screen from the header image button
 * or opens TeacherInterViewInviteMoreActivity, passing the source type on under the same
 * "fromWhere" key.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.TeacherInterViewInviteMoreActivity;

public class InviteFinishActivity extends SubFragmentActivity{

    /**
     * 邀请成功、申请成功
     */
    private TextView mSuccessTv;

    /**
     * 补充内容提示
     */
    private TextView mSupplementTv;

    /**
     * 继续发起面谈/申请
     */
    private TextView mContinueInviteTv;

    /**
     * 从哪里过来（作为申请面谈/邀请面谈界面去分岔）
     */
    private int mSourceFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_invite_finish);
        // Header visibility is set before the right image button gets its close icon and this
        // activity as its listener; onClick handles that button by finishing.
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        getRightImageBtn().setImageResource(R.mipmap.interview_finished_close);
        getRightImageBtn().setOnClickListener(this);
        initView();
        initData();
    }

    /**
     * 初始化UI控件
     */
    private void initView() {
        mContinueInviteTv = (TextView) findViewById(R.id.invite_finish_continue_invite_tv);
        mContinueInviteTv.setOnClickListener(this);
        mSupplementTv = (TextView) findViewById(R.id.invite_finish_supplement_tv);
        mSuccessTv = (TextView) findViewById(R.id.invite_success_tv);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The extra defaults to 0 when missing. If the value matches neither enum value, including
        // that 0 default, neither branch runs and the three TextViews keep the texts from the
        // layout.
        mSourceFlag = getIntent().getIntExtra("fromWhere", 0);
        if (InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue() == mSourceFlag) {
            mContinueInviteTv.setText(getString(R.string.interview_continue_application));
            mSupplementTv.setText("约谈成功已提交，待老师确定");
            mSuccessTv.setText(getString(R.string.interview_application_success));
        } else if (InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue() == mSourceFlag) {
            mContinueInviteTv.setText(getString(R.string.interview_continue_launch_interview));
            mSupplementTv.setText("内容详情，根据实际情况来，如果换行则不超过两行");
            mSuccessTv.setText(getString(R.string.interview_interview_success));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_image_btn:
                finish();
                break;
            // Any source other than INTERVIEWAPPLY, including the 0 default, opens the next screen
            // as LAUNCHINTERVIEW. No finish() is called here, so this screen stays on the back
            // stack underneath it.
            case R.id.invite_finish_continue_invite_tv:
                if (InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue() == mSourceFlag) {
                    Intent intent = new Intent(InviteFinishActivity.this, TeacherInterViewInviteMoreActivity.class);
                    intent.putExtra("fromWhere", InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(InviteFinishActivity.this, TeacherInterViewInviteMoreActivity.class);
                    intent.putExtra("fromWhere", InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue());
                    startActivity(intent);
                }

                break;
        }
    }
}
