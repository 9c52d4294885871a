/*
 * Lists the other students in an interview conversation and opens a profile page for any one of
 * them. initView reads the student list and talk state from the launch extras and binds the views.
 * initData then attaches a vertical list whose row clicks start CheckInterViewPersonInfoActivity
 * in a mode that hides its join button.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;
import net.ralrivel.project.wisdom.function.teacher.interview.common.adapter.CheckOtherMemberAdapter;

/**
 * 查看其他面试成员
 */
public class CheckOtherInterViewMemberActivity extends SubFragmentActivity {

    /**
     * 面试成员列表
     */
    private XRecyclerView mOtherInterViewMemberRv;

    /**
     * 面试成员列表的适配器
     */
    private CheckOtherMemberAdapter mOtherInterViewMemberAdapter;
    /**
     * 面试成员列表的标题
     */
    private TextView mOtherInterViewMemberTv;

    /**
     * 面试成员列表
     */
    private List<InterViewPersonalInfoEntity> studentList;
    /**
     * 邀请加入按钮
     */
    private Button mInviteJoinBtn;
    /**
     * 会话状态
     */
    private int mTalkState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_other_interview_member);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
        setHeaderTitle(R.string.other_interview_member_title);
        initView();
        initData();
    }

    private void initView() {
        // The caller must pass studentList as a Serializable extra, because its size is read on
        // the next lines.
        studentList = (List<InterViewPersonalInfoEntity>) getIntent().getSerializableExtra("studentList");
        mOtherInterViewMemberTv = (TextView) findViewById(R.id.other_interview_member_tv);
        // The header shows the member count; for example, a list of four students gives 约谈成员(4).
        mOtherInterViewMemberTv.setText("约谈成员" + "(" + studentList.size() + ")");
        mOtherInterViewMemberRv = (XRecyclerView) findViewById(R.id.other_interview_member_rv);
        mInviteJoinBtn = (Button) findViewById(R.id.interview_new_person_info_invite_to_join_btn);
        // The talk state is 0 when absent, and it is forwarded unchanged to every profile page
        // opened from this list.
        mTalkState = getIntent().getIntExtra("talkState", 0);
    }

    /**
     * 初始化面试成员列表的适配器
     */
    private void initData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOtherInterViewMemberRv.setLayoutManager(layoutManager);
        // The adapter gets the same list object that the click listener indexes into, so a clicked
        // position maps straight to its entity.
        mOtherInterViewMemberAdapter = new CheckOtherMemberAdapter(this, studentList);
        mOtherInterViewMemberRv.setAdapter(mOtherInterViewMemberAdapter);

        /**
         * 点击成员列表的监听
         */
        mOtherInterViewMemberAdapter.setOnItemClickListener(new CheckOtherMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(CheckOtherInterViewMemberActivity.this, CheckInterViewPersonInfoActivity.class);
                // The row's userId goes under the teacherId key, because that is the extra the
                // profile page reads as its id.
                intent.putExtra("teacherId", studentList.get(position).getUserId());
                // The CHECKOTHERMEMBER flag makes the profile page hide its join button.
                intent.putExtra("sourceFlag", InterviewSourceTypeEnum.CHECKOTHERMEMBER.getValue());
                intent.putExtra("talkState", mTalkState);
                // The page is started without asking for a result, so nothing comes back to this
                // list.
                startActivity(intent);
            }
        });
    }
}
