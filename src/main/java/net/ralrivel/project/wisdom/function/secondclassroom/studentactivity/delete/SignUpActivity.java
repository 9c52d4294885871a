/*
 * A sign-up screen with two role radio buttons and a commit button. Picking a role does nothing by
 * itself. Commit sends the sign-up request only when the participant button is checked. Whatever
 * reply arrives is toasted as text and then the screen finishes.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 报名
 *
 */
public class SignUpActivity extends SubFragmentActivity {
    @BindView(R.id.rb_participant)
    RadioButton mParticipantRbtn;
    @BindView(R.id.rb_observer)
    RadioButton mObserverRbtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_activity);
        ButterKnife.bind(this);
        setHeaderRootViewVisible(View.GONE);
    }

    /**
     * One method handles all three ids; the two radio cases deliberately do nothing beyond the
     * button's own check change.
     */
    @OnClick({R.id.btn_sign_up_commit, R.id.rb_participant, R.id.rb_observer})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_participant:
                break;
            case R.id.rb_observer:
                break;
            case R.id.btn_sign_up_commit:
                // With observer checked, or neither, commit sends nothing and the screen stays
                // open.
                if (mParticipantRbtn.isChecked()) {
                    commitSignUp();
                }
                break;
        }
    }

    private void commitSignUp() {
        Map<String, String> params = new HashMap<>();
        // The request carries only the two ids set here; nothing from the radio buttons or the
        // intent goes into it.
        params.put("userId", "6a0b191f-737c-4aa6-a2d6-ea8be8cf9daa");
        params.put("activityRoleId", "89a27a0a-c443-472c-88c1-2cb0dff03800");
        // The reply is posted to mHandler under COMMIT_SIGN_UP_REQUREST.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.signUpSubmit", "1.0", params, mHandler,
                Vars.COMMIT_SIGN_UP_REQUREST, new TypeToken<CommonEntity>() {
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is read as text without checking arg2, so success and failure replies both
            // show a toast and close the screen.
            String message = (String) msg.obj;
            Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_LONG).show();
            finish();
        }
    };

    /**
     * Removing queued messages after super.onDestroy keeps a late reply from toasting and
     * finishing a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
