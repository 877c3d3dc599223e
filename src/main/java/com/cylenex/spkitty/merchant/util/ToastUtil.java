/*
 * Shows short toasts through the application context saved by init; before init, show_toast does
 * nothing.
 */
package com.cylenex.spkitty.merchant.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void show_toast(String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
