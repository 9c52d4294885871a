/*
 * Keeps one shared location client that, once started, reports positions repeatedly to every
 * registered listener until it is stopped.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：连续定位并把结果交给注册的监听
 */
public class BaiduLocationUtil {

    private static BaiduLocationUtil instance;
    private LocationClient mLocationClient;

    public static BaiduLocationUtil getInstance() {
        if (instance == null) {
            instance = new BaiduLocationUtil();
        }
        return instance;
    }

    /**
     * 开始定位，每次定位结果回调 listener
     */
    public void getLocation(Context context, BDLocationListener listener) {
        // The client and its options are set up only on the first call, using the application
        // context so that no activity is held. Later calls reuse those settings.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll"); // 设置坐标类型
            // The scan span is in milliseconds, so a fix is requested about every second.
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
        }
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
    }

    /**
     * 移除监听并停止定位
     */
    public void Unregister(BDLocationListener listener) {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(listener);
            // Stops the client even if other listeners are still registered.
            mLocationClient.stop();
        }
    }
}
