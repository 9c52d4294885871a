/*
 * Second step of changing a password: the user types a new password twice, it is checked locally,
 * and it is then posted with the current user's id to Urls.UPDATE_PASSWORD_ANDACTIVIE_URL. The
 * response arrives on activeHandler. On success it updates saved preferences and logs the app out
 * through appContext; on failure it shows the server's error text. The old password and phone
 * number arrive as extras from the previous screen.
 */
package net.ralrivel.project.wisdom.function.set.updatepassword;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UserUpdateMessageEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class NewPasswordActivity extends SubFragmentActivity{
    private EditText mNewPwd;
    private EditText mNewPwdAgain;
    private Button mFinish;
    private int code;
    private ImageView mCancelNewpd;
    private ImageView mCancelNewpwdAgain;
    private String newPwd;
    private String newPwdAgain;
    private LoadingProgressDialog mloadingProgressDialog;
    private String phoneNumber;
    private String oldPwd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("修改密码");
        //接收上一个页面的旧密码
        oldPwd = getIntent().getStringExtra("oldpwd");
        //接收电话号码
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // Views are looked up before iniaData attaches focus listeners to them, so this order must
        // stay.
        iniaView();
        iniaData();
    }

    /**
     * 初始化视图
     *
     */
    private void iniaView() {
        //设置新密码
        mNewPwd = (EditText) findViewById(R.id.new_pwd_enter_a_new_password);
        //再次输入新密码
        mNewPwdAgain = (EditText) findViewById(R.id.new_pwd_again_validation_edittext_txt);
        //点击完成按钮
        mFinish = (Button) findViewById(R.id.new_pwd_finish_bt);
        // The activity is the click listener for all three buttons. onClick below runs the base
        // class handler first, then handles this screen's ids.
        mFinish.setOnClickListener(this);
        //点击新密码旁边的删除按钮
        mCancelNewpd = (ImageView) findViewById(R.id.new_pwd_cancel_edittext_imbt);
        mCancelNewpd.setOnClickListener(this);
        //点击再次输入新密码的删除按钮
        mCancelNewpwdAgain = (ImageView) findViewById(R.id.new_pwd_enter_a_new_password_again_imb);
        mCancelNewpwdAgain.setOnClickListener(this);
    }

    private void iniaData(){
        //输入新密码框
        mNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    mCancelNewpd.setVisibility(View.VISIBLE);
                } else {

                    mCancelNewpd.setVisibility(View.GONE);
                }
            }
        });
        //再次输入新密码
        mNewPwdAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCancelNewpwdAgain.setVisibility(View.VISIBLE);
                } else {
                    mCancelNewpwdAgain.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            //点击新密码旁边的清除按钮
            case R.id.new_pwd_cancel_edittext_imbt:
                mNewPwd.setText("");
                break;
            //点击再次输入新密码的清除按钮
            case R.id.new_pwd_enter_a_new_password_again_imb:
                mNewPwdAgain.setText("");
                break;
            case R.id.new_pwd_finish_bt:
                // Both fields are read fresh on each press of the finish button.
                newPwd = mNewPwd.getText().toString();
                newPwdAgain = mNewPwdAgain.getText().toString();
                // Allows 6 to 20 ASCII letters or digits and nothing else. For example, abc123
                // passes, abc12 is too short, and abc_123 fails on the underscore; both failures
                // show the message below. Only the first field is checked here; the second must
                // then equal it exactly.
                Pattern pattern = Pattern.compile("^[0-9A-Za-z]{6,20}$");
                boolean pwdisValid = pattern.matcher(newPwd).matches();// 验证密码
                if (pwdisValid) {
                    //当两次密码都为空的时候
                        if (StringUtil.isEmpty(newPwd) && StringUtil.isEmpty(newPwdAgain)) { // 判断是否为空,验证空值
                            Toast.makeText(this, "还没设置新密码", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    // equals is case-sensitive, so Abc123 and abc123 count as different.
                    if (newPwd.equals(newPwdAgain)) {
                        // A new dialog is made on each valid submit; activeHandler dismisses it
                        // when the response arrives.
                        mloadingProgressDialog = new LoadingProgressDialog(this,
                                getString(R.string.common_loading_dialog));
                        mloadingProgressDialog.show();
                        //并进行修改密码
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("password",newPwd);
                        params.put("userId",userManager.getCurrentUser().getUserId());
                        // Vars.UPDATE_PASSWORD_ANDACTIVE_REQUEST tags this request. activeHandler acts only when msg.arg1 carries
                        // the same number, so the two must change together.
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_PASSWORD_ANDACTIVIE_URL, "1.0", params, activeHandler, Vars.UPDATE_PASSWORD_ANDACTIVE_REQUEST, new TypeToken<User>(){});
                    } else {
                        Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    }



                } else {
                    Toast.makeText(this, "请输入6-20位字母或数字", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mloadingProgressDialog.dismiss();
            if (msg.arg1 == Vars.UPDATE_USER_PASSWORD_REQUEST) {
                if (msg.arg2 == 0) {
                    UserUpdateMessageEntity obj = (UserUpdateMessageEntity) msg.obj;
                    Toast.makeText(NewPasswordActivity.this, "您的密码已经修改成功请重新登录", Toast.LENGTH_SHORT).show();

                } else {
                    String msgString = (String) msg.obj;
                    Toast.makeText(NewPasswordActivity.this, msgString, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    //点击完成后修改密码并激活
    private Handler activeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before arg1 is checked, so any message delivered here closes the dialog.
            mloadingProgressDialog.dismiss();

            if (msg.arg1 == Vars.UPDATE_PASSWORD_ANDACTIVE_REQUEST) {
                // An arg2 of 0 means success; otherwise msg.obj is expected to hold the error text
                // as a String.
                if (msg.arg2 == 0) {
                    // When a phone number was passed in, it is kept as the saved username and the
                    // saved password is blanked, so the next login needs the new password.
                    if (phoneNumber != null){
                        preference.save("username",phoneNumber);
                        preference.save("password","");
                    }
                        //登录状态，修改密码，退出登录
                        if (preference.getBoolean("islogin", false)){
                            preference.save("activeState", 0);
                            preference.save("password","");
                        }else{
                            preference.save("activeState", 1);
                        }
                    // Reached on every success, after the preferences above are written.
                    appContext.loginOut(true);

                } else {
                    String msgString = (String) msg.obj;
                    Toast.makeText(NewPasswordActivity.this, msgString, Toast.LENGTH_SHORT).show();
                }
            }

        }
    };
}
