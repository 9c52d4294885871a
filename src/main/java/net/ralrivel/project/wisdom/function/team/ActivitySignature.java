/*
 * Lets the user edit their personal signature, with the field prefilled from the "signature"
 * intent extra. Saving sends the text straight to the app server's user-info endpoint. Text
 * outside the allowed characters is refused, and an empty entry is replaced by a fixed default
 * sentence. updateHandler gets the reply and, on success, stores the sent signature on the current
 * user and closes the screen.
 */
package net.ralrivel.project.wisdom.function.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 个性签名界面
 */
public class ActivitySignature extends SubFragmentActivity implements View.OnClickListener {

    /**
     * Null or empty when the caller passes no signature; the field then stays blank.
     */
    private String mSiganlContent;

    private EditText mSignalEt;

    /**
     * Holds exactly the text that was sent, including the default sentence for empty input, so
     * updateHandler saves what the server received.
     */
    private String mSignalName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        setHeaderTitle("个性签名");
        setControlVisible(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        mLeftBtn.setOnClickListener(this);
        mLeftBtn.setText("取消");
        mRightBtn.setOnClickListener(this);
        mRightBtn.setText("保存");
        mSignalEt = (EditText) findViewById(R.id.signature_et);
        mSiganlContent = getIntent().getStringExtra("signature");
        if (!StringUtil.isEmpty(mSiganlContent)) {
            mSignalEt.setText(mSiganlContent);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; only the two header button ids get extra
        // behavior here.
        super.onClick(view);
        if (view.getId() == R.id.base_header_left_btn) {
            finish();
        } else if (view.getId() == R.id.base_header_right_btn) {
            mSignalName = mSignalEt.getText().toString();
            // Allows one or more CJK ideographs, ASCII letters, digits, ASCII or full-width
            // parentheses and backslashes, so a signature with a space, comma or full stop is
            // refused.
            String regEx = "^[\\u4e00-\\u9fa5a-zA-Z\\(\\)\\（\\）\\d\\\\]+$";
            Boolean isMatch = Pattern.compile(regEx).matcher(mSignalName).matches();

            // Empty input skips the pattern check; the default sentence is swapped in and sent
            // with the same request a valid entry would use.
            if (!StringUtil.isNotEmpty(mSignalName)) {
                LoadingProgressDialog.showLoadingProgressDialog(ActivitySignature.this, getString(R.string.common_loading_dialog));
                mSignalName = "好懒哟，什么都没有写呢!";
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("userId", userManager.getCurrentUser().getUserId());
                paramMap.put("signature", mSignalName);
                // Only signature is named as the changed field; userId goes in the map but not in
                // this list.
                List<String> paramsName = new ArrayList<String>(1);
                paramsName.add("signature");
                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                        "1.0", paramMap, paramsName, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                        });
            } else {
                if (isMatch) {
                    LoadingProgressDialog.showLoadingProgressDialog(ActivitySignature.this, getString(R.string.common_loading_dialog));
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("userId", userManager.getCurrentUser().getUserId());
                    paramMap.put("signature", mSignalName);
                    List<String> paramsName = new ArrayList<String>(1);
                    paramsName.add("signature");
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL,
                            "1.0", paramMap, paramsName, updateHandler, Vars.UPDATE_USER_INFO_REQUEST, new TypeToken<User>() {
                            });
                } else {
                    Toast.makeText(ActivitySignature.this, "不能输入非法的字符！", Toast.LENGTH_LONG).show();
                    // Refused text shows only a toast: no loading dialog, no request, and the
                    // screen stays open.
                    return;
                }
            }
        }
    }

    /**
     * Runs on the main thread with the server reply and always dismisses the dialog first. A
     * failure shows a toast and keeps the screen open; a success updates the cached user and
     * finishes.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // Vars.UPDATE_USER_INFO_REQUEST must match the request code used at both send sites in onClick. A nonzero
            // arg2 means failure.
            if (msg.arg1 == Vars.UPDATE_USER_INFO_REQUEST) {
                if (msg.arg2 != 0) {
                    String errorMsg = (String) msg.obj;
                    Toast.makeText(ActivitySignature.this, "更改信息失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ActivitySignature.this, "保存信息成功", Toast.LENGTH_SHORT).show();
                    UserManager.getInstance().getCurrentUser().setSiganature(mSignalName);
                    finish();
                }
            }
        }
    };
}
