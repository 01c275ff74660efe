/*
 * Wraps a platform Notification.Builder for a notification with a custom layout. It uses the
 * channel constructor from API 26 and the plain one before that, and each setter returns this so
 * calls chain into build.
 */
package com.tencent.mtt.base.notification.facade;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

/** Builds one notification with a custom layout on a channel the INotify service has made. */
public class NotificationBuilder {

    private final Notification.Builder builder;

    public NotificationBuilder(Context context, String channelId) {
        builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        // The timestamp is taken when the builder is made, not when build is called.
        builder.setWhen(System.currentTimeMillis());
    }

    public NotificationBuilder setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public NotificationBuilder setContent(RemoteViews views) {
        builder.setCustomContentView(views);
        builder.setContent(views);
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification build() {
        return builder.build();
    }
}
