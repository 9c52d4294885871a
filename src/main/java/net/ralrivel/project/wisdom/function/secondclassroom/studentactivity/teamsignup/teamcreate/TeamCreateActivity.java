/*
 * Team creation screen. On start it requests the role's team settings for the given task and role,
 * then shows the member limit from the reply. On Next it checks the name and passes the settings,
 * now holding that name, as JSON to TeamCreateUploadWorksActivity. Until a successful reply has
 * stored the settings, Next does nothing past the name check. The static instance lets another
 * screen close this one and is cleared only while it still refers to this activity.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.MemberRestrictionTypeEnum;
import net.ralrivel.project.wisdom.dictionary.WorksEditEnum;
import net.ralrivel.project.wisdom.entity.TeamCreateTeamAddEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 创建队伍：取角色的队伍设置（人数限制、是否提交作品、是否填写理由），填写队伍名称后进入上传作品页
 */
public class TeamCreateActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /** 上传作品页提交成功后关闭本页 */
    public static Activity instance;

    private EditText mNameEt;
    private TextView mMemberNumTv;
    private String mTaskId;
    private String mRoleId;
    /**
     * Team settings from the server; null until a successful reply, and null again only if the
     * reply carried no object.
     */
    private TeamCreateTeamAddEntity mTeamAddEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_create);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.team_sign_up_create_team_title));
        // Set here and cleared in onDestroy only if unchanged, so a newer TeamCreateActivity keeps
        // its reference when an older one is destroyed.
        instance = this;
        mTaskId = getIntent().getStringExtra("taskId");
        mRoleId = getIntent().getStringExtra("roleId");
        mNameEt = (EditText) findViewById(R.id.et_team_create_name);
        mMemberNumTv = (TextView) findViewById(R.id.tv_team_create_member_num);
        findViewById(R.id.tv_team_create_next).setOnClickListener(this);
        loadTeamAddData();
    }

    /**
     * 加载角色的队伍设置
     */
    private void loadTeamAddData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().getCurrentUserId());
        map.put("taskId", mTaskId);
        map.put("roleId", mRoleId);
        // 590680 is the request code that handleMessage matches in arg1.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_ADD_URI, "1.0", map, getActivityHandler(this), 590680, TeamCreateTeamAddEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is cancelled for every message, before the request code is checked.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg1 != 590680) {
            return;
        }
        // A non-zero arg2 is a failure with its text in obj; the entity stays null, so Next stays
        // inactive.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        }
        mTeamAddEntity = (TeamCreateTeamAddEntity) msg.obj;
        if (mTeamAddEntity == null) {
            return;
        }
        // LimitPersonNum with maxNum 5 shows one total of 5. LimitSex with 3 male and 2 female
        // shows both counts. Any other type is shown as no limit.
        int type = mTeamAddEntity.getMemberRestrictionType();
        if (type == MemberRestrictionTypeEnum.LimitPersonNum.getValue()) {
            mMemberNumTv.setText("队伍人数：" + mTeamAddEntity.getMaxNum() + "人");
        } else if (type == MemberRestrictionTypeEnum.LimitSex.getValue()) {
            mMemberNumTv.setText("队伍人数：男" + mTeamAddEntity.getMaleMaxNum() + "人，女" + mTeamAddEntity.getFemaleMaxNum() + "人");
        } else {
            mMemberNumTv.setText("队伍人数：不限制");
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own controls first; only the Next id is handled here.
        super.onClick(v);
        if (v.getId() == R.id.tv_team_create_next) {
            next();
        }
    }

    /**
     * 校验队伍名称，进入上传作品页
     */
    private void next() {
        // The name is trimmed, so a name of only spaces counts as empty.
        String name = mNameEt.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            showShortToast("请输入队伍名称！");
            return;
        }
        if (mTeamAddEntity == null) {
            return;
        }
        // The name is written into the entity before it is serialised, so the next page receives
        // it in activityTeamJson. isSubmitWork and isNeedReason are also passed as separate
        // extras.
        mTeamAddEntity.setName(name);
        Intent intent = new Intent(this, TeamCreateUploadWorksActivity.class);
        intent.putExtra("fromResourceType", WorksEditEnum.CreateTeam.getValue());
        intent.putExtra("activityTeamJson", GsonUtils.toJson(mTeamAddEntity));
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("roleId", mRoleId);
        intent.putExtra("isSubmitWork", mTeamAddEntity.getIsSubmitWork());
        intent.putExtra("isNeedReason", mTeamAddEntity.getIsNeedReason());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still refers to this activity, since a newer screen may have replaced
        // it.
        if (instance == this) {
            instance = null;
        }
    }
}
