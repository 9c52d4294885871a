/*
 * Shows a sign-in confirmation screen stamped with the current time. Leaving it by the header back
 * area or by the hardware back key goes through signInSuccess, which posts an event-bus message
 * and then finishes the activity.
 */
package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;

public class ActiveHomeSignSuccessActivity extends SubFragmentActivity implements View.OnClickListener{
    private TextView mSignInSuccessTimeTv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_success);
        setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        setHeaderTitle(getResources().getString(R.string.sign_in));
        // The header back area takes the same exit path as the hardware back key, so subscribers
        // get the event whichever way the user leaves.
        getBackLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInSuccess();
            }
        });
        initView();
        // The sign_in_time string resource serves as a format pattern, and the time is filled into
        // its placeholder.
        String signInTime = String.format(getString(R.string.sign_in_time), getCurrentTime());
        mSignInSuccessTimeTv.setText(signInTime);
    }

    private void initView() {
        mSignInSuccessTimeTv = (TextView) findViewById(R.id.sign_in_success_tv);
        mSignInSuccessTimeTv = (TextView) findViewById(R.id.sign_in_success_time_tv);
    }

    private String getCurrentTime() {
        // The yyyy-MM-dd HH:mm pattern gives a 24-hour time to the minute, using the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is posted and the activity finishes before the default back handling still
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            signInSuccess();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Posts a BusEvent whose arg1 is 9, then closes the screen.
     */
    private void signInSuccess(){
        EventBusController.BusEvent busEvent = new EventBusController.BusEvent();
        busEvent.arg1 = 9;
        EventBusController.post(busEvent);
        finish();
    }
}
