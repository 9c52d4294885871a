/*
 * Entry screen for a classroom's sign-in. It reads the classroom id, classroom record id and
 * sign-in status from the launching intent, then sends taps either to the sign-in record list or
 * to the number sign-in screen, forwarding the values it needs.
 */
package net.ralrivel.project.wisdom.function.teacher.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

public class LaunchSignInActivity extends SubFragmentActivity implements View.OnClickListener {
    private Button mLaunchSignInBtn;
    private TextView mSignInRecordTv;

    private String mClassroomId;
    private String mClassroomRecordId;
    private int mSignInStatus;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_sign_in);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.launch_sign_in));


        mClassroomId = getIntent().getStringExtra("classroomId");
        mClassroomRecordId = getIntent().getStringExtra("classroomRecordId");
        // Defaults to 0 when the extra is missing. NumberSignInActivity only acts on 1 or 2, so a
        // missing status gives a number screen that sends no request.
        mSignInStatus = getIntent().getIntExtra("signInStatus", 0);

        initView();
    }

    private void initView() {
        mSignInRecordTv = (TextView) findViewById(R.id.sign_in_record_tv);
        mLaunchSignInBtn = (Button) findViewById(R.id.launch_sign_in_btn);

        mSignInRecordTv.setOnClickListener(this);
        mLaunchSignInBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Stays null for any other view id, so the shared startActivity call below is skipped.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.sign_in_record_tv:
                intent = new Intent(this, SignInRecordActivity.class);
                intent.putExtra("classroomId", mClassroomId);
                break;
            case R.id.launch_sign_in_btn:
                // Without a classroom record id the number screen has nothing to publish against,
                // so a toast is shown and nothing is started.
                if (StringUtil.isEmpty(mClassroomRecordId)) {
                    Toast.makeText(this, getString(R.string.course_common_no_start), Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(this, NumberSignInActivity.class);
                intent.putExtra("classroomId", mClassroomId);
                intent.putExtra("classroomRecordId", mClassroomRecordId);
                intent.putExtra("signInStatus", mSignInStatus);
                // Finishing here removes this screen from the back stack. The startActivity call
                // below still runs afterwards because finish() does not interrupt this method.
                finish();
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

}
