// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): keeps the application context the SDK parts use.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    // For the other stand-in parts (GeoCoder has no Context of its own); not part of the SDK.
    public static Context getContext() {
        return context;
    }
}
