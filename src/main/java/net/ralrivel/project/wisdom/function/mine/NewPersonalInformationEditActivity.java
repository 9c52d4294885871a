/*
 * Edits one personal field on a screen configured by the starting intent's title, inputType,
 * message and fromCreate extras. When a fromCreate extra is present, saving can only return the
 * text to the caller as an activity result, and only for inputType 10. Otherwise personalEditSave
 * validates the text according to the input type and keeps the accepted value in a field.
 * initDataSave then posts it to the user update URI and shows a loading dialog. The reply arrives
 * in handleMessage; on success userUpdateHandle copies the kept value into the current User held
 * by UserManager, and a failure shows a toast and closes the screen.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.NewPersonalInfoEditTypeEnum;
import net.ralrivel.project.wisdom.entity.UserDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class NewPersonalInformationEditActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage{

    private TextView mPersonalEditCancelTv;
    private TextView mPersonalEditTitleTv;
    private TextView mPersonalEditSaveTv;
    private EditText mPersonalEditEt;
    private String mTitle;
    /**
     * Compared against NewPersonalInfoEditTypeEnum values to choose both the validation rule and
     * the request key. It defaults to 0 when the extra is missing.
     */
    private int mInputType;
    private String mMessage;
    /**
     * mMobilePhone through mRemark hold the last validated value of each field between pressing
     * save and the server reply. userUpdateHandle then copies the one matching mInputType into the
     * current user.
     */
    private String mMobilePhone;
    private String mContactAddress;
    private String mEmail;
    private String mQqNum;
    private String mWechatNum;
    private String mRemark;
    private String mItemIntroduce;
    /**
     * onCreate overwrites this with the fromCreate extra, so it is null when the caller omits that
     * extra. A non-empty value switches personalEditSave to the return-a-result path.
     */
    private String flag="";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_new_personal_information_edit);
        // initView has to run first because the title view and edit field it looks up are written
        // just below.
        initView();
        mTitle = getIntent().getStringExtra("title");
        mInputType = getIntent().getIntExtra("inputType", 0);
        mMessage = getIntent().getStringExtra("message");
        flag = getIntent().getStringExtra("fromCreate");
        mPersonalEditTitleTv.setText(mTitle);
        // With no current value, the field shows a hint built from the personal_edit format and
        // the title. Otherwise the current value is prefilled for editing.
        if(StringUtil.isEmpty(mMessage)) {
            mPersonalEditEt.setHint(String.format(getString(R.string.personal_edit), mTitle));
        } else {
            mPersonalEditEt.setText(mMessage);
        }
    }

    private void initView() {
        mPersonalEditCancelTv = (TextView)findViewById(R.id.personal_edit_cancel_tv);
        mPersonalEditTitleTv = (TextView)findViewById(R.id.personal_edit_title_tv);
        mPersonalEditSaveTv = (TextView)findViewById(R.id.personal_edit_save_tv);
        mPersonalEditEt = (EditText)findViewById(R.id.personal_edit_et);
        mPersonalEditCancelTv.setOnClickListener(this);
        mPersonalEditSaveTv.setOnClickListener(this);
        mPersonalEditEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
              // Re-applies the title-based hint whenever the user clears the field.
              if(StringUtil.isEmpty(s)){
                    mPersonalEditEt.setHint(String.format(getString(R.string.personal_edit), mTitle));
                }
            }
        });
    }


    /**
     * Sends userId plus only the single key that matches mInputType, reading the text straight
     * from the field. With no current user nothing is sent and no loading dialog appears, so the
     * screen stays as it was.
     */
    private void initDataSave() {
        Map<String, String> params = new HashMap<String, String>();
        User user = UserManager.getInstance().getCurrentUser();
        if(user != null) {
            params.put("userId", user.getUserId());
            if(mInputType == NewPersonalInfoEditTypeEnum.MOBILE_PHONE_TYPE.getValue()) {
                params.put("mobile", mPersonalEditEt.getText().toString());
            } else if(mInputType == NewPersonalInfoEditTypeEnum.EMAIL_TYPE.getValue()) {
                params.put("email", mPersonalEditEt.getText().toString());
            } else if(mInputType == NewPersonalInfoEditTypeEnum.CONTACT_ADDRESS_TYPE.getValue()) {
                params.put("address", mPersonalEditEt.getText().toString());
            } else if(mInputType == NewPersonalInfoEditTypeEnum.QQ_TYPE.getValue()) {
                params.put("qq", mPersonalEditEt.getText().toString());
            } else if (mInputType == NewPersonalInfoEditTypeEnum.WECHAT_TYPE.getValue()) {
                params.put("wechat", mPersonalEditEt.getText().toString());
            } else if (mInputType == NewPersonalInfoEditTypeEnum.REMARK.getValue()){
                params.put("remark",mPersonalEditEt.getText().toString());
            }
            // Vars.USER_UPDATE_REQUEST tags this request, and handleMessage routes replies by that arg1, so the two
            // must match. The loading dialog opens after the request is dispatched.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_UPDATE_URI, "1.0", params, getActivityHandler(this), Vars.USER_UPDATE_REQUEST, UserDetailEntity.class);
            LoadingProgressDialog.showLoadingProgressDialog(this);

        }
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        // The dialog is closed for every reply before routing by arg1, so a reply with an
        // unmatched tag still dismisses it.
        LoadingProgressDialog.cancelLoadingDialog();
        switch(msg.arg1) {
            case Vars.USER_UPDATE_REQUEST:
                userUpdateHandle(msg);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.personal_edit_cancel_tv:
                finish();
                break;
            case R.id.personal_edit_save_tv:
                personalEditSave();
                break;
        }
    }

    private void personalEditSave() {
        try {
        	// A non-empty flag means the create path. Only flag "fromCreate" with inputType 10
        	// does anything there; any other combination leaves the screen open and saves nothing.
        	if (!StringUtil.isEmpty(flag)) {
        		if (flag.equals("fromCreate") && mInputType == 10) {
    				if (StringUtil.isEmpty(mPersonalEditEt.getText().toString())) {
                        Toast.makeText(this, getString(R.string.input_item_info), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (mPersonalEditEt.getText().toString().length() > 500) {
                        Toast.makeText(this, getString(R.string.not_big_than_five_hundred), Toast.LENGTH_SHORT).show();
                        return;
                    }
        			mItemIntroduce = mPersonalEditEt.getText().toString();
        			Intent intent = new Intent();
        			intent.putExtra("itemIntroduce", mItemIntroduce);
        			setResult(RESULT_OK, intent);
        			finish();
        		}
        	} else {
        		// Only the check for the current mInputType runs. Any invalid input shows a toast
        		// and returns before initDataSave, so nothing is sent.
        		if(mInputType == NewPersonalInfoEditTypeEnum.MOBILE_PHONE_TYPE.getValue()) {
                    // isPhone accepts empty text, so saving an empty field later sets the user's
                    // mobile to "".
                    if(!isPhone(mPersonalEditEt.getText().toString())) {
                        Toast.makeText(this, getString(R.string.mobile_error), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        mMobilePhone = mPersonalEditEt.getText().toString();
                    }
                }
                if(mInputType == NewPersonalInfoEditTypeEnum.EMAIL_TYPE.getValue()) {
                    if(!isEmail(mPersonalEditEt.getText().toString())) {
                        Toast.makeText(this, getString(R.string.email_error), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        mEmail = mPersonalEditEt.getText().toString();
                    }
                }
                if(mInputType == NewPersonalInfoEditTypeEnum.CONTACT_ADDRESS_TYPE.getValue()) {
                	// Unlike the other fields, the address must be non-empty and at most 79
                	// characters; a length of 80 is already rejected.
                	if(mPersonalEditEt.getText().toString().length() >= 80 || StringUtil.isEmpty(mPersonalEditEt.getText().toString())) {
                		Toast.makeText(this, getString(R.string.address_error), Toast.LENGTH_SHORT).show();
                		return;
                	} else {
                		mContactAddress = mPersonalEditEt.getText().toString();
                	}
                }
                if(mInputType == NewPersonalInfoEditTypeEnum.QQ_TYPE.getValue()) {
                    if(!stringFilter(mPersonalEditEt.getText().toString())) {
                        Toast.makeText(this, getString(R.string.right_qq_num_need), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The length limit is checked only after stringFilter passes, so QQ allows
                        // 5 to 20 letters, digits or underscores, or empty text.
                        if(mPersonalEditEt.getText().toString().length() > 20) {
                            Toast.makeText(this, getString(R.string.qq_shoud_not_exceed_20_digits), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mQqNum = mPersonalEditEt.getText().toString();
                    }
                }
                if(mInputType == NewPersonalInfoEditTypeEnum.WECHAT_TYPE.getValue()) {
                    if(!stringFilter(mPersonalEditEt.getText().toString())) {
                        Toast.makeText(this, getString(R.string.right_wechat_num_needed), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // WeChat follows the same rule with a cap of 50: 5 to 50 allowed
                        // characters, or empty.
                        if(mPersonalEditEt.getText().toString().length() > 50) {
                            Toast.makeText(this, getString(R.string.wechat_shoud_not_exceed_50_digits), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mWechatNum = mPersonalEditEt.getText().toString();
                    }
                }
                if (mInputType == NewPersonalInfoEditTypeEnum.REMARK.getValue()){
                    // The remark has only a length cap of 200; empty text passes and clears the
                    // remark.
                    if (mPersonalEditEt.getText().toString().length() > 200){
                        Toast.makeText(this, getString(R.string.teacher_remark_error), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        mRemark = mPersonalEditEt.getText().toString();
                    }
                }
        		initDataSave();
        	}
        } catch (Exception e) {
            // Any exception during validation is only logged, and the screen stays open.
            e.printStackTrace();
        }
    }

    private void userUpdateHandle(Message msg) {
        // arg2 == 0 is treated as success. Any other value takes the failure branch below.
        if(msg.arg2 == 0) {
            try{
                // Each branch writes the kept value for the edited type into the in-memory current
                // user, or "" when it was empty, so later reads of the current user see the
                // change.
                if(mInputType == NewPersonalInfoEditTypeEnum.MOBILE_PHONE_TYPE.getValue()) {
                    if(!StringUtil.isEmpty(mMobilePhone)) {
                        UserManager.getInstance().getCurrentUser().setMobile(mMobilePhone);
                    } else {
                        UserManager.getInstance().getCurrentUser().setMobile("");
                    }
                }
                if(!StringUtil.isEmpty(mContactAddress)) {
                    if(mInputType == NewPersonalInfoEditTypeEnum.CONTACT_ADDRESS_TYPE.getValue()) {
                    }
                }
                if(mInputType == NewPersonalInfoEditTypeEnum.EMAIL_TYPE.getValue()) {
                    if(!StringUtil.isEmpty(mEmail)) {
                        UserManager.getInstance().getCurrentUser().setEmail(mEmail);
                    } else {
                        UserManager.getInstance().getCurrentUser().setEmail("");
                    }
                }
                if(mInputType == NewPersonalInfoEditTypeEnum.QQ_TYPE.getValue()) {
                    if(!StringUtil.isEmpty(mQqNum)) {
                        UserManager.getInstance().getCurrentUser().setQq(mQqNum);
                    } else {
                        UserManager.getInstance().getCurrentUser().setQq("");
                    }
                }
                if(mInputType == NewPersonalInfoEditTypeEnum.WECHAT_TYPE.getValue()) {
                    if(!StringUtil.isEmpty(mWechatNum)) {
                        UserManager.getInstance().getCurrentUser().setWechat(mWechatNum);
                    } else {
                        UserManager.getInstance().getCurrentUser().setWechat("");
                    }
                }
                if(mInputType == NewPersonalInfoEditTypeEnum.CONTACT_ADDRESS_TYPE.getValue()) {
                    if(!StringUtil.isEmpty(mContactAddress)) {
                        UserManager.getInstance().getCurrentUser().setAddress(mContactAddress);
                    } else {
                        UserManager.getInstance().getCurrentUser().setAddress("");
                    }
                }
                if(mInputType == NewPersonalInfoEditTypeEnum.REMARK.getValue()) {
                    if(!StringUtil.isEmpty(mRemark)) {
                        UserManager.getInstance().getCurrentUser().setRemark(mRemark);
                    } else {
                        UserManager.getInstance().getCurrentUser().setRemark("");
                    }
                }
                // finish is reached only if none of the setters throws. An exception is swallowed,
                // and the screen then stays open.
                finish();
            } catch (Exception e) {
            }

        } else {
            String json = (String)msg.obj;
            // On failure the toast uses the application context, and the screen closes without
            // changing the local user.
            Toast.makeText(WisdomApplication.getInstance(), "修改失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 验证手机格式
     */
    private boolean isPhone(String mobiles) {
        // Matches eleven digits: a 13, 14, 15, 17 or 18 prefix, then 8 more digits. "13812345678"
        // matches, while "12812345678" and any ten-digit number do not. Empty input also counts as
        // valid.
        String telRegex = "^((14[0-9])|(13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$";
        return mobiles.matches(telRegex) || StringUtil.isEmpty(mobiles);
    }

    /**
     * 验证邮箱
     */
    private boolean isEmail(String email) {
        Pattern p = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
        Matcher m = p.matcher(email);
        return m.matches() || StringUtil.isEmpty(email);
    }

    /**
     * qq格式验证
     */
    public static boolean isQQCorrect(String qq) {
        // A non-zero first digit followed by 4 to 14 digits, so 5 to 15 digits in all. "12345"
        // matches, while "01234" and "1234" do not. Unlike the other checks, empty input fails
        // here.
        Pattern pattern = Pattern.compile("[1-9][0-9]{4,14}");
        return pattern.matcher(qq).matches();
    }

    /**
     * QQ号、微信号验证
     */
    public static boolean stringFilter(String str) throws PatternSyntaxException {
        // Requires at least 5 characters, all letters, digits or underscores. "abc_1" matches,
        // while "abcd" and "ab-cd" do not. Empty input also passes, which lets the QQ and WeChat
        // fields be cleared.
        String regEx = "^[a-zA-Z\\d_]{5,}$"; // 要验证的正则表达式
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches() || StringUtil.isEmpty(str);
    }
}
