/*
 * Loads the sign-up reason stored for a team and lets the current user edit and submit it.
 * onCreate binds the views, limits the text length and requests the current reason. The load and
 * the update both reply to handleMessage, which switches on arg1 to the matching result method. A
 * successful update shows a toast and closes the page; failures show the server's error text and
 * leave the page open.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teammanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ActivityTeamSignUpReasonResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.MaxTextLengthInputFilter;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 设置申请说明/查看申请说明页面
 */

public class TeamReasonActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * 本类实例
     */
    private TeamReasonActivity mInstance;

    /**
     * 团队ID
     */
    private String mTeamId;

    @BindView(R.id.team_reason_et)
    EditText mTeamReasonEt;

    @BindView(R.id.team_reason_submit_btn)
    Button mSubmitBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_reason);

        setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        setHeaderTitle(getString(R.string.team_reason_title));
        mInstance = this;
        // bind must run after setContentView so the two @BindView fields resolve; mTeamReasonEt is
        // used right after this.
        ButterKnife.bind(this);

        //2、从上个页面获取数据
        mTeamId = getIntent().getStringExtra("teamId");

        // Replaces any existing filters with a single MaxTextLengthInputFilter built with a limit
        // of 500.
        mTeamReasonEt.setFilters(new InputFilter[] { new MaxTextLengthInputFilter(500, this) });
        loadTeamReasonData();
    }

    /**
     * 加载数据
     */
    private void loadTeamReasonData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String,String> map = new HashMap<>();
        map.put("teamId", mTeamId);
        // The reply comes back through handleMessage as Vars.EXTRA_ACTIVITY_TEAM_SIGNUPREASONEDIT_REQUEST; the update uses 590739.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_SIGNUPREASONEDIT_URI, "1.0", map, getActivityHandler(this), Vars.EXTRA_ACTIVITY_TEAM_SIGNUPREASONEDIT_REQUEST, ActivityTeamSignUpReasonResultEntity.class);
    }

    /**
     * 更新数据
     */
    private void updateTeamReasonData(){
        String reason = mTeamReasonEt.getText().toString();
        // Only text that StringUtil.isEmpty rejects is blocked here, with a prompt asking for the
        // reason; anything else is sent as typed.
        if(StringUtil.isEmpty(reason)){
            showShortToast("请输入申请说明！");
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String,String> map = new HashMap<>();
        map.put("teamId", mTeamId);
        // The update sends the current user's id, which the load request does not.
        map.put("userId", UserManager.getInstance().getCurrentUserId());
        map.put("signUpReason", reason);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_SIGNUPREASONUPDATE_URI, "1.0", map, getActivityHandler(this), Vars.EXTRA_ACTIVITY_TEAM_SIGNUPREASONUPDATE_REQUEST, CommonEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The loading dialog is closed for every reply, including request codes the switch
        // ignores.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1){
            case Vars.EXTRA_ACTIVITY_TEAM_SIGNUPREASONEDIT_REQUEST: {
                loadTeamReasonDataResult(msg);
                break;
            }
            case Vars.EXTRA_ACTIVITY_TEAM_SIGNUPREASONUPDATE_REQUEST: {
                updateTeamReasonDataResult(msg);
                break;
            }
            default:
                break;
        }
    }


    /**
     * 加载数据后的结果
     */
    private void loadTeamReasonDataResult(Message msg){
        // A non-zero arg2 means failure, and obj then holds error text rather than an entity.
        if(msg.arg2 != 0){//请求失败
            String msgInfo = (String) msg.obj;
            Toast.makeText(this, msgInfo, Toast.LENGTH_SHORT).show();
            return;
        }
        ActivityTeamSignUpReasonResultEntity entity = (ActivityTeamSignUpReasonResultEntity) msg.obj;
        // A null entity leaves whatever is already in the edit box.
        if(entity == null){return;}

        mTeamReasonEt.setText(entity.getSignUpReason());
    }

    /**
     * 更新数据后的结果
     */
    private void updateTeamReasonDataResult(Message msg){
        if(msg.arg2 != 0){//请求失败
            String msgInfo = (String) msg.obj;
            Toast.makeText(this, msgInfo, Toast.LENGTH_SHORT).show();
            return;
        }
        showShortToast("修改申请说明成功！");
        // The page closes only after the server accepts the update.
        finish();
    }

    @OnClick(R.id.team_reason_submit_btn)
    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class still sees the click; the binder routes the
        // submit button here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.team_reason_submit_btn:{
                updateTeamReasonData();
                break;
            }
            default:
        }
    }
}
