package com.tencent.mtt.base.notification.facade;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.tencent.common.manifest.annotation.Service;

/** Builds, posts and cancels the app's status-bar notifications. */
@Service
public interface INotify {

    /**
     * Builds, but does not post, a notification on the app's channel. A null context means the
     * app context; null texts and intents are left unset; contentView, when given, is the custom
     * layout.
     */
    Notification createNotification(Context context, int smallIcon, Bitmap largeIcon,
                                    CharSequence ticker, CharSequence title, CharSequence text,
                                    PendingIntent contentIntent, boolean autoCancel, boolean ongoing,
                                    PendingIntent deleteIntent, String channelId, String group,
                                    RemoteViews contentView);

    void showNotification(Notification notification, int id);

    void cancelNotification(Context context, int id);

    /** A builder on the app's default channel. */
    NotificationBuilder createBuilder();

    /** A new id for a notification that must not replace another one. */
    int getNotificationId();

    /** Posts a short tip (text, with the action a tap takes as its second line); a tap opens the app. */
    void showTipNotification(String text, String action);

    /** Posts a notice about a page (title and message, the page's title and address); a tap opens the page. */
    void showNotify(String title, String message, String pageTitle, String url);
}
