// Stand-in for SoulPermission (com.qw.soul.permission.SoulPermission): checks with ContextCompat and, when a
// permission is missing, asks for it through a headless Fragment added to the activity on top.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

public class SoulPermission {
    private static SoulPermission instance;
    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        instance.track();
        return instance;
    }

    public void checkAndRequestPermission(String permission, CheckRequestPermissionListener listener) {
        Activity activity = topActivity.get();
        if (activity == null || activity.isFinishing()) {
            activity = findResumedActivity();
        }
        Context context = application != null ? application : activity;
        if (context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionOk(new Permission(permission, PackageManager.PERMISSION_GRANTED));
            return;
        }
        // A plain Activity gets an immediate denial here; the library asks from one through a
        // framework Fragment instead.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            listener.onPermissionDenied(new Permission(permission, PackageManager.PERMISSION_DENIED));
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "soul_permission").commitNowAllowingStateLoss();
        fragment.requestPermissions(new String[]{permission}, 1);
    }

    // Activity callbacks go on the current Application (a new one in each Robolectric test).
    private void track() {
        Application app = currentApplication();
        if (app == null || app == application) {
            return;
        }
        application = app;
        topActivity = new WeakReference<>(null);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(@NonNull Activity a, Bundle b) {
                topActivity = new WeakReference<>(a);
            }

            public void onActivityStarted(@NonNull Activity a) {
            }

            public void onActivityResumed(@NonNull Activity a) {
                topActivity = new WeakReference<>(a);
            }

            public void onActivityPaused(@NonNull Activity a) {
            }

            public void onActivityStopped(@NonNull Activity a) {
            }

            public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) {
            }

            public void onActivityDestroyed(@NonNull Activity a) {
                if (topActivity.get() == a) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    // The activity resumed before the callbacks were registered: the one ActivityThread holds unpaused.
    private static Activity findResumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field field = threadClass.getDeclaredField("mActivities");
            field.setAccessible(true);
            for (Object record : ((Map<?, ?>) field.get(thread)).values()) {
                Field paused = record.getClass().getDeclaredField("paused");
                Field activity = record.getClass().getDeclaredField("activity");
                paused.setAccessible(true);
                activity.setAccessible(true);
                if (!paused.getBoolean(record) && activity.get(record) != null) {
                    return (Activity) activity.get(record);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Receives the answer of the request it made and passes it to the listener, then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        CheckRequestPermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (listener != null && permissions.length > 0) {
                int result = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                Permission permission = new Permission(permissions[0], result);
                if (permission.isGranted()) {
                    listener.onPermissionOk(permission);
                } else {
                    listener.onPermissionDenied(permission);
                }
            }
            listener = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
