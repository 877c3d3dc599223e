// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode.GeoCoder): hands reverse geocoding on to
// android.location.Geocoder on a worker thread; each address found becomes a PoiInfo, delivered on the main thread.
// All GeoCoders share one android Geocoder per application context (androidGeocoder(), so tests can reach its shadow).
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private static Geocoder geocoder;
    private static Context geocoderContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final Geocoder coder = androidGeocoder();
        final LatLng point = option.location;
        if (coder == null || point == null || destroyed) {
            return false;
        }
        new Thread(() -> {
            final List<PoiInfo> poiList = new ArrayList<>();
            try {
                List<Address> addresses = coder.getFromLocation(point.latitude, point.longitude, 10);
                for (Address address : addresses != null ? addresses : new ArrayList<Address>()) {
                    PoiInfo poi = new PoiInfo();
                    poi.name = address.getFeatureName();
                    poi.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : join(address);
                    poi.location = address.hasLatitude() && address.hasLongitude()
                            ? new LatLng(address.getLatitude(), address.getLongitude()) : point;
                    poiList.add(poi);
                }
            } catch (Exception ignored) {
                // No geocoder answer: an empty list, as for a point with no places.
            }
            handler.post(() -> {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(poiList));
                }
            });
        }, "GeoCoder").start();
        return true;
    }

    // Not part of the SDK: the android Geocoder of the context given to SDKInitializer.
    public static synchronized Geocoder androidGeocoder() {
        Context context = SDKInitializer.getContext();
        if (context == null) {
            return null;
        }
        if (geocoder == null || geocoderContext != context) {
            geocoder = new Geocoder(context, Locale.CHINA);
            geocoderContext = context;
        }
        return geocoder;
    }

    // An address without address lines: its parts from province down to house number.
    private static String join(Address address) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getSubThoroughfare()}) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.toString();
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
