// Stand-in for AllenVersionChecker v2 (com.allenliu.versionchecklib.v2.builder.DownloadBuilder): executeMission shows
// the app's custom version dialog and wires its cancel / commit views (ids versionchecklib_version_dialog_cancel /
// _commit). Cancel (button or back) calls the cancel listener, then the force-update listener if set; commit just
// dismisses: the download settings are taken and not used, the download itself is not part of this stand-in.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

public class DownloadBuilder {
    private final UIData versionBundle;
    private ForceUpdateListener forceUpdateListener;
    private OnCancelListener onCancelListener;
    private CustomVersionDialogListener customVersionDialogListener;

    public DownloadBuilder(UIData versionBundle) {
        this.versionBundle = versionBundle;
    }

    /**
     * The argument is ignored here, and in every setter down to setNotificationBuilder, while the
     * library keeps these settings for its download.
     */
    public DownloadBuilder setSilentDownload(boolean silentDownload) {
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        return this;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    public void executeMission(Context context) {
        // Nothing is shown without a custom dialog listener, whereas the library falls back to its
        // own dialog.
        if (customVersionDialogListener == null) return;
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, versionBundle);
        if (dialog == null) return;
        View cancel = find(dialog, context, "versionchecklib_version_dialog_cancel");
        View commit = find(dialog, context, "versionchecklib_version_dialog_commit");
        if (cancel != null) cancel.setOnClickListener(v -> dialog.cancel());
        // Commit only dismisses the dialog in this stub; the library starts the download on
        // commit.
        if (commit != null) commit.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnCancelListener(d -> {
            if (onCancelListener != null) onCancelListener.onCancel();
            if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
        });
        dialog.show();
    }

    private static View find(Dialog dialog, Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }
}
