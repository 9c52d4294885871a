// Stand-in for the Baidu location SDK: reports the location given by the system property
// "wisdom.location" ("latitude,longitude[,address]"; default below) to its listeners.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

    public static final String LOCATION_PROPERTY = "wisdom.location";

    private static final String DEFAULT_LOCATION = "31.2304,121.4737,上海市黄浦区人民大道";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** 开始定位：立即报告一次，间隔不小于 1000 毫秒时按间隔重复 */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation currentLocation() {
        String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",", 3);
        double latitude = Double.parseDouble(parts[0].trim());
        double longitude = Double.parseDouble(parts[1].trim());
        String address = option.isNeedAddress() && parts.length > 2 ? parts[2].trim() : null;
        // The radius is always 30 and the type always network location in this stub, whereas the
        // real SDK reports each fix's own accuracy and source.
        return new BDLocation(latitude, longitude, 30.0f, address, BDLocation.TypeNetWorkLocation);
    }
}
