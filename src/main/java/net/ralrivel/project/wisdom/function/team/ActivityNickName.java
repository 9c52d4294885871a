/*
 * Lets the user edit their nickname, with the field prefilled from the "nickname" intent extra. On
 * save the text is checked against a character pattern. It is first written through the chat SDK's
 * user profile manager on a worker thread, and only if that succeeds does the app server's
 * user-info endpoint get called. The server's reply arrives in updateHandler, which stores the
 * nickname on the current user and closes the screen. An empty field is replaced by the user's
 * real name.
 */
package net.ralrivel.project.wisdom.function.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 昵称界面
 */
public class ActivityNickName extends SubFragmentActivity implements View.OnClickListener {
    /**
     * Null when the intent carries no "nickname" extra; the field then stays blank.
     */
    private String mNickNameContent;

    private EditText mNickNameEt;
    /**
     * Kept in a field so that updateHandler, which runs after the server replies, can write the
     * saved value to the current user.
     */
    private String mNickName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        setHeaderTitle("昵称");
        setControlVisible(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        mNickNameContent = getIntent().getStringExtra("nickname");
        // Both header buttons route to onClick below, which tells them apart by the base header
        // button ids.
        mLeftBtn.setOnClickListener(this);
        mLeftBtn.setText("取消");
        mRightBtn.setOnClickListener(this);
        mRightBtn.setText("保存");
        mNickNameEt = (EditText) findViewById(R.id.nickname_edt);
        if (!StringUtil.isEmpty(mNickNameContent)) {
            mNickNameEt.setText(mNickNameContent);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first; the branches below only add behavior for the
        // cancel and save buttons.
        super.onClick(view);
        if (view.getId() == R.id.base_header_left_btn) {
            finish();
        } else if (view.getId() == R.id.base_header_right_btn) {
            mNickName = mNickNameEt.getText().toString();
            // Accepts one or more characters that are each a CJK ideograph (U+4E00 to U+9FA5), an
            // ASCII letter, a digit, an ASCII or full-width parenthesis, or a backslash. "学习(A)"
            // matches; "a b" fails on the space.
            String regEx = "^[\\u4e00-\\u9fa5a-zA-Z\\(\\)\\（\\）\\d\\\\]+$";
            Boolean isMatch = Pattern.compile(regEx).matcher(mNickName).matches();
            // An empty field is not rejected: the user's real name is sent in its place and goes
            // through no pattern check.
            if (!StringUtil.isNotEmpty(mNickName)) {
                mNickName = userManager.getInstance().getCurrentUser().getRealName();
                updateRemoteNick(mNickName);
            } else {
                if (isMatch) {
                    LoadingProgressDialog.showLoadingProgressDialog(ActivityNickName.this, getString(R.string.common_loading_dialog));
                    updateRemoteNick(mNickName);
                } else {
                    Toast.makeText(ActivityNickName.this, "不能输入非法的字符！", Toast.LENGTH_LONG).show();
                    // Text that fails the pattern keeps the screen open and sends nothing.
                    return;
                }
            }
        }
    }

    /**
     * Created on the main thread, so replies are handled there and can touch the dialog and views.
     * The dialog is dismissed whatever the outcome. A failure only shows a toast and leaves the
     * screen open for another try; a success updates the cached user with mNickName and finishes.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // Vars.UPDATE_USER_INFO_REQUEST must match the request code passed to sendAsyncPostRequest in
            // updateRemoteNick. A nonzero arg2 means the request failed.
            if (msg.arg1 == Vars.UPDATE_USER_INFO_REQUEST) {
                if (msg.arg2 != 0) {
                    String errorMsg = (String) msg.obj;
                    Toast.makeText(ActivityNickName.this, "更改信息失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ActivityNickName.this, "保存信息成功", Toast.LENGTH_SHORT).show();
                    userManager.getCurrentUser().setNick(mNickName);
                    finish();
                }
            }
        }
    };


    /**
     * update parse nickName
     */
    private void updateRemoteNick(final String nickName) {
        // The profile call runs on a worker thread. Both outcomes move back to the UI thread with
        // runOnUiThread, because the dialog and toasts must be handled there.
        new Thread(new Runnable() {
            public void run() {

                boolean updatenick = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().updateParseNickName(nickName);
                // If the SDK update fails, the app server is never called, so the server request
                // happens only after the SDK has accepted the name.
                if (!updatenick) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            LoadingProgressDialog.cancelLoadingDialog();
                            Toast.makeText(ActivityNickName.this, getString(R.string.toast_updatenick_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            LoadingProgressDialog.showLoadingProgressDialog(ActivityNickName.this, getString(R.string.common_loading_dialog));
                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("userId", userManager.getCurrentUser().getUserId());
                            paramMap.put("nickName", nickName);

                            // Only nickName is named as the changed field; userId is in the map
                            // but not in this list.
                            List<String> paramsName = new ArrayList<String>(1);
                            paramsName.add("nickName");
                            // The reply is described by the User TypeToken, and updateHandler
                            // picks it out by Vars.UPDATE_USER_INFO_REQUEST.
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                                    "1.0", paramMap, paramsName, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                                    });
                        }
                    });
                }
            }
        }).start();
    }
}
