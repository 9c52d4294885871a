/*
 * Hosts home-page activity sign-in: a header titled for signing, a right-hand button that opens
 * the signed-history screen, and an ActiveHomeQrcodeFragment placed in the content frame.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.activehomepagesign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.activehomepagesign.fragment.ActiveHomeQrcodeFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.signhistory.ActiveHomeSignedHistoryActivity;

/**
 * 活动首页签到：扫描签到二维码，右上角查看签到记录
 */
public class ActiveSignActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_sign);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("签到");
        getRightBtn().setVisibility(View.VISIBLE);
        getRightBtn().setText(getString(R.string.student_sign_history));
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the history leaves this screen on the back stack, so returning from it
                // brings the user back to scanning.
                startActivity(new Intent(ActiveSignActivity.this, ActiveHomeSignedHistoryActivity.class));
            }
        });
        // No arguments bundle is attached, so the fragment's task and activity ids stay null and
        // are sent as null values in the sign-in request.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_active_sign_content, new ActiveHomeQrcodeFragment())
                .commit();
    }
}
