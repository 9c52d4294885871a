/*
 * Shows a verification screen where the user types a request note of up to 20 characters and
 * presses the header's send button to ask another user to become a friend. The target's user name,
 * id, display name and avatar arrive as Intent extras, while the avatar and name shown on screen
 * are read from the current user. Pressing send calls addContact, marks the request as sent and
 * closes the screen. addContact either opens an alert for the self or already-friend cases, or
 * sends the request on a background thread and reports the result in a toast.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.hyphenate.chat.EMClient;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 功能:添加好友页面
 */
public class ActivityAddFriend extends SubFragmentActivity implements View.OnClickListener {
    private ImageView mIvAvatar;
    private TextView mTvName;
    private EditText mEtRequestText;
    private TextView mTvTextNum;
    private Button mBtnRight;
    private UserManager mUserManager;
    private String mUserName;
    private String mUserId;
    private String mShowName;
    private String mAvatar;
    /**
     * Once true, further presses of send only show a toast; it stays true for the life of this
     * instance.
     */
    private boolean isSendRequest;//是否已经发送了申请

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle("身份验证");

        mBtnRight = getRightBtn();
        mBtnRight.setText("发送");

        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSendRequest) {
                    Toast.makeText(ActivityAddFriend.this, "您已经发送了申请", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.d("ActivityAddFriend", "添加好友:" + mUserName);
                // The request note is the EditText's current text, which the watcher below keeps
                // at 20 characters or fewer. The flag is set and the screen finished even when
                // addContact returns early to show an alert.
                addContact(mUserName, mEtRequestText.getEditableText().toString());
                isSendRequest = true;
                finish();

            }
        });

        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mEtRequestText = (EditText) findViewById(R.id.et_request_text);
        mTvTextNum = (TextView) findViewById(R.id.tv_text_num);

        mAvatar = getIntent().getStringExtra("avatar");
        mUserId = getIntent().getStringExtra("userId");
        // userName is the chat account that addContact compares against and sends the request to.
        mUserName = getIntent().getStringExtra("userName");
        mShowName = getIntent().getStringExtra("showName");

        // With no avatar path on the current user the blue default becomes the background; the
        // loader below still runs, with the same default as its placeholder.
        if (StringUtil.isEmpty(UserManager.getInstance().getCurrentUser().getAvatar()))
            mIvAvatar.setBackgroundResource(R.mipmap.default_avatar_blue);

        NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + mUserManager.getInstance().getCurrentUser().getAvatar(), mIvAvatar, getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                // The drawable is applied only if the view's tag equals the URL that was loaded,
                // so a result for any other URL is dropped.
                if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                    imageView.setImageDrawable(imageDrawable);

                }
            }
        });

        // Shows the current user's nickname, falling back to the real name when the nickname is
        // empty.
        mTvName.setText(StringUtil.isNotEmpty(mUserManager.getInstance().getCurrentUser().getNick()) ? mUserManager.getInstance().getCurrentUser().getNick() : mUserManager.getInstance().getCurrentUser().getRealName());
        mEtRequestText.addTextChangedListener(new TextWatcher() {
            private final int charMaxNum = 20;
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with 20 characters typed and the cursor at the end, one more character
                // gives length 21 and cursor 21, so delete(20, 21) removes the new character.
                editStart = mEtRequestText.getSelectionStart();
                editEnd = mEtRequestText.getSelectionEnd();
//                以字符数计算
                if ((s.length()) > charMaxNum) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // setText runs this watcher again; the text is now within the limit, so the
                    // else branch updates the counter, which the over-limit branch does not do
                    // itself.
                    mEtRequestText.setText(s);
                    mEtRequestText.setSelection(tempSelection);
                } else {
                    // Shows the characters left: with 5 typed, 20 - 5 = 15, displayed as 15字.
                    mTvTextNum.setText(charMaxNum - s.length() + "字");
                }
            }


        });

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * 添加contact
     */
    public void addContact(final String userName, final String reason) {
        // Refuses to add the logged-in chat account itself, comparing the target with the helper's
        // user name; the message is shown through the AlertDialog activity.
        if (DemoHXSDKHelper.getInstance(this).getUserName().equals(userName)) {
            String st = getString(R.string.not_add_myself);
            startActivity(new Intent(this, AlertDialog.class).putExtra("msg", st));
            return;
        }

        // An existing contact gets one of two alerts, the blacklist one when the user is also on
        // the client's blacklist and otherwise the plain already-friend message; no request is
        // sent in either case.
        if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().containsKey(userName)) {
            //提示已在好友列表中(在黑名单列表里)，无需添加
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(userName)) {
                startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
                return;
            }
            String st = getString(R.string.This_user_is_already_your_friend);
            startActivity(new Intent(this, AlertDialog.class).putExtra("msg", st));
            return;
        }

        // The client's addContact call runs on a new thread. Both outcomes go back through
        // runOnUiThread and use the application context, since the send handler finishes this
        // activity right after calling addContact.
        new Thread(new Runnable() {
            public void run() {

                try {
                    EMClient.getInstance().contactManager().addContact(userName, reason);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            String sentMessage = getResources().getString(R.string.send_successful);
                            Toast.makeText(getApplicationContext(), sentMessage, Toast.LENGTH_LONG).show();
                        }
                    });

                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            String failedMessage = getResources().getString(R.string.Request_add_buddy_failure);
                            // Any exception is caught and its message is appended to the failure
                            // text.
                            Toast.makeText(getApplicationContext(), failedMessage + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

}
