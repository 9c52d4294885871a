/*
 * First step of changing a password: the old password is posted with the current user's id to
 * Urls.IS_PASSWORD_RIGHT. When the server accepts it, handler opens NewPasswordActivity and passes
 * along the old password and the phoneNumber extra this screen received. A state extra, 1 when
 * absent, changes only how the back key is handled. A clear button next to the field empties it
 * and is shown only while the field has focus.
 */
package net.ralrivel.project.wisdom.function.set.updatepassword;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.PasswordRightEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class UpdatePasswordActivity extends SubFragmentActivity implements View.OnClickListener {
    private int code;
    private LoadingProgressDialog mloadingProgressDialog;
    private EditText mOldPwd;
    private Button mNextStep;
    private ImageView mCancleImg;
    private AppContext mAppContext;
    private boolean isExit;
    private String oldpwd;
    private Handler mHandler;
    private String phoneNumber;
    private int state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("修改密码");
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                isExit = false;
            }
        };
        mAppContext = AppContext.getInstance();
        //接受电话号码
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // Defaults to 1 when the extra is missing; onKeyDown treats only 2 differently.
        state = getIntent().getIntExtra("state",1);
        // iniaView must run before iniaData, which attaches a listener to the field that iniaView
        // finds.
        iniaView();
        iniaData();
    }

    //初始化组件
    private void iniaView() {
        //点击找登录密码找回界面的取消图标
        mCancleImg = (ImageView) findViewById(R.id.update_pwd_cancel_edittext_imbt);
        mCancleImg.setOnClickListener(this);
        //输入旧密码的编辑框
        mOldPwd = (EditText) findViewById(R.id.update_password__old_pwd_et);
        mNextStep = (Button) findViewById(R.id.update_password__next_step_old_pwd_bt);
        mNextStep.setOnClickListener(this);
    }

    private void iniaData() {
        mOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCancleImg.setVisibility(View.VISIBLE);
                } else {
                    mCancleImg.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including the clear button, before the field is cleared. oldpwd
        // therefore keeps the text as it was at the last press, and handler later forwards this
        // field.
        oldpwd = mOldPwd.getText().toString();

        super.onClick(v);
        switch (v.getId()) {
            //点击下一步按钮
            case R.id.update_password__next_step_old_pwd_bt:
                // No local check is made; an empty field is sent as it is.
                mloadingProgressDialog = new LoadingProgressDialog(UpdatePasswordActivity.this,
                        getString(R.string.common_loading_dialog));
                mloadingProgressDialog.show();
                //发送验证密码的http请求
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId",userManager.getCurrentUser().getUserId());
                params.put("password", oldpwd);
                // Vars.PASSWORD_RIGHT_REQUEST tags this request. handler acts only on messages whose arg1 equals it.
                WisdomHttpUtil.sendAsyncPostRequest(Urls.IS_PASSWORD_RIGHT, "1.0", params, handler, Vars.PASSWORD_RIGHT_REQUEST,PasswordRightEntity.class);
                break;
            //点击清除按钮
            case R.id.update_pwd_cancel_edittext_imbt:
                mOldPwd.setText("");
                break;
        }

    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before arg1 is checked, so any message here closes the dialog.
            mloadingProgressDialog.dismiss();
            if (msg.arg1 == Vars.PASSWORD_RIGHT_REQUEST) {
                if (msg.arg2 == 0) {
                    //验证密码成功
                    Intent intentupdate = new Intent(UpdatePasswordActivity.this, NewPasswordActivity.class);
                    intentupdate.putExtra("oldpwd", oldpwd);
                    intentupdate.putExtra("phoneNumber", phoneNumber);
                    startActivity(intentupdate);

                } else {
                    // Every failure shows the same fixed text; the message in msg.obj is not
                    // displayed.
                    String string = (String) msg.obj;
                    Toast.makeText(UpdatePasswordActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    //返回键关闭当前页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches finish the screen. With state 2 the method returns false and the base
        // handler is skipped. For any other state, such as the default 1, the event also goes to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (state == 2){
                finish();
                return false;
            }else{
                finish();
        }



        }
        return super.onKeyDown(keyCode, event);
    }
}
