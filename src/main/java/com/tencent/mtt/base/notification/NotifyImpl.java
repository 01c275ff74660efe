/*
 * Posts and cancels status-bar notifications through the system NotificationManager, using the
 * application context whenever none is given. createNotification and createBuilder first make sure
 * their channel exists, then fill a platform Notification.Builder, and showNotification posts the
 * result under the given id. showTipNotification and showNotify chain these steps with a fresh id
 * from a shared atomic counter, so each tip or notice stands beside earlier ones instead of
 * replacing them.
 */
package com.tencent.mtt.base.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.notification.facade.INotify;
import com.tencent.mtt.base.notification.facade.NotificationBuilder;
import com.quadevo.facechanger.AppResources;

import java.util.concurrent.atomic.AtomicInteger;

/** Notifications through the system NotificationManager, on one default channel unless told otherwise. */
@ServiceImpl(service = INotify.class, createMethod = CreateMethod.GET)
public class NotifyImpl implements INotify {

    /**
     * This channel is used when createNotification gets a null channelId, and by every builder
     * from createBuilder.
     */
    public static final String DEFAULT_CHANNEL = "default";

    private static final NotifyImpl INSTANCE = new NotifyImpl();
    /** Ids handed out by getNotificationId; below are the fixed ids of the app's own notifications. */
    private final AtomicInteger nextId = new AtomicInteger(10000);

    private NotifyImpl() {
    }

    public static NotifyImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public Notification createNotification(Context context, int smallIcon, Bitmap largeIcon,
                                           CharSequence ticker, CharSequence title, CharSequence text,
                                           PendingIntent contentIntent, boolean autoCancel, boolean ongoing,
                                           PendingIntent deleteIntent, String channelId, String group,
                                           RemoteViews contentView) {
        if (context == null) {
            context = ContextHolder.getAppContext();
        }
        String channel = channelId != null ? channelId : DEFAULT_CHANNEL;
        // On API 26 and up a notification on a channel that does not exist is not shown, so the
        // channel is made before building.
        ensureChannel(context, channel);
        // The constructor that takes a channel id exists only from API 26; older systems have no
        // channels.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channel) : new Notification.Builder(context);
        builder.setSmallIcon(smallIcon).setAutoCancel(autoCancel).setOngoing(ongoing)
                .setWhen(System.currentTimeMillis());
        // Only the values given are set; a null leaves the builder's default.
        if (largeIcon != null) builder.setLargeIcon(largeIcon);
        if (ticker != null) builder.setTicker(ticker);
        if (title != null) builder.setContentTitle(title);
        if (text != null) builder.setContentText(text);
        if (contentIntent != null) builder.setContentIntent(contentIntent);
        if (deleteIntent != null) builder.setDeleteIntent(deleteIntent);
        if (group != null) builder.setGroup(group);
        if (contentView != null) builder.setCustomContentView(contentView);
        return builder.build();
    }

    @Override
    public void showNotification(Notification notification, int id) {
        // Posting again under an id that is already shown replaces that notification.
        manager(ContextHolder.getAppContext()).notify(id, notification);
    }

    @Override
    public void cancelNotification(Context context, int id) {
        manager(context != null ? context : ContextHolder.getAppContext()).cancel(id);
    }

    @Override
    public NotificationBuilder createBuilder() {
        Context context = ContextHolder.getAppContext();
        ensureChannel(context, DEFAULT_CHANNEL);
        return new NotificationBuilder(context, DEFAULT_CHANNEL);
    }

    @Override
    public int getNotificationId() {
        // getAndIncrement gives each caller a distinct value even across threads: 10000, then
        // 10001, and so on.
        return nextId.getAndIncrement();
    }

    @Override
    public void showTipNotification(String text, String action) {
        Context context = ContextHolder.getAppContext();
        Intent open = new Intent(context, FunctionWindowManager.mainActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tip text serves as both ticker and title, and an empty action becomes null so no
        // content line is set. Request code 0 with an intent that carries no data means every tip
        // opens the same activity launch.
        showNotification(createNotification(context, AppResources.DrawableRes2.menu_download, null, text, text,
                TextUtils.isEmpty(action) ? null : action,
                PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE),
                true, false, null, null, null, null), getNotificationId());
    }

    @Override
    public void showNotify(String title, String message, String pageTitle, String url) {
        Context context = ContextHolder.getAppContext();
        Intent open = new Intent(context, FunctionWindowManager.mainActivityClass).setData(Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id also serves as the request code, so notices for the same URL still get separate
        // PendingIntents.
        int id = getNotificationId();
        showNotification(createNotification(context, AppResources.DrawableRes2.menu_bookmark, null, title, title,
                message + " " + pageTitle, PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE),
                true, false, null, null, null, null), id);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void ensureChannel(Context context, String channel) {
        // Below API 26 there are no channels, so nothing is done.
        if (Build.VERSION.SDK_INT < 26) return;
        NotificationManager manager = manager(context);
        // The channel is looked up by id so it is made only once. It is named after the app's
        // label and uses low importance, which posts without sound.
        if (manager.getNotificationChannel(channel) == null) {
            manager.createNotificationChannel(new NotificationChannel(channel,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW));
        }
    }
}
