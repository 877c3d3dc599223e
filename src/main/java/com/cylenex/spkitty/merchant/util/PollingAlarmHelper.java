/*
 * Schedules and cancels a repeating alarm that starts a service. Both paths build the
 * PendingIntent the same way, so cancel finds the alarm that start set.
 */
package com.cylenex.spkitty.merchant.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 用 AlarmManager 定时启动服务（轮询）
 */
public class PollingAlarmHelper {

    /**
     * 每 minutes 分钟以 action 启动一次 serviceClass
     */
    public static void startPollingService(Context context, int minutes, Class<?> serviceClass, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires at once, and ELAPSED_REALTIME does not wake the device. The long
        // literal keeps minutes × 60000 from overflowing int; for example, 5 gives 300000 ms.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                minutes * 60000L, getPendingIntent(context, serviceClass, action));
    }

    /**
     * 取消定时并停止服务
     */
    public static void stopPollingService(Context context, Class<?> serviceClass, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(getPendingIntent(context, serviceClass, action));
        context.stopService(new Intent(context, serviceClass).setAction(action));
    }

    private static PendingIntent getPendingIntent(Context context, Class<?> serviceClass, String action) {
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        // Intents match by component and action, so a different action gets its own alarm.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
