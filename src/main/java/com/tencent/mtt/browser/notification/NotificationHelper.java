package com.tencent.mtt.browser.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.LruCache;
import android.widget.TextView;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.multiproc.QBSharedPreferences;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.graphics.BitmapTintUtils;

import java.io.File;

/**
 * Shared parts of the resident notification: its downloaded pictures (a file per url under the
 * cache dir, kept decoded in memory), its text colours, the hot-word clock and entrance icons.
 */
public class NotificationHelper {

    static final String PREFS = "residentNotification";
    /** Background types: 1 dark, 2 light, 3 festival; anything else follows the system's notification text. */
    static final int BG_DARK = 1;
    static final int BG_LIGHT = 2;
    static final int BG_FESTIVAL = 3;

    private static final LruCache<String, Bitmap> images = new LruCache<String, Bitmap>(8);
    private static Integer systemTextColor;

    /** Makes the picture folder. */
    public static void prepare() {
        imageDir().mkdirs();
    }

    /** The system text colour may change with the configuration (night mode): read it again. */
    public static synchronized void onConfigurationChanged() {
        systemTextColor = null;
    }

    public static boolean shouldShowTimestamp() {
        return AppPreferences.getInstance().getBoolean("key_notification_show_time", false);
    }

    /** Keeps the time the notification was last posted. */
    public static void onNotificationShown(Context context) {
        prefs(context).edit().putLong("lastShownTime", System.currentTimeMillis()).commit();
    }

    /** Perceived brightness 0..255 of a colour. */
    public static int getColorBrightness(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /** The app icon drawn in the text colour. */
    public static Bitmap getEntranceIcon(int color) {
        return BitmapTintUtils.tint(appIcon(), color);
    }

    /** The app icon in its own colours. */
    public static Bitmap getHotEntranceIcon(int color) {
        return appIcon();
    }

    /** Whether a time given in seconds since the epoch is still to come. */
    public static boolean isEffectiveTime(int effectiveTime) {
        return effectiveTime * 1000L > System.currentTimeMillis();
    }

    public static int getTextColor(Context context, int backgroundType) {
        switch (backgroundType) {
            case BG_DARK:
            case BG_FESTIVAL:
                return Color.WHITE;
            case BG_LIGHT:
                return Color.BLACK;
            default:
                return systemTextColor(context);
        }
    }

    public static File getImageFile(String url) {
        return new File(imageDir(), Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** The picture of a url from memory or from its file; null when it was never downloaded. */
    public static Bitmap getCachedImage(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Bitmap b = images.get(url);
        if (b == null || b.isRecycled()) {
            File f = getImageFile(url);
            b = f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
            if (b != null) {
                images.put(url, b);
            }
        }
        return b;
    }

    /** When the current hot word began showing; -1 before any. */
    public static long getHotwordTimestamp(Context context) {
        return prefs(context).getLong("hotwordTimestamp", -1);
    }

    public static void setHotwordTimestamp(Context context, long time) {
        prefs(context).edit().putLong("hotwordTimestamp", time).commit();
    }

    private static synchronized int systemTextColor(Context context) {
        if (systemTextColor == null) {
            TextView probe = new TextView(context);
            probe.setTextAppearance(context, android.R.style.TextAppearance_Material_Notification_Title);
            systemTextColor = probe.getCurrentTextColor();
        }
        return systemTextColor;
    }

    private static Bitmap appIcon() {
        return ResourceUtils.getBitmap(ContextHolder.getAppContext().getApplicationInfo().icon);
    }

    private static File imageDir() {
        return new File(ContextHolder.getAppContext().getCacheDir(), "notification");
    }

    private static SharedPreferences prefs(Context context) {
        return QBSharedPreferences.getSharedPreferences(context, PREFS,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS, false, true);
    }
}
