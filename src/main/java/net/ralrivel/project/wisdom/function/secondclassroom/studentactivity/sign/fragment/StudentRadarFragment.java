/*
 * Runs a student's radar sign-in. While a rotating radar image plays, it asks a shared location
 * helper for fixes and posts each of the first eleven fixes to the radar roll-call endpoint, along
 * with the task, activity and user ids. Replies arrive on a main-thread handler. Success opens the
 * sign-in success screen, stops location updates and closes the host activity; failure may show a
 * toast. Coming back to the fragment resends the last stored coordinates.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.SignInSuccessActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.BaiduLocationUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 学生雷达签到fragement
 */

public class StudentRadarFragment extends Fragment {
    private ImageView mRadarRunIv;
    private String mTaskId;
    private String mActivityId;
    private double latitude;
    private double longitude;
    private String userId;
    protected UserManager userManager;
    /**
     * Counts every location callback, whether or not it sent a request; both the send limit and
     * the failure toast read it.
     */
    private int mCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.student_radar_fg, container, false);
        mRadarRunIv = (ImageView) rootView.findViewById(R.id.iv_student_sign_radar_gif_pic);
        // The linear interpolator keeps the radar turning at a steady rate for the whole
        // animation.
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.statr_sign_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        mRadarRunIv.setAnimation(rotate);
        // The success path and onDestroy both unregister this same listener from the helper.
        BaiduLocationUtil.getInstance().getLocation(getActivity().getApplicationContext(), listener);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A zero in either coordinate counts as no fix yet, so a resume before the first callback
        // sends nothing.
        if (latitude != 0 && longitude != 0) {
            loadData();
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        mTaskId = arguments.getString("taskId");
        mActivityId = arguments.getString("activityId");
        // The user id is read once here and reused for every request and for the success intent.
        userId = UserManager.getInstance().getCurrentUser().getUserId();
    }

    private BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            // Sends while mCount is 0 through 10, so at most eleven requests come from fixes;
            // after that, fixes only overwrite the stored coordinates.
            if (mCount <= 10) {
                //1.雷达签到
                loadData();
            }
            mCount++;
        }

    };

    public void loadData() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("taskId", mTaskId);
        paramsMap.put("activityId", mActivityId);
        paramsMap.put("longitude", String.valueOf(longitude));
        paramsMap.put("latitude", String.valueOf(latitude));
        paramsMap.put("userId", userId);
        // The reply reaches mHandler tagged with the request code below in arg1, which
        // handleMessage switches on.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERRADARROLLCALL,
                "1.0",
                paramsMap, mHandler, Vars.EXTRA_ACTIVITY_USERRADARROLLCALL_REQUEST,
                CommonEntity.class);

    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed on every reply, before the request code is even checked.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERRADARROLLCALL_REQUEST: {
                    // A nonzero arg2 marks a failed call, and msg.obj carries its message.
                    if (msg.arg2 != 0) {
                        String error = String.valueOf(msg.obj);
                        if (StringUtil.isEmpty(error)) {
                            return;
                        }
                        // mCount is raised right after the first request is sent, so only failures
                        // that arrive while at most one fix has been handled are toasted; later
                        // failures stay silent while retries continue.
                        if (mCount <= 1) {
                            Toast.makeText(WisdomApplication.getInstance(), error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The fragment may already be detached when a reply lands, and then
                        // getActivity() is null.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            break;
                        }
                        Intent intent = new Intent(getActivity(), SignInSuccessActivity.class);
                        intent.putExtra("taskId", mTaskId);
                        intent.putExtra("activityId", mActivityId);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                        // Unregistering before finishing stops further fixes from sending more
                        // roll-call requests after a successful sign-in.
                        BaiduLocationUtil.getInstance().Unregister(listener);
                        getActivity().finish();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaiduLocationUtil.getInstance().Unregister(listener);
    }
}
