/*
 * Wraps one Baidu LocationClient set up with a lazily built default option. Callers register
 * listeners, then start and stop the client, and may replace the option through setLocationOption.
 */
package net.ralrivel.project.wisdom.widget.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务，包装百度定位客户端
 */
public class LocationService {

    private LocationClient client;

    private LocationClientOption mOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * 默认定位参数：百度经纬度坐标、打开 GPS、需要地址与位置描述
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached, so later calls return the same instance.
        if (mOption == null) {
            mOption = new LocationClientOption();
            // bd09ll is Baidu's own latitude/longitude system, so results differ from WGS84
            // coordinates.
            mOption.setCoorType("bd09ll");
            // Requests a location every 3000 ms while the client is started.
            mOption.setScanSpan(3000);
            mOption.setIsNeedAddress(true);
            mOption.setOpenGps(true);
            mOption.setLocationNotify(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setIsNeedLocationPoiList(true);
        }
        return mOption;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
