// Stand-in for JPush (cn.jpush.android.api.JPushInterface): init, a registration id that stays the same for the
// installation (a random id kept in its own SharedPreferences), and the settings kept as given. No messages arrive.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {
    private static int[] silenceTime;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("jpush_registration", Context.MODE_PRIVATE);
        String id = preferences.getString("registrationId", "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("registrationId", id).apply();
        }
        return id;
    }

    /**
     * Silent from startHour:startMinute to endHour:endMinute; values out of range are ignored, as JPush does.
     */
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        if (startHour < 0 || startHour > 23 || endHour < 0 || endHour > 23
                || startMinute < 0 || startMinute > 59 || endMinute < 0 || endMinute > 59) {
            return;
        }
        silenceTime = new int[]{startHour, startMinute, endHour, endMinute};
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }

    // Read-back for tests (not part of JPush).
    public static int[] getSilenceTime() {
        return silenceTime;
    }

    public static BasicPushNotificationBuilder getPushNotificationBuilder(int builderId) {
        return builders.get(builderId);
    }
}
