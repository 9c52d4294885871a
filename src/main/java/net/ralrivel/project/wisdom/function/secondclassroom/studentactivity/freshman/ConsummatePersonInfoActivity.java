/*
 * Shows a student's profile as fetched from the server, lets the student edit the contact fields
 * through input dialogs, and submits them with the profile marked as confirmed. onCreate binds the
 * views, reads the launch extras and starts the detail request. The asynchronous replies come back
 * through handleMessage, which routes by msg.arg1 to the code that fills the views or handles the
 * submit. Each edit dialog validates its text and writes it only into a TextView, so those
 * TextViews hold the pending edits until confirmPersonInfo reads them into the submit request.
 * showBackBtn, taken from the launching intent, decides whether leaving by back is allowed and
 * where a successful submit leads.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.entity.ConsummatePersonInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.UpdatePersonInfoDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * <p>Description: 完善个人信息界面</p>
 */
public class ConsummatePersonInfoActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * Request code that handleMessage receives in msg.arg1 for the detail reply. It must differ
     * from SUBMIT_PERSON_INFO_REQUEST, or the two replies could not be told apart.
     */
    private static final int CONSUMMATE_PERSON_INFO_REQUEST = 590657;
    
    /**
     * Request code that handleMessage receives in msg.arg1 for the submit reply.
     */
    private static final int SUBMIT_PERSON_INFO_REQUEST = 590658;
    
    /**
     * 存储用户ID
     */
    private static final String USER_ID = "userId";
    
    /**
     * 个人信息设置完成后，关闭本页面
     */
    private boolean showBackBtn = true;
    
    /**
     * 用户信息是否已维护 0=未维护 1=已维护
     */
    private int mUserInfoConfirm = UserManager.getInstance().getCurrentUser().getUserInfoConfirm();
    
    /**
     * 是否是新生第一次登录
     */
    private int mFirstLogin;
    
    /**
     * 用户头像
     */
    @BindView(R.id.iv_consummate_person_info_head)
    RoundedImageView mHeadIv;
    
    /**
     * 姓名
     */
    @BindView(R.id.tv_consummate_person_info_name)
    TextView mNameTv;

    /**
     * 性别
     */    
    @BindView(R.id.tv_consummate_person_info_sex)
    TextView mSexTv;
    
    /**
     * 年级
     */
    @BindView(R.id.tv_freshman_person_info_grade)
    TextView mGradeTv;
    
    /**
     * 学院
     */
    @BindView(R.id.tv_freshman_person_info_college)
    TextView mCollegeTv;
    
    /**
     * 专业
     */
    @BindView(R.id.tv_freshman_person_info_profession)
    TextView mProfessionTv;
    
    /**
     * 准考证号码
     */
    @BindView(R.id.tv_freshman_person_info_examine_number)
    TextView mExamineNumberTv;
    
    /**
     * 学号
     */
    @BindView(R.id.tv_freshman_person_info_student_number)
    TextView mStudentNumberTv;
    
    /**
     * 出生年月
     */
    @BindView(R.id.tv_freshman_person_info_birth)
    TextView mPersonInfoBirthTv;
    
    /**
     * 民族
     */
    @BindView(R.id.tv_freshman_person_info_nation)
    TextView mNationTv;
    
    /**
     * 政治面貌
     */
    @BindView(R.id.tv_freshman_person_info_political_status)
    TextView mPoliticalStatusTv;
    
    /**
     * 身份证号
     */
    @BindView(R.id.tv_freshman_person_info_id_card)
    TextView mIdCardTv;
    
    /**
     * 手机号
     */
    @BindView(R.id.tv_freshman_person_info_phone)
    TextView mPhoneTv;
    
    /**
     * 邮箱
     */
    @BindView(R.id.tv_freshman_person_info_mail)
    TextView mEmailTv;
    
    /**
     * 家庭地址
     */
    @BindView(R.id.tv_freshman_person_info_family_address)
    TextView mAddressTv;
    
    /**
     * 联系电话
     */
    @BindView(R.id.tv_freshman_person_info_contact_number)
    TextView mContactNumTv;
    
    /**
     * 邮政编码
     */
    @BindView(R.id.tv_freshman_person_info_postal_code)
    TextView mPostalCodeTv;
    
    /**
     * 紧急联系人
     */
    @BindView(R.id.tv_freshman_person_info_emergency_contact)
    TextView mEmergencyContactTv;
    
    /**
     * 紧急联系人电话
     */
    @BindView(R.id.tv_freshman_person_info_emergency_contact_phone)
    TextView mEmergencyContactPhoneTv;
    
    /**
     * 修改手机信息
     */
    @BindView(R.id.rl_freshman_person_info_phone)
    RelativeLayout mPhoneRl;
    
    /**
     * 修改邮箱
     */
    @BindView(R.id.rl_freshman_person_info_mail)
    RelativeLayout mEmailRl;
    
    /**
     * 修改家庭地址
     */
    @BindView(R.id.rl_freshman_person_info_family_address)
    RelativeLayout mAddressRl;
    
    /**
     * 修改家庭电话
     */
    @BindView(R.id.rl_freshman_person_info_contact_number)
    RelativeLayout mContactNumRl;
    
    /**
     * 修改邮政编码
     */
    @BindView(R.id.rl_freshman_person_info_postal_code)
    RelativeLayout mPostalCodeRl;
    
    /**
     * 修改紧急联系人
     */
    @BindView(R.id.rl_freshman_person_info_emergency_contact)
    RelativeLayout mEmergencyContactRl;
    
    /**
     * 修改紧急联系人电话
     */
    @BindView(R.id.rl_freshman_person_info_emergency_contact_phone)
    RelativeLayout mEmergencyContactPhoneRl;
    
    /**
     * 确定
     */
    @BindView(R.id.tv_rl_freshman_person_info_confirm)
    TextView mConfirmTv;
    
    /**
     * 出生民族政治证件号码
     */
    @BindView(R.id.ll_consummate_person_birth_nation_political_card)
    LinearLayout mBirthNationPoliticalLl;
    
    /**
     * 展开查看更多
     */
    @BindView(R.id.rl_consummate_person_spread_birth_nation_political_card)
    RelativeLayout mSpreadRl;

    /**
     * The order of steps matters here. The layout must be set before ButterKnife.bind can find the
     * views, and binding must happen before loadData, because the detail reply writes into the
     * bound fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consummate_person_info);
        setControlVisible(8, 0, 8, 0, 8, 8);
        setHeaderTitle(getString(R.string.freshman_update_person_info));
        // Fills every @BindView field and connects the @OnClick ids to onClick. No view field may
        // be used before this line.
        ButterKnife.bind(this);

        initCreateView();
        loadData();
    }
    
    /**
     * createView 初始变量赋值
     */
    private void initCreateView() {
		// Missing extras fall back to defaults: firstLogin 0, showBackBtn true and userInfoConfirm
		// 0. The intent value replaces the userInfoConfirm value read from the current user when
		// the activity was constructed.
		mFirstLogin = getIntent().getIntExtra("firstLogin", 0);
		showBackBtn = getIntent().getBooleanExtra("showBackBtn", true);
		mUserInfoConfirm = getIntent().getIntExtra("userInfoConfirm", 0);

		// With showBackBtn false the header back control is hidden, and onKeyDown blocks the
		// hardware back key in the same case.
		if (showBackBtn) {
			getBackLl().setVisibility(View.VISIBLE);
		} else {
			getBackLl().setVisibility(View.GONE);
		}
	}

    /**
     * loadData 保存用户ID，发送请求
     */
    private void loadData() {
        // The loading dialog shown here is closed in handleMessage for every reply, whether
        // success or error.
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> params = new HashMap<String, String>();
        // The user id is the only parameter. The reply is posted to this activity's handler tagged
        // with CONSUMMATE_PERSON_INFO_REQUEST and is parsed as ConsummatePersonInfoEntity.
        params.put(USER_ID, this.getCurrentUserId());
        
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_USER_DETAIL_URI, "1.0", params, this.getActivityHandler(this), CONSUMMATE_PERSON_INFO_REQUEST, ConsummatePersonInfoEntity.class);
    }
    
    /**
     * confirmPersonInfo 提交后台
     */
    private void confirmPersonInfo() {
        // Values are read straight from the TextViews. Whatever a dialog last wrote, or the detail
        // reply filled in, is what gets sent.
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put(USER_ID, this.getCurrentUserId());
        String email = mEmailTv.getText().toString();
        
   	 	// Email is required. When it is empty nothing is sent, the loading dialog just opened is
   	 	// closed again, and a prompt asks for an email.
   	 	if (!StringUtil.isEmpty(email)) {
   		 	params.put("email", mEmailTv.getText().toString());
   		 	
   		 	String mobile = mPhoneTv.getText().toString();
   		 	// Every other contact field is optional and is left out of the request when empty. For
   		 	// example, a blank postal code view sends no zip key at all.
   		 	if(!StringUtil.isEmpty(mobile)){
   		 	    params.put("mobile", mobile);
   		 	}
   		 	
   		 	String telephone = mContactNumTv.getText().toString();
   		 	if(!StringUtil.isEmpty(telephone)){
   		 	    params.put("telephone", telephone);
   		 	}
   		 	
   		 	String linkman = mEmergencyContactTv.getText().toString();
   		 	if(!StringUtil.isEmpty(linkman)){
   		 	    params.put("linkman", linkman);
   		 	}
   		 	
   		 	String linkmanMobile = mEmergencyContactPhoneTv.getText().toString();
   		 	if(!StringUtil.isEmpty(linkmanMobile)){
   		 	    params.put("linkmanMobile", linkmanMobile);
   		 	}
   		 	
   		 	String address = mAddressTv.getText().toString();
   		 	if(!StringUtil.isEmpty(address)){
   		 	    params.put("address", address);
   		 	}
   		 	
   		 	String zip = mPostalCodeTv.getText().toString();
   		 	if(!StringUtil.isEmpty(zip)){
   		 	    params.put("zip", zip);
   		 	}
            
            // Every submit sends userInfoconfirm as 1, which marks the profile as maintained.
            // remark, qq and wechat always go as empty strings.
            params.put("userInfoconfirm", String.valueOf(1));
            params.put("remark", "");

   		 	//qq和wechat传空值
            params.put("qq", "");
            params.put("wechat", "");
            
            
   		 	// The reply returns tagged with SUBMIT_PERSON_INFO_REQUEST and is parsed as
   		 	// CommonEntity.
   		 	WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_EDIT_USER_DETAIL_URI, "1.0", params, this.getActivityHandler(this), SUBMIT_PERSON_INFO_REQUEST, CommonEntity.class);
            
   	 	}else {
            LoadingProgressDialog.cancelLoadingDialog();
            
            Toast.makeText(this, getString(R.string.freshman_person_please_input_email), Toast.LENGTH_SHORT).show();
            
       }
    }


    /**
     * Receives both request replies. The loading dialog is closed first so that it also goes away
     * on errors. msg.arg1 then picks the handler, and unknown codes are ignored.
     */
    @Override
    public void handleMessage(Message msg, Activity activity) {
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case CONSUMMATE_PERSON_INFO_REQUEST:
                userDetailRequest(msg);
                break;
                
            case SUBMIT_PERSON_INFO_REQUEST:
                updatePersonInfoRequest(msg);
                break;
                
            default:
                break;
        }
    }
    
    /**
     * userDetailRequest 获取用户信息
     */
    private void userDetailRequest(Message msg){
        // A non-zero arg2 marks a failed request, and obj then holds the error text shown in the
        // toast. On zero, obj holds the parsed entity.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            // Any exception while filling the views, such as a failed cast, is only printed. Views
            // set before it keep their new text, and the rest keep what they showed.
            try{
                ConsummatePersonInfoEntity ConsummatePersonInfoEntity = (ConsummatePersonInfoEntity) msg.obj;
                
                // Each view is written only when the server value is non-null, so a missing value
                // leaves the view's existing text in place.
                if(ConsummatePersonInfoEntity.getRealName() != null){
                    mNameTv.setText(ConsummatePersonInfoEntity.getRealName());
                }
               
                if(ConsummatePersonInfoEntity.getGenderLabel() != null){
                    mSexTv.setText(ConsummatePersonInfoEntity.getGenderLabel());
                }
                
                if(ConsummatePersonInfoEntity.getBatchName() != null){
                    mGradeTv.setText(ConsummatePersonInfoEntity.getBatchName());
                }
                
                if(ConsummatePersonInfoEntity.getOrgName() != null){
                    mCollegeTv.setText(ConsummatePersonInfoEntity.getOrgName());
                }
                
                if(ConsummatePersonInfoEntity.getSpecialtyName() != null){
                    mProfessionTv.setText(ConsummatePersonInfoEntity.getSpecialtyName());
                }
                
                if(ConsummatePersonInfoEntity.getExamineeNo() != null){
                    mExamineNumberTv.setText(ConsummatePersonInfoEntity.getExamineeNo());
                }
                
                if(ConsummatePersonInfoEntity.getSno() != null){
                    mStudentNumberTv.setText(ConsummatePersonInfoEntity.getSno());
                }
                
                if(ConsummatePersonInfoEntity.getNationName() != null){
                    mNationTv.setText(ConsummatePersonInfoEntity.getNationName());
                }

                if(ConsummatePersonInfoEntity.getPoliticalStatusName() != null){
                    mPoliticalStatusTv.setText(ConsummatePersonInfoEntity.getPoliticalStatusName());
                }
                
                // mAddressTv is written here from the native place and again further down from the
                // address. A non-null address therefore wins, and the native place stays only when
                // the address is null.
                if(ConsummatePersonInfoEntity.getNativePlace() != null){
                    mAddressTv.setText(ConsummatePersonInfoEntity.getNativePlace());
                }
                
                if(ConsummatePersonInfoEntity.getCertificateNo() != null){
                    mIdCardTv.setText(ConsummatePersonInfoEntity.getCertificateNo());
                }
                
                // Only the first ten characters are shown, and only when the value has at least
                // ten. For example, a 19-character value shows its first 10 characters, while a
                // 9-character value leaves the view unchanged.
                if(ConsummatePersonInfoEntity.getBirthday() != null && ConsummatePersonInfoEntity.getBirthday().length()>=10){
                    mPersonInfoBirthTv.setText(ConsummatePersonInfoEntity.getBirthday().substring(0, 10));
                }
                
                if(ConsummatePersonInfoEntity.getEmail() != null){
                    mEmailTv.setText(ConsummatePersonInfoEntity.getEmail());
                }
                
                if(ConsummatePersonInfoEntity.getAddress() !=null){
                    mAddressTv.setText(ConsummatePersonInfoEntity.getAddress());
                }
                
                if(ConsummatePersonInfoEntity.getTelephone() != null){
                    mContactNumTv.setText(ConsummatePersonInfoEntity.getTelephone());
                }
                
                if(ConsummatePersonInfoEntity.getMobile() !=null){
                    mPhoneTv.setText(ConsummatePersonInfoEntity.getMobile());
                }
                
                if(ConsummatePersonInfoEntity.getZip() != null){
                    mPostalCodeTv.setText(ConsummatePersonInfoEntity.getZip());
                }
                
                if(ConsummatePersonInfoEntity.getLinkman() != null){
                    mEmergencyContactTv.setText(ConsummatePersonInfoEntity.getLinkman());
                }
                
                if(ConsummatePersonInfoEntity.getLinkmanMobile() != null){
                    mEmergencyContactPhoneTv.setText(ConsummatePersonInfoEntity.getLinkmanMobile());
                }
                
                // With a non-empty URL the avatar loads asynchronously, with the default avatar
                // passed as the placeholder. Otherwise the default avatar is set directly.
                String imageUrl = ConsummatePersonInfoEntity.getImageUrl();
                if (StringUtil.isNotEmpty(imageUrl)) {
                    NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imageUrl, mHeadIv, getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable d, String url, ImageView iv) {
                            // The drawable is applied only when it is non-null and the ImageView's
                            // tag equals the loaded URL, so a result for a different URL is not
                            // shown.
                            if (d != null && url.equals(iv.getTag())) {
                                iv.setImageDrawable(d);
                            }
                        }
                    });
                } else {
                    mHeadIv.setImageResource(R.mipmap.default_avatar_blue);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * updatePersonInfoRequest 提交个人信息
     */
    private void updatePersonInfoRequest(Message msg){
        // Same reply contract as the detail request: a non-zero arg2 means obj is the error text
        // to show.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try{
                // If obj is not a CommonEntity, this cast throws into the catch below before the
                // success toast, so neither the local update nor the navigation happens.
                CommonEntity CommonEntity = (CommonEntity) msg.obj;
                Toast.makeText(this, getString(R.string.freshman_person_confirm_info_suc), Toast.LENGTH_SHORT).show();
                
                // 更新本地用户信息
                User currentUser = UserManager.getInstance().getCurrentUser();
                // Marks the cached current user as confirmed, matching the userInfoconfirm value
                // of 1 just sent, and stores the user back.
                currentUser.setUserInfoConfirm(1);
                userManager.setCurrentUser(currentUser);
                
                // With showBackBtn true the screen just closes and returns to its caller.
                // Otherwise it posts a bus event, opens MainTabActivity with the isNotification
                // extra passed on (default false), and then closes.
                if (showBackBtn) {
                	
                	finish();
                	
                } else {
                	
                	EventBusController.BusEvent be = new EventBusController.BusEvent();
    				be.arg1 = 7;
    				EventBusController.post(be);

                	Intent intent = new Intent(this, MainTabActivity.class);
    				intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
    				startActivity(intent);
                	finish();
                	
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * super.onClick runs for every click before the dispatch by id. Each edit row opens an
     * UpdatePersonInfoDialog with a title string and a hint string. Only the confirm button sends
     * anything to the server.
     */
    @Override
    @OnClick({R.id.rl_consummate_person_spread_birth_nation_political_card,
            R.id.tv_rl_freshman_person_info_confirm, R.id.rl_freshman_person_info_contact_number,
            R.id.rl_freshman_person_info_emergency_contact, R.id.rl_freshman_person_info_emergency_contact_phone,
            R.id.rl_freshman_person_info_family_address, R.id.rl_freshman_person_info_mail,
            R.id.rl_freshman_person_info_phone, R.id.rl_freshman_person_info_postal_code})
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            case R.id.rl_consummate_person_spread_birth_nation_political_card:
                //展开个人信息
                mSpreadRl.setVisibility(View.GONE);
                mBirthNationPoliticalLl.setVisibility(View.VISIBLE);
                break;
                
            case R.id.tv_rl_freshman_person_info_confirm:
                //确定
                confirmPersonInfo();
                break;
                
            case R.id.rl_freshman_person_info_contact_number:
                //修改家庭电话
                showNumberDialog(getString(R.string.freshman_person_contact_number), getString(R.string.freshman_person_here_input_contact_number));
                break;
                
            case R.id.rl_freshman_person_info_emergency_contact:
                //修改紧急联系人
                showEmergencyContactDialog(getString(R.string.freshman_person_emergency_contact), getString(R.string.freshman_person_here_input_emergency_contact));
                break;
                
            case R.id.rl_freshman_person_info_emergency_contact_phone:
                //修改紧急联系人电话
                showEmergencyContactPhoneDialog(getString(R.string.freshman_person_contact_phone), getString(R.string.freshman_person_here_input_contact_phone));
                break;
                
            case R.id.rl_freshman_person_info_family_address:
                //修改家庭地址
                showAddressDialog(getString(R.string.freshman_person_address), getString(R.string.freshman_person_here_input_address));
                break;
                
            case R.id.rl_freshman_person_info_mail:
                //修改邮箱
                showMailDialog(getString(R.string.infomation_new_email), getString(R.string.freshman_person_here_input_email));
                break;
                
            case R.id.rl_freshman_person_info_phone:
                //修改手机信息
                showInfoPhoneDialog(getString(R.string.infomation_new_mobile), getString(R.string.freshman_person_here_input_phone));
                break;
                
            case R.id.rl_freshman_person_info_postal_code:
                // 修改邮政编码
                showPostalCodeDialog(getString(R.string.freshman_person_postal_code), getString(R.string.freshman_person_here_input_postal_code));
                break;
            default:
                break;
        }
    }
    
    /**
     * showInfoPhoneDialog 修改手机信息
     */
    private void showInfoPhoneDialog(String str, String strHound) {
        // All the edit dialogs follow this pattern. The dialog stays open on invalid input so the
        // text can be corrected, and it closes only on a valid save or a cancel. The new value
        // goes into the TextView, not to the server.
        final UpdatePersonInfoDialog problemDialog = new UpdatePersonInfoDialog(this, str, strHound);
        problemDialog.show();
        problemDialog.setSaveCallBack(new UpdatePersonInfoDialog.SaveCallBack() {
            @Override
            public void onSave(String newText) {
                // Both failures show the same toast. Any text that matches isChinaPhoneLegal is 11
                // characters long, which lies inside the 2 to 20 range checked next.
                if (isChinaPhoneLegal(newText)) {
                    if (newText.length() >= 2 && newText.length() <= 20) {
                        problemDialog.dismiss();
                        mPhoneTv.setText(newText);
                    } else {
                        Toast.makeText(ConsummatePersonInfoActivity.this, getString(R.string.freshman_person_please_input_correct_phone), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ConsummatePersonInfoActivity.this, getString(R.string.freshman_person_please_input_correct_phone), Toast.LENGTH_SHORT).show();
                }
            }
        });
        problemDialog.setCancleCallBack(new UpdatePersonInfoDialog.CancleCallBack() {
            @Override
            public void onCancle(String newText) {
                problemDialog.dismiss();
            }
        });
    }

    /**
     * showMailDialog 修改邮箱信息
     */
    private void showMailDialog(String str, String strHound) {
        final UpdatePersonInfoDialog problemDialog = new UpdatePersonInfoDialog(this, str, strHound);
        problemDialog.show();
        problemDialog.setSaveCallBack(new UpdatePersonInfoDialog.SaveCallBack() {
            @Override
            public void onSave(String newText) {
                // The email must match isEmail and also be 2 to 30 characters long. A length
                // failure and a format failure show different messages.
                if (isEmail(newText)) {
                    if (newText.length() >= 2 && newText.length() <= 30) {
                        problemDialog.dismiss();
                        mEmailTv.setText(newText);
                    } else {
                        Toast.makeText(ConsummatePersonInfoActivity.this, getResources().getString(R.string.consulting_ask_question_most_30), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ConsummatePersonInfoActivity.this, getString(R.string.freshman_person_please_input_correct_email), Toast.LENGTH_SHORT).show();
                }
            }
        });
        problemDialog.setCancleCallBack(new UpdatePersonInfoDialog.CancleCallBack() {
            @Override
            public void onCancle(String newText) {
                problemDialog.dismiss();
            }
        });
    }
    
    /**
     * showAddressDialog 修改家庭地址
     */
    private void showAddressDialog(String str, String strHound) {
        final UpdatePersonInfoDialog problemDialog = new UpdatePersonInfoDialog(this, str, strHound);
        problemDialog.show();
        problemDialog.setSaveCallBack(new UpdatePersonInfoDialog.SaveCallBack() {
            @Override
            public void onSave(String newText) {
                // The address is free text and is checked only for length, which must be 2 to 80
                // characters. For example, a single character is rejected and the dialog stays
                // open.
                if (newText.length() >= 2 && newText.length() <= 80) {
                    problemDialog.dismiss();
                    mAddressTv.setText(newText);
                } else {
                    Toast.makeText(ConsummatePersonInfoActivity.this, "2到80个字之间", Toast.LENGTH_SHORT).show();
                }
            }
        });
        problemDialog.setCancleCallBack(new UpdatePersonInfoDialog.CancleCallBack() {
            @Override
            public void onCancle(String newText) {
                problemDialog.dismiss();
            }
        });
    }
    
    /**
     * showNumberDialog修改家庭联系电话
     */
    private void showNumberDialog(String str, String strHound) {
        final UpdatePersonInfoDialog problemDialog = new UpdatePersonInfoDialog(this, str, strHound);
        problemDialog.show();
        problemDialog.setSaveCallBack(new UpdatePersonInfoDialog.SaveCallBack() {
            @Override
            public void onSave(String newText) {
                // Digits only and at most 15 of them. Because isNumeric accepts an empty string,
                // saving an empty entry passes and clears the number.
                if (isNumeric(newText)) {
                    if (newText.length() > 15) {
                        Toast.makeText(ConsummatePersonInfoActivity.this, getString(R.string.freshman_person_please_input_correct_telephone), Toast.LENGTH_SHORT).show();
                    } else {
                        problemDialog.dismiss();
                        mContactNumTv.setText(newText);
                    }
                } else {
                    Toast.makeText(ConsummatePersonInfoActivity.this, getString(R.string.freshman_person_please_input_correct_telephone), Toast.LENGTH_SHORT).show();
                }
            }
        });
        problemDialog.setCancleCallBack(new UpdatePersonInfoDialog.CancleCallBack() {
            @Override
            public void onCancle(String newText) {
                problemDialog.dismiss();
            }
        });
    }
    
    /**
     * showPostalCodeDialog 修改邮政编码
     */
    private void showPostalCodeDialog(String str, String strHound) {
        final UpdatePersonInfoDialog problemDialog = new UpdatePersonInfoDialog(this, str, strHound);
        problemDialog.show();
        problemDialog.setSaveCallBack(new UpdatePersonInfoDialog.SaveCallBack() {
            @Override
            public void onSave(String newText) {
                if (isNumeric(newText)) {
                    // Accepts 0 to 7 digits, so an empty entry also passes and clears the postal
                    // code. For example, 8 digits are rejected.
                    if (newText.length() >= 0 && newText.length() <= 7) {
                        problemDialog.dismiss();
                        mPostalCodeTv.setText(newText);
                    } else {
                        Toast.makeText(ConsummatePersonInfoActivity.this, getString(R.string.freshman_person_please_input_correct_postal_code), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ConsummatePersonInfoActivity.this, getString(R.string.freshman_person_please_input_correct_postal_code), Toast.LENGTH_SHORT).show();
                }
            }
        });
        problemDialog.setCancleCallBack(new UpdatePersonInfoDialog.CancleCallBack() {
            @Override
            public void onCancle(String newText) {
                problemDialog.dismiss();
            }
        });
    }

    /**
     * showEmergencyContactDialog 修改紧急联系人
     */
    private void showEmergencyContactDialog(String str, String strHound) {
        final UpdatePersonInfoDialog problemDialog = new UpdatePersonInfoDialog(this, str, strHound);
        problemDialog.show();
        problemDialog.setSaveCallBack(new UpdatePersonInfoDialog.SaveCallBack() {
            @Override
            public void onSave(String newText) {
                // The emergency contact name can be any text of 2 to 20 characters, with no check
                // on which characters it contains.
                if (newText.length() >= 2 && newText.length() <= 20) {
                    problemDialog.dismiss();
                    mEmergencyContactTv.setText(newText);
                } else {
                    Toast.makeText(ConsummatePersonInfoActivity.this, getResources().getString(R.string.consulting_ask_question_add_type_toast), Toast.LENGTH_SHORT).show();
                }
            }
        });
        problemDialog.setCancleCallBack(new UpdatePersonInfoDialog.CancleCallBack() {
            @Override
            public void onCancle(String newText) {
                problemDialog.dismiss();
            }
        });
    }
    
    /**
     * showEmergencyContactPhoneDialog 修改紧急联系人电话
     */
    private void showEmergencyContactPhoneDialog(String str, String strHound) {
        final UpdatePersonInfoDialog problemDialog = new UpdatePersonInfoDialog(this, str, strHound);
        problemDialog.show();
        problemDialog.setSaveCallBack(new UpdatePersonInfoDialog.SaveCallBack() {
            @Override
            public void onSave(String newText) {
                // Same rule as the home phone: digits only, at most 15 characters, and an empty
                // entry clears the field.
                if (isNumeric(newText)) {
                    if (newText.length() > 15) {
                        Toast.makeText(ConsummatePersonInfoActivity.this, getString(R.string.freshman_person_please_input_correct_telephone), Toast.LENGTH_SHORT).show();
                    } else {
                        problemDialog.dismiss();
                        mEmergencyContactPhoneTv.setText(newText);
                    }
                } else {
                    Toast.makeText(ConsummatePersonInfoActivity.this, getString(R.string.freshman_person_please_input_correct_telephone), Toast.LENGTH_SHORT).show();
                }
            }
        });
        problemDialog.setCancleCallBack(new UpdatePersonInfoDialog.CancleCallBack() {
            @Override
            public void onCancle(String newText) {
                problemDialog.dismiss();
            }
        });
    }
    
    /**
     * isChinaPhoneLegal 判断手机号码是否合法
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {  
        // The whole string must be one of the listed three-character prefixes followed by exactly
        // eight digits, for example 13, then any digit, then eight digits, for 11 characters in
        // total.
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";  
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);  
        return m.matches();
    }  
  
    /**
     * isEmail 判断邮箱是否合法
     */
    public boolean isEmail(String str) {  
        // The local part allows letters, digits, underscore, hyphen or dot. After the @ comes
        // either dotted name labels or a bracketed start of an IPv4 address, ending in 2 to 4
        // letters or 1 to 3 digits with an optional closing bracket.
        String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";  
        Pattern regex = Pattern.compile(check);  
        Matcher matcher = regex.matcher(str);  
        return matcher.matches();
    }  

    /**
     * isNumeric 匹配数字
     */
    public boolean isNumeric (String str) {  
        // The * quantifier lets the empty string match, so isNumeric("") returns true and callers
        // must check length themselves.
        Pattern pattern = Pattern.compile("[0-9]*");  
        if (!pattern.matcher(str).matches()){
            return false;
        }
        return true;
    }
    
    /**
     * When showBackBtn is false, the back key returns false without calling super, which skips the
     * base class's back handling. All other keys, and back when it is allowed, go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!showBackBtn) {
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
