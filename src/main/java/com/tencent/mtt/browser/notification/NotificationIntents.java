package com.tencent.mtt.browser.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.MainActivity;

/** Pending intents of the resident notification: each opens MainActivity, with a url or an entrance. */
public class NotificationIntents {

    public static final String EXTRA_ENTRY = "notification_entry";

    /** Opens the url (MainActivity loads an intent's data). */
    public static PendingIntent createUrlIntent(String url) {
        return pending(0, viewIntent(url));
    }

    /** Opens a hot word's url, carrying its title and report fields. */
    public static PendingIntent createHotwordIntent(int requestCode, String title, String url, String source,
                                                    String reportKey, int reportType, String reportExtra) {
        Intent intent = viewIntent(url);
        intent.putExtra("title", title);
        intent.putExtra("source", source);
        intent.putExtra("reportKey", reportKey);
        intent.putExtra("reportType", reportType);
        intent.putExtra("reportExtra", reportExtra);
        return pending(requestCode, intent);
    }

    public static PendingIntent createEntranceIntent(int entry, int requestCode) {
        return createEntranceIntent(entry, requestCode, null);
    }

    /** Opens the app at a notification entrance (its number in EXTRA_ENTRY), with the extras given. */
    public static PendingIntent createEntranceIntent(int entry, int requestCode, Bundle extra) {
        Context context = ContextHolder.getAppContext();
        Intent intent = new Intent(context, MainActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        intent.putExtra(EXTRA_ENTRY, entry);
        return pending(requestCode, intent);
    }

    private static Intent viewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(ContextHolder.getAppContext(), MainActivity.class);
        return intent;
    }

    private static PendingIntent pending(int requestCode, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(ContextHolder.getAppContext(), requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
