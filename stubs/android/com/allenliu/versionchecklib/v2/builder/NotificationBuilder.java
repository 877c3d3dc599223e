// Stand-in for AllenVersionChecker v2 (com.allenliu.versionchecklib.v2.builder.NotificationBuilder): the download
// notification's settings; the download itself is not part of this stand-in, so they are taken and not used.
package com.allenliu.versionchecklib.v2.builder;

public class NotificationBuilder {

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        return this;
    }

    public NotificationBuilder setContentText(String contentText) {
        return this;
    }
}
