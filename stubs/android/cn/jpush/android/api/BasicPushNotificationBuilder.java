// Stand-in for JPush (cn.jpush.android.api.BasicPushNotificationBuilder): the style of push notifications, kept as set.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
