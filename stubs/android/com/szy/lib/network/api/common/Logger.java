// Stand-in for the private "szy" network library's com.szy.lib.network.api.common.Logger: debug log to android.util.Log.
package com.szy.lib.network.api.common;

import android.util.Log;

public class Logger {
    private static final String TAG = "NetworkLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
