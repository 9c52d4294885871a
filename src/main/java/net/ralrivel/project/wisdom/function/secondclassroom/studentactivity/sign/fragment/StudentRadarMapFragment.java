/*
 * Shows the student's position on a Baidu map and signs them in by radar. Once location permission
 * is confirmed, a LocationClient reports a fix about every second. Each fix moves the my-location
 * marker, the first one also centres the map, and each of the first five posts that fix's
 * coordinates with the task, activity and user ids to the roll-call endpoint. Replies go to a
 * main-thread handler: success opens the sign-in success screen and finishes the host activity,
 * while failures are toasted only after five requests have gone out. MapView lifecycle calls are
 * forwarded from the fragment's resume, pause and destroy, and the location client is stopped in
 * onDestroy.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;
import net.ralrivel.project.wisdom.function.course.SignInSuccessActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 学生雷达签到fragement
 */

public class StudentRadarMapFragment extends Fragment {
    private String mTaskId;
    private String mActivityId;
    protected UserManager userManager;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;

    /**
     * Stays true until the first usable fix has centred the map; after that, fixes only move the
     * marker.
     */
    boolean isFirstLoc = true;
    private double latitude = 0.0;
    private double longitude = 0.0;
    LocationClient mLocClient; //定位服务的客户端。宿主程序在客户端声明此类，并调用，目前只支持在主线程中启动
    private MyLocationData locData; //封装定位数据的实体类。可以通过MyLocationData.Builder创建实例
    private float mCurrentAccracy; //精度圆圈大小
    /**
     * Number of requests sent from fixes; it stops rising at 5 and also decides whether a failure
     * is toasted.
     */
    private int mCount;
    /**
     * Coordinates of the fix that last triggered a request. loadData and onResume send these
     * rather than latitude and longitude, which change on every fix.
     */
    private double mLastLatitude = 0.0;
    private double mLastLongitude = 0.0;
    /**
     * 定位SDK监听函数
     */
    public MyLocationListener myLocationListener = new MyLocationListener();

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is dropped, and so is one that arrives before onCreateView has set
            // mMapView.
            if (bdLocation != null && mMapView != null) {
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                mCurrentAccracy = bdLocation.getRadius();
                locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mCurrentDirection).latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                // The marker is updated on every fix, even after the five requests have been used
                // up.
                mBaiduMap.setMyLocationData(locData);
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(bdLocation.getLatitude(),
                            bdLocation.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    //设置缩放中心点；缩放比例；
                    builder.target(ll).zoom(16.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                // mCount runs from 0 to 4 here, so five requests in all. The coordinates are
                // copied first because loadData reads only the mLast fields.
                if (mCount < 5) {
                    mLastLatitude = latitude;
                    mLastLongitude = longitude;
                    loadData();
                    mCount++;
                    // The one-second scan span spaces the first five requests apart.
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.student_radar_map_fg, container, false);
        mMapView = (MapView) rootView.findViewById(R.id.study_fragment_bmapView);
        // Turning on the my-location layer lets the data set in the listener appear as a marker.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaiduMap.setMapStatus(msu);
        // Location starts here only if both permissions are already held; otherwise
        // onActivityResult starts it after the permission screen.
        checkPermissionsForLocation();
        return rootView;
    }

    private void startLocation() {
        // The listener is registered before start() so that every fix the running client reports
        // reaches myLocationListener.
        mLocClient = new LocationClient(getActivity());
        //注册监听函数
        mLocClient.registerLocationListener(myLocationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationNotify(true);
        // bd09ll returns coordinates in the same system the Baidu map draws in, so fixes can be
        // placed on it as they are.
        option.setCoorType("bd09ll");
        // A 1000 ms span makes the client report fixes repeatedly instead of once, and the
        // five-request loop in the listener depends on that.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void checkPermissionsForLocation() {
        // Both fine and coarse location must be granted; if either one is missing, both are
        // requested together.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // PermissionRequestCodes.STUDENTRADARMAP_LOCATION_PERMISSIONS_REQUEST_CODE must match the request code checked in onActivityResult.
            PermissionsActivity.startActivityForResult(this,
                    PermissionRequestCodes.STUDENTRADARMAP_LOCATION_PERMISSIONS_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            startLocation();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        mTaskId = arguments.getString("taskId");
        mActivityId = arguments.getString("activityId");
    }

    /**
     * Unlike the coordinates, the user id is read from UserManager again on each call.
     */
    public void loadData() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("taskId", mTaskId);
        paramsMap.put("activityId", mActivityId);
        paramsMap.put("longitude", String.valueOf(mLastLongitude));
        paramsMap.put("latitude", String.valueOf(mLastLatitude));
        paramsMap.put("userId", UserManager.getInstance().getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERRADARROLLCALL,
                "1.0",
                paramsMap, mHandler, Vars.EXTRA_ACTIVITY_USERRADARROLLCALL_REQUEST,
                CommonEntity.class);

    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any loading dialog is closed on every reply, whatever the request code.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERRADARROLLCALL_REQUEST: {
                    // A nonzero arg2 marks a failed call, and msg.obj holds its message.
                    if (msg.arg2 != 0) {
                        String error = String.valueOf(msg.obj);
                        if (StringUtil.isEmpty(error)) {
                            return;
                        }
                        // mCount reaches 5 right after the fifth request, so only failures that
                        // land after that point are toasted. Failures of earlier attempts stay
                        // silent while later fixes retry.
                        if (mCount > 4) {
                            Toast.makeText(WisdomApplication.getInstance(), error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Breaking here avoids building an intent from a null or finishing
                        // activity when the reply arrives late.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            break;
                        }
                        Intent intent = new Intent(getActivity(), SignInSuccessActivity.class);
                        intent.putExtra("taskId", mTaskId);
                        intent.putExtra("activityId", mActivityId);
                        intent.putExtra("userId", UserManager.getInstance().getCurrentUserId());
                        startActivity(intent);
                        // Finishing the host activity destroys this fragment, and its onDestroy
                        // then stops the location client.
                        getActivity().finish();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Resends the last snapshot. Both values stay 0.0 until the first request is sent, so an
        // early resume sends nothing.
        if (mLastLatitude != 0 && mLastLongitude != 0) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLocClient is still null if startLocation never ran, for example when permission was
        // refused.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myLocationListener);
            mLocClient.stop();
        }
        mMapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Location starts only when request PermissionRequestCodes.STUDENTRADARMAP_LOCATION_PERMISSIONS_REQUEST_CODE returns result code 0; any other result leaves
        // the client unstarted and no sign-in is sent.
        if (requestCode == PermissionRequestCodes.STUDENTRADARMAP_LOCATION_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            startLocation();
        }
    }


    /**
     * The listener reads this on each fix as the marker direction; nothing in this class changes
     * it from 0.
     */
    private int mCurrentDirection = 0;

}
