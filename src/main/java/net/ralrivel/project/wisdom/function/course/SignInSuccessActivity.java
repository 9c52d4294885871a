/*
 * Confirms a successful QR sign-in with the current time and reports it back to the opener.
 * onCreate shows the time text. Both the header back control and the hardware back key go through
 * signInSuccess, which sets RESULT_OK with signIn=1 and finishes.
 */
package net.ralrivel.project.wisdom.function.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 扫码签到成功界面
 */

public class SignInSuccessActivity extends SubFragmentActivity implements View.OnClickListener {

    private TextView mSignInSuccessTimeTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_success);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getResources().getString(R.string.sign_in));

	    //点击标题栏返回时同样返回签到成功结果
	    getBackLl().setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    signInSuccess();
		    }
	    });

        initView();

        // sign_in_time is a format string filled with the time from getCurrentTime. The pattern
        // yyyy-MM-dd HH:mm gives a 24-hour time to the minute, with no seconds.
        String time = String.format(getString(R.string.sign_in_time),getCurrentTime());
        mSignInSuccessTimeTv.setText(time);
    }

    private void initView(){
        mSignInSuccessTimeTv = (TextView) findViewById(R.id.sign_in_success_tv);
        mSignInSuccessTimeTv = (TextView) findViewById(R.id.sign_in_success_time_tv);
    }

    /**
     * The SimpleDateFormat is built without a locale or time zone, so it uses the device defaults.
     */
    private String getCurrentTime() {
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        result = format.format(curDate);
        return result;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the default back handling runs, so the caller receives signIn=1
		// instead of a cancelled result.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			signInSuccess();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 签到成功，返回至模块签到页面
	 */
	private void signInSuccess() {
		Intent intent = new Intent();
		intent.putExtra("signIn", 1);// 0代表未签到 1代表签到
		setResult(RESULT_OK, intent);
		finish();
	}
}
