/*
 * Edit form for the four profile fields the user can change: mobile, email, address and remark.
 * onCreate reads the extras sent by PersonalInformationActivity, initView finds the inputs, and
 * setData copies the values into them. Tapping save runs the checks in onClick in order and stops
 * at the first failure with a toast; initDataSave posts the values only when every check passes.
 * The reply reaches handler, and saveInformationHandle finishes on success so the profile screen
 * reloads in its onRestart.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UserDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 修改个人信息页面;
 */
public class PersonalInformationEditActivity extends SubFragmentActivity {

    private EditText mMobileEt;
    private EditText mEmailEt;
    private EditText mAddressEt;
    private EditText mRemarkEt;

    private TextView mSaveTv;

    /**
     * Starting values from the launching intent; each is null when that extra was not sent.
     */
    private String mMobile;
    private String mEmail;
    private String mAddress;
    private String mRemark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information_edit);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.edit_information));

        // These keys must match the ones PersonalInformationActivity puts on its edit intent.
        mMobile = getIntent().getStringExtra("mobile");
        mEmail = getIntent().getStringExtra("email");
        mAddress = getIntent().getStringExtra("address");
        mRemark = getIntent().getStringExtra("remark");

        initView();
        setData();
    }

    private void initView(){
        mMobileEt = (EditText) findViewById(R.id.user_mobile_phone_et);
        mEmailEt = (EditText) findViewById(R.id.user_email_et);
        mAddressEt = (EditText) findViewById(R.id.user_contact_address_et);
        mRemarkEt = (EditText) findViewById(R.id.user_remark_et);

        mSaveTv = (TextView) findViewById(R.id.personal_information_save_tv);
        // Clicks go to the overridden onClick, which checks and saves the values.
        mSaveTv.setOnClickListener(this);
    }

    private void setData(){
        mMobileEt.setText(mMobile);
        mEmailEt.setText(mEmail);
        mAddressEt.setText(mAddress);
        mRemarkEt.setText(mRemark);
    }

    /**
     * Sends nothing if there is no current user. All four fields are sent exactly as typed, so an
     * empty field is sent as an empty value.
     */
    private void initDataSave(){
        Map<String,String> params = new HashMap<>();
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            params.put("userId", user.getUserId());
            params.put("address",mAddressEt.getText().toString());
            params.put("mobile",mMobileEt.getText().toString());
            params.put("email",mEmailEt.getText().toString());
            params.put("remark",mRemarkEt.getText().toString());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_UPDATE_URI, "1.0",
                    params, handler, Vars.USER_UPDATE_REQUEST, UserDetailEntity.class);
            LoadingProgressDialog.showLoadingProgressDialog(this);
        }
    }

    /**
     * Cancels the loading dialog for each message, then routes by the request code in msg.arg1.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1){
                case Vars.USER_UPDATE_REQUEST:
                    saveInformationHandle(msg);
                    break;
            }
        }
    };

    /**
     * A non-zero msg.arg2 carries an error string in msg.obj and keeps the form open for another
     * try; on success the reply object is unused.
     */
    private void saveInformationHandle(Message msg){
        if(msg.arg2 != 0){
            String error = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(),error,Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(WisdomApplication.getInstance(),getString(R.string.change_information_success),Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.personal_information_save_tv:
                // Each break leaves the switch without saving, so only the first failing check is
                // reported.
                if(!isPhone(mMobileEt.getText().toString())){
                    Toast.makeText(this,getString(R.string.mobile_error),Toast.LENGTH_SHORT).show();
                    break;
                }
                if(!isEmail(mEmailEt.getText().toString())){
                    Toast.makeText(this,getString(R.string.email_error),Toast.LENGTH_SHORT).show();
                    break;
                }
                // The limits are strict: 79 address characters pass and 80 fail; the remark must
                // be under 1000.
                if(mAddressEt.getText().toString().length() >= 80){
                    Toast.makeText(this,getString(R.string.address_error),Toast.LENGTH_SHORT).show();
                    break;
                }
                if(mRemarkEt.getText().toString().length() >= 1000){
                    Toast.makeText(this,getString(R.string.remark_error),Toast.LENGTH_SHORT).show();
                    break;
                }
                initDataSave();
                break;
        }
    }

    /**
     * 判断电话是否符合规范
     */
    private boolean isPhone(String phone){
        // Accepts 11 digits starting 13, 14, 15, 17 or 18. A number starting 16 fails, a 10-digit
        // number fails, and an empty input passes, so the field can be cleared.
        String regex = "^((14[0-9])|(13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches() || StringUtil.isEmpty(phone);
    }

    /**
     * 判断邮箱是否符合规范
     */
    private boolean isEmail(String email){
        // Letters, digits, underscore and hyphen only, with at least one dot in the domain. A dot
        // before the at sign fails, and an empty input passes.
        String regex = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches() || StringUtil.isEmpty(email);
    }
}
