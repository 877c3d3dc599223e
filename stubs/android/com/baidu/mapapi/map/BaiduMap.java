// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): keeps the map status and the location dot, and
// reports each status change (setMapStatus at once, animateMapStatus on the next main-loop turn) to the listener.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private MyLocationData locationData;
    private OnMapStatusChangeListener listener;
    private boolean myLocationEnabled;

    BaiduMap() {
    }

    // Only the normal map exists here.
    public void setMapType(int mapType) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            locationData = data;
        }
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus old = mapStatus;
        // Zoom is kept as given; the SDK clamps it to the map's zoom range.
        mapStatus = new MapStatus(update.target != null ? update.target : old.target, update.zoom);
        if (listener != null) {
            listener.onMapStatusChangeStart(old);
            listener.onMapStatusChangeStart(old, REASON_DEVELOPER_ANIMATION);
            listener.onMapStatusChange(mapStatus);
            listener.onMapStatusChangeFinish(mapStatus);
        }
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        // The change lands whole on the next main-loop turn with one onMapStatusChange call; the
        // SDK animates through many.
        handler.post(() -> setMapStatus(update));
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
