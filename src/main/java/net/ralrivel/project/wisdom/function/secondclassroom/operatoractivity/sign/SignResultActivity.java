/*
 * Runs a live sign-in (rollcall) screen in one of two modes, QR code or radar, chosen by the
 * "value" extra. It polls the server every three seconds for the signed-in count and ends the
 * rollcall once the operator confirms. onCreate reads the extras and binds the views in initView,
 * then initData picks the mode. A pageShow method sets up the visuals and the matching pageControl
 * method starts polling and wires the buttons. Replies to both requests come back to mHandler,
 * which routes them by msg.arg1. The polling timer runs until onDestroy cancels it.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.entity.RefreshRollcallNumEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class SignResultActivity extends SubFragmentActivity {
    /**
     * 数量
     */
    private TextView mYetSignedNumTv;
    /**
     * 签到时间
     */
    private String startTime;
    /**
     * 签到任务Id
     */
    private String mTaskId;
    /**
     * 雷达布局图
     */
    private ImageView mRadarLayoutIv;
    /**
     * 二维码图片
     */
    private RelativeLayout mQrcodePicRl;
    /**
     * 签到图标
     */
    private ImageView mSignGrayIcon, mSignBlueIcon;
    /**
     * 已签到字样
     */
    private TextView mYetSignedTv;
    /**
     * 最大参与人数
     */
    private int mMaxMemberNum;
    /**
     * 表示是二维码还是雷达，RadarPage表示雷达，QecodePage表示二维码
     */
    private String mFlag;
    /**
     * 签到总人数
     */
    private TextView mTotalSignednumTv;
    /**
     * 活动Id
     */
    private String mActivityId;
    /**
     * 刷新签到数量的定时器
     */
    private Timer mTimer;
    /**
     * 刷新Handler
     */
    private Handler mRefreshHandler;
    /**
     * 刷新情况Task；
     */
    private TimerTask mTimerTask;
    /**
     * 用户UserId
     */
    private String userId;
    /**
     * 已签到结果Rl,点击跳转列表
     */
    private RelativeLayout mYetSignedResultRl;
    /**
     * Target for the QR code image that Glide loads in pageShowQrcode.
     */
    private ImageView mSignQrcodeIv;
    protected UserManager userManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_result);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        initView();
        initData();

    }

    private void initView() {

        startTime = getIntent().getStringExtra("startTime");
        if (StringUtil.isEmpty(startTime)) {
            // With no startTime extra, the current hour and minute are used instead, and only the
            // minute is zero-padded: 9:05 gives "9:05", and 14:30 gives "14:30" by way of the else
            // branch.
            if (Calendar.getInstance().get(Calendar.MINUTE) < 10) {
                startTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":0" + Calendar.getInstance().get(Calendar.MINUTE);
            } else {
                startTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":" + Calendar.getInstance().get(Calendar.MINUTE);
            }
        } else {
            startTime = getIntent().getStringExtra("startTime");
        }
        setHeaderTitle(startTime + "- 签到");
        // The right button becomes the end button. The listener set here is replaced by whichever
        // pageControl method runs.
        mRightBtn.setText("结束");
        mRightBtn.setOnClickListener(this);
        mTaskId = getIntent().getStringExtra("taskId");
        // Defaults to 0 when the extra is absent, so the total then reads "/0".
        mMaxMemberNum = getIntent().getIntExtra("MaxMemberNum", 0);
        mActivityId = getIntent().getStringExtra("activityId");
        // The current user's id, sent with the finish request.
        userId = UserManager.getInstance().getCurrentUser().getUserId();
        mQrcodePicRl = (RelativeLayout) findViewById(R.id.rl_sign_result_qrcode_layout);
        mSignBlueIcon = (ImageView) findViewById(R.id.iv_sign_blue_icon);
        mSignGrayIcon = (ImageView) findViewById(R.id.iv_sign_gray_icon);
        mYetSignedTv = (TextView) findViewById(R.id.tv_sign_result_sign_finished);
        mYetSignedNumTv = (TextView) findViewById(R.id.tv_sign_result_sign_finished_number);
        mTotalSignednumTv = (TextView) findViewById(R.id.tv_sign_result_sign_total_member_number);
        mRadarLayoutIv = (ImageView) findViewById(R.id.iv_sign_result_radar_layout);
        mYetSignedResultRl = (RelativeLayout) findViewById(R.id.rl_bottom_sign_result);
        mSignQrcodeIv = (ImageView) findViewById(R.id.iv_sign_result_qrcode);

    }

    private void initData() {

        mMaxMemberNum = getIntent().getIntExtra("MaxMemberNum", 0);
        // The total shows as "/N" beside the live count, for example "/40", so the pair reads
        // "12/40".
        mTotalSignednumTv.setText("/" + mMaxMemberNum);
        mFlag = getIntent().getStringExtra("value");
        // The timer and handler must exist before either pageControl method runs, since both
        // schedule on mTimer and post to mRefreshHandler.
        mTimer = new Timer();
        mRefreshHandler = new Handler();
        // Only "QecodePage" and "RadarPage" are handled. Any other value leaves both layouts as
        // the XML defines them and starts no polling.
        if (mFlag.equals("QecodePage")) {
            pageShowQrcode();
            pageControlQrcode();

        } else if (mFlag.equals("RadarPage")) {
            pageShowRadar();
            pageControlRadar();

        }


    }

    /**
     * 二维码界面点击和更新数量
     */
    private void pageControlQrcode() {
        // The rollcall id is read once and captured by the timer task and both click listeners.
        final String QrcodeRollcallId = getIntent().getStringExtra("QrcodeRollcallId");
        qrcodeResfrshRollcallNum(QrcodeRollcallId);
        // The bottom bar opens the signed-member list. It passes the QR id along with flag
        // "QrcodeRollcall" so the list knows which id to use.
        mYetSignedResultRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignResultActivity.this, SignedMemberListActivity.class);
                intent.putExtra("QrcodeRollcallId", QrcodeRollcallId);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("flag", "QrcodeRollcall");
                intent.putExtra("startTime", startTime);
                intent.putExtra("totalMember", mMaxMemberNum);
                startActivity(intent);
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radar is hidden before the dialog appears, so it stays hidden even if the
                // operator cancels.
                pageShowQrcodeEnd();
                ShowEndDialog(QrcodeRollcallId);


            }
        });
    }

    /**
     * 二维码刷新签到数量
     *
     * @param QrcodeRollcallId
     */
    public void qrcodeResfrshRollcallNum(final String QrcodeRollcallId) {
        // The task runs on the Timer's thread. Posting to mRefreshHandler, which was created on
        // the main thread in initData, moves the work onto the main thread, where runOnUiThread
        // then runs it directly.
        mTimerTask = new TimerTask() {
            public void run() {
                mRefreshHandler.post(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                RollcallRefreshNum(QrcodeRollcallId);
                            }
                        });
                    }
                });
            }
        };
        // The first request goes out 0.5 s after scheduling, then every 3 s (0.5 s, 3.5 s, 6.5 s,
        // and so on). Each tick sends a new request whether or not earlier replies have arrived.
        mTimer.schedule(mTimerTask, 500, 3000);
    }

    /**
     * 雷达界面点击和更新数量
     */
    private void pageControlRadar() {
        // The radar flow mirrors the QR flow but reads the "RadarRollcallId" extra.
        final String RadarRollcallId = getIntent().getStringExtra("RadarRollcallId");
        radarResfrshRollcallNum(RadarRollcallId);
        mYetSignedResultRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignResultActivity.this, SignedMemberListActivity.class);
                intent.putExtra("RadarRollcallId", RadarRollcallId);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("flag", "RadarRollcall");
                intent.putExtra("startTime", startTime);
                intent.putExtra("totalMember", mMaxMemberNum);
                startActivity(intent);
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In radar mode the end button opens the dialog without clearing the radar
                // animation. A successful finish closes the screen anyway.
                ShowEndDialog(RadarRollcallId);

            }
        });
    }

    /**
     * 雷达刷新签到数量
     *
     * @param RadarRollcallId
     */
    public void radarResfrshRollcallNum(final String RadarRollcallId) {
        // Because initData picks a single mode, only one of the two scheduling methods runs for a
        // screen, and it stores its task in mTimerTask.
        mTimerTask = new TimerTask() {
            public void run() {
                mRefreshHandler.post(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                RollcallRefreshNum(RadarRollcallId);
                            }
                        });
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 500, 3000);
    }

    /**
     * 加载定时刷新数量
     *
     * @param rollcallId
     */
    private void RollcallRefreshNum(String rollcallId) {
        Map<String, String> param = new HashMap<>();
        // The request sends the task id and the rollcall id, and the reply carries the current
        // signed-in count.
        param.put("taskId", mTaskId);
        param.put("rollcallId", rollcallId);
        // The reply's msg.arg1 carries Vars.EXTRA_ACTIVITY_ROLLCALLNUM_REQUEST, which mHandler uses to route it to
        // refreshRollCallNum.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLNUM,
                "1.0", param, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLNUM_REQUEST, RefreshRollcallNumEntity.class);

    }

    /**
     * 点击结束按钮结束签到
     *
     * @param rollcallId
     */
    private void FinishedRollcall(final String rollcallId) {
        Map<String, String> param = new HashMap<>();
        param.put("rollcallId", rollcallId);
        param.put("taskId", mTaskId);
        param.put("activityId", mActivityId);
        param.put("userId", userId);
        // The loading dialog stays up until mHandler receives the finish reply.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply's msg.arg1 carries Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST, which mHandler uses to route it to rollcallFinish.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLFINISH,
                "1.0", param, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST, CommonEntity.class);
    }

    /**
     * 结束签到
     *
     * @param msg
     */
    private void rollcallFinish(Message msg) {
        // A nonzero arg2 marks a failed request. obj then holds the error text, which is shown,
        // and the screen stays open.
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(SignResultActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                EventBusController.BusEvent event = new EventBusController.BusEvent();
                // On success a bus event with arg1 10 is posted first. Then SignManagerActivity
                // opens with the activity id, task id and member limit, and this screen finishes.
                // Finishing leads to onDestroy, which stops the polling.
                event.arg1 = 10;
                EventBusController.post(event);
                Intent intent = new Intent(SignResultActivity.this,SignManagerActivity.class);
                intent.putExtra("activityId", mActivityId);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("maxMemberNum", mMaxMemberNum);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                // An exception here is only logged, and the screen stays open.
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新数量
     *
     * @param msg
     */
    private void refreshRollCallNum(Message msg) {
        // A failed count request is ignored, so the label keeps the last count shown.
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
        } else {
            try {
                RefreshRollcallNumEntity list = (RefreshRollcallNumEntity) msg.obj;
                // A null entity leaves the count unchanged.
                if (list == null) {
                    return;
                }
                int rollcallNum = list.getRollcallNum();
                // The count is written as plain decimal text, for example 12 becomes "12".
                mYetSignedNumTv.setText(rollcallNum + "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 签到结束按钮的Dialog
     */
    private SignfinishDialog selfDialog;

    private void ShowEndDialog(String rollcallId) {
        selfDialog = new SignfinishDialog(SignResultActivity.this);
        final String rollcallId1 = rollcallId;
        selfDialog.setMessage("确认要结束签到?");
        selfDialog.setYesOnclickListener("确认", new SignfinishDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The finish request is sent before the dialog closes. Its result arrives later at
                // mHandler.
                FinishedRollcall(rollcallId1);
                selfDialog.dismiss();

            }
        });
        selfDialog.setNoOnclickListener("取消", new SignfinishDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Cancelling only closes the dialog, and polling carries on.
                selfDialog.dismiss();

            }
        });
        selfDialog.show();
    }

    /**
     * 雷达界面UI控制
     */
    private void pageShowRadar() {
        // Radar mode hides the QR layout and shows the radar image. Both modes show the blue icon
        // and blue count text.
        mQrcodePicRl.setVisibility(View.INVISIBLE);
        mRadarLayoutIv.setVisibility(View.VISIBLE);
        mSignGrayIcon.setVisibility(View.INVISIBLE);
        mSignBlueIcon.setVisibility(View.VISIBLE);
        mYetSignedTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        mYetSignedNumTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        Animation anima = AnimationUtils.loadAnimation(SignResultActivity.this, R.anim.statr_sign_anim);
        // The linear interpolator keeps the animation's rate constant through each cycle.
        LinearInterpolator lir = new LinearInterpolator();
        anima.setInterpolator(lir);
        mRadarLayoutIv.setAnimation(anima);
    }

    /**
     * 二维码界面UI控制
     */
    private void pageShowQrcode() {
        mQrcodePicRl.setVisibility(View.VISIBLE);
        mRadarLayoutIv.setVisibility(View.INVISIBLE);
        mSignGrayIcon.setVisibility(View.INVISIBLE);
        mSignBlueIcon.setVisibility(View.VISIBLE);
        mYetSignedTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        mYetSignedNumTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        // The image loads only when the URL extra is present. Otherwise the image view keeps its
        // layout default.
        if (getIntent().getStringExtra("QrcodePathUrl") != null) {
            String qrcodeUrl = getIntent().getStringExtra("QrcodePathUrl");
//            设置二维码的图片
            Glide.with(SignResultActivity.this).load(qrcodeUrl).into(mSignQrcodeIv);

        }
    }

    /**
     * 隐藏雷达并结束动画
     */
    private void pageShowQrcodeEnd() {
        mRadarLayoutIv.setVisibility(View.INVISIBLE);
        mRadarLayoutIv.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops future ticks, but a request already sent can still reply to mHandler.
        mTimer.cancel();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the finish reply closes the loading dialog; the periodic count replies leave it
            // open.
            switch (msg.arg1) {
//                结束签到
                case Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST:
                    LoadingProgressDialog.cancelLoadingDialog();
                    rollcallFinish(msg);
                    break;
//                刷新签到数量
                case Vars.EXTRA_ACTIVITY_ROLLCALLNUM_REQUEST:
                    refreshRollCallNum(msg);
                    break;

            }
        }
    };

}
