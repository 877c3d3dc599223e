// Stand-in for the private "szy" network library's com.szy.lib.network.api.common.NetworkLoadingDialog:
// one global modal loading dialog, built from plain Android views.
package com.szy.lib.network.api.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class NetworkLoadingDialog {
    private static Dialog dialog;
    private static Activity owner;

    public static void start_NetworkRequests_diolog(Context context) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (dialog != null && dialog.isShowing() && owner == activity) return;
        close_NetworkRequests_diolog();
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("加载中...");
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        owner = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void close_NetworkRequests_diolog() {
        Dialog d = dialog;
        dialog = null;
        owner = null;
        if (d == null || !d.isShowing()) return;
        try {
            d.dismiss();
        } catch (IllegalArgumentException e) {
            // 所属 Activity 已销毁, 窗口已随之移除
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
