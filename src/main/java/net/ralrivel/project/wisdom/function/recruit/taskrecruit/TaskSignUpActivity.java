/*
 * Lets the current user sign up for a task, and shows their contact details and skills while they
 * do. initData fills the contact rows from the cached current user. The skills come from a
 * user-info request: mHandler stores the reply in viewUserInfoEntity and passes it to initSkill.
 * Both run in onStart, so returning from the skill or contact editing screens reloads them. The
 * confirm button posts the user id together with the task id from the launching intent. Both
 * requests reply through the same mHandler, which tells them apart by request code and then closes
 * the loading dialog.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.MyTeamSkillsEntity;
import net.ralrivel.project.wisdom.entity.ViewUserInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.recruit.common.SkillsUpdateActivity;
import net.ralrivel.project.wisdom.function.recruit.taskrecruit.adapter.SignUpSkillAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.TaskGridView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 报名界面
 */
public class TaskSignUpActivity extends SubFragmentActivity {
    private TextView mAddMoreSkills;
    private TextView mAddMoreContactWay;
    private Button mConfirmSignUpBtn;
    /**
     * 我的技能的gridView控件
     */
    private TaskGridView mGv;
    /**
     * 手机号码
     */
    private TextView mPhone;
    /**
     * 手机号码的布局
     */
    private RelativeLayout mPhoneLayout;
    private TextView mWeiChat;
    private RelativeLayout mWeiChatLayout;
    private TextView mQQ;
    private RelativeLayout mQQLayout;
    private TextView mEmail;
    private RelativeLayout mEmailLayout;
    /**
     * 视图实体类
     */
    private ViewUserInfoEntity viewUserInfoEntity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sign_up);
        super.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
        		View.GONE, View.GONE);
        super.setHeaderTitle(getResources().getString(R.string.task_recruit_sign_up_title));
        // Views must be bound here, before onStart runs initData and getUrlData, because both of
        // those write to these views.
        initView();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start and not only on creation, so details edited in
        // AddInformationTaskActivity or SkillsUpdateActivity appear once the user comes back.
        initData();
        //获得数据
        getUrlData();
    }
    
    /**
     * <p>Title: initView</p>
     * <p>Description: 初始化视图</p>
     *
     */
    private void initView(){
	    mGv = (TaskGridView) findViewById(R.id.gv_sign_up_skill);
	    mConfirmSignUpBtn = (Button) findViewById(R.id.task_recruit_confirm_sign_up);
	    // The activity is the listener for all three clickable views, and onClick tells them apart
	    // by view id.
	    mConfirmSignUpBtn.setOnClickListener(this);
	    //添加更多联系方式
        mAddMoreSkills = (TextView) findViewById(R.id.add_more_contact_way_tv);
        mAddMoreSkills.setOnClickListener(this);
        //添加更多技能
        mAddMoreContactWay = (TextView) findViewById(R.id.add_more_skills);
        mAddMoreContactWay.setOnClickListener(this);
        
        mPhone = (TextView) findViewById(R.id.task_sign_up_phone_tv);
        mPhoneLayout = (RelativeLayout) findViewById(R.id.task_sign_up_phone_rl);
        
        mWeiChat = (TextView) findViewById(R.id.task_sign_up_weixin_tv);
        mWeiChatLayout = (RelativeLayout) findViewById(R.id.task_sign_up_weixin_rl);
        
        mQQ = (TextView) findViewById(R.id.task_sign_up_qq_tv);
        mQQLayout = (RelativeLayout) findViewById(R.id.task_sign_up_qq_rl);
        
        mEmail = (TextView) findViewById(R.id.task_sign_up_mail_tv);
        mEmailLayout = (RelativeLayout) findViewById(R.id.task_sign_up_mail_rl);
    }
    
    /**
     * <p>Title: initData</p>
     * <p>Description: 显示联系信息</p>
     *
     */
    private void initData(){
    	User user = UserManager.getInstance().getCurrentUser();
		// With no signed-in user, the contact rows keep whatever visibility the layout gives them.
		if(user==null){
			return;
		}
		
		//手机号码
		if(StringUtil.isNotEmpty(user.getMobile())){
			// Each contact row is shown only when its value is non-empty and hidden otherwise, so
			// a value cleared since the last start hides its row again.
			mPhoneLayout.setVisibility(View.VISIBLE);
			mPhone.setText(user.getMobile());
		}else{
			mPhoneLayout.setVisibility(View.GONE);
		}
		
		//邮箱
		if(StringUtil.isNotEmpty(user.getEmail())){
			mEmailLayout.setVisibility(View.VISIBLE);
			mEmail.setText(user.getEmail());
		}else{
			mEmailLayout.setVisibility(View.GONE);
		}
		
		//微信号
		if(StringUtil.isNotEmpty(user.getWechat())){
			mWeiChatLayout.setVisibility(View.VISIBLE);
			mWeiChat.setText(user.getWechat());
		}else{
			mWeiChatLayout.setVisibility(View.GONE);
		}
		
		//QQ号
		if(StringUtil.isNotEmpty(user.getQq())){
			mQQLayout.setVisibility(View.VISIBLE);
			mQQ.setText(user.getQq());
		}else{
			mQQLayout.setVisibility(View.GONE);
		}
		
    }
    
    /**
     * <p>Title: initSkill</p>
     * <p>Description:我的技能的适配器 </p>
     *
     */
    private void initSkill(ViewUserInfoEntity viewUserInfoEntity){
    	// A fresh adapter is created and attached on every user-info reply, so the grid is rebuilt
    	// each time the screen starts.
    	List<MyTeamSkillsEntity> mSkillList = viewUserInfoEntity.getSkills();
    	SignUpSkillAdapter mSkillAdapter = new SignUpSkillAdapter(this);
    	mGv.setAdapter(mSkillAdapter);
    	mSkillAdapter.setData(mSkillList);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        //添加更多技能
        case R.id.add_more_skills:
            //从这个页面过去的时候
            Intent mSkillIntent = new Intent(this,SkillsUpdateActivity.class);
        	Bundle mSkillBundle = new Bundle();
        	// The receiver always gets a non-null list under "mSkills". It holds the loaded skills
        	// when there is at least one, and otherwise an empty ArrayList, which includes the
        	// case where user info has not arrived yet.
        	if(this.viewUserInfoEntity!=null&&this.viewUserInfoEntity.getSkills()!=null&&this.viewUserInfoEntity.getSkills().size()>0){
	        	mSkillBundle.putSerializable("mSkills", (Serializable) viewUserInfoEntity.getSkills());
        	}else{
        		mSkillBundle.putSerializable("mSkills",(Serializable) new ArrayList<MyTeamSkillsEntity>());
        	}
        	// The "skillFromWhere" extra carries a marker string whose handling belongs to
        	// SkillsUpdateActivity.
        	mSkillBundle.putSerializable("skillFromWhere", "skillFromWhere");
        	mSkillIntent.putExtras(mSkillBundle);
        	startActivity(mSkillIntent);
            break;
        //添加更多联系方式
        case R.id.add_more_contact_way_tv:
            startActivity(new Intent(this,AddInformationTaskActivity.class));
            break;
        //确认报名
        case R.id.task_recruit_confirm_sign_up:
        	// Blocks repeat taps while the sign-up request is pending. A failed reply makes the
        	// button clickable again.
        	mConfirmSignUpBtn.setClickable(false);
            SingUpData();
            break;

        default:
        	
            break;
        }
    }
    
    /**
     * <p>Title: SingUpData</p>
     * <p>Description: 加载任务详情报名 </p>
     *
     */
    private void SingUpData(){
	    //获取数据-显示正在加载的对话框
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // The request body pairs the current user's id with the "taskId" extra of the intent that
        // opened this screen.
        params.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("taskId", this.getIntent().getStringExtra("taskId"));
		//获取数据-显示正在加载的对话框
		LoadingProgressDialog.showLoadingProgressDialog(this);
		// Vars.CAREER_TASK_USER_SAVE is the request code that mHandler matches in msg.arg1 for the sign-up reply.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TASK_USER_SAVE, "1.0", params, mHandler,
		        Vars.CAREER_TASK_USER_SAVE, CommonEntity.class);
    }
    
    /**
     * <p>Title: getUrlData</p>
     * <p>Description: 加载用户信息 </p>
     *
     */
    private void getUrlData(){
	    //获取数据-显示正在加载的对话框
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
		//获取数据-显示正在加载的对话框
		LoadingProgressDialog.showLoadingProgressDialog(this);
		// Vars.CAREER_USER_VIEW_REQUEST is the request code that mHandler matches in msg.arg1 for the user-info reply.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_USER_VIEW, "1.0", params, mHandler,
		        Vars.CAREER_USER_VIEW_REQUEST, ViewUserInfoEntity.class);
    }
    
    /**
     * 处理回调
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                // An arg2 of 0 marks success, with msg.obj holding the parsed entity. Any other
                // value is a failure, and msg.obj is shown as the error text.
                if(msg.arg2 == 0){//请求成功
                  switch (msg.arg1) {
                  //加载用户信息
                  case Vars.CAREER_USER_VIEW_REQUEST:
                	  // Kept so that the add-more-skills button can pass the current skills on.
                	  viewUserInfoEntity = (ViewUserInfoEntity)msg.obj;
                	  initSkill(viewUserInfoEntity);
                	  break;
                  //任务报名
                  case Vars.CAREER_TASK_USER_SAVE:
              		  // The button is made clickable again even on success, just before finish
              		  // closes this screen.
              		  mConfirmSignUpBtn.setClickable(true);
              		  Toast.makeText(TaskSignUpActivity.this, getResources().getString(R.string.task_recruit_sign_up_success), Toast.LENGTH_SHORT).show();
              		  finish();
                      break;
                  
				default:
					break;
				}
                }else{
                	// Only a failed sign-up re-enables the button; a failed user-info load leaves
                	// it as it was.
                	if(msg.arg1 == Vars.CAREER_TASK_USER_SAVE){
                		mConfirmSignUpBtn.setClickable(true);
                	}
                	Toast.makeText(TaskSignUpActivity.this, String.valueOf(msg.obj),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while handling a reply, such as msg.obj having an unexpected type,
                // ends in a toast of msg.obj instead of escaping the handler.
                e.printStackTrace();
                Toast.makeText(TaskSignUpActivity.this, String.valueOf(msg.obj),
                        Toast.LENGTH_SHORT).show();
            }

            // Reached after every reply, whether success, failure or exception, and for either
            // request, so the loading dialog is always closed.
            LoadingProgressDialog.cancelLoadingDialog();
        };
    };
}
