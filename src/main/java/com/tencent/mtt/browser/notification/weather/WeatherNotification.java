/*
 * Keeps an ongoing, non-clearable status-bar notification that shows today's weather or, in the
 * evening, tomorrow's forecast, together with a rotating hot word that can have its own icon and
 * background image, and a Wi-Fi scan indicator. A broadcast receiver checks the notification
 * settings on a background executor and hands each accepted intent to a main-thread handler.
 * handleBroadcast then turns most intents into messages for a worker handler running on a
 * long-running looper. On the worker, msgRefreshHotword calls refreshWeather, which picks
 * showWeatherNotification or showNoWeatherNotification. Both end in updateNotification, which
 * fills in the hot-word and Wi-Fi parts and posts the notification. The paths share static
 * hot-word fields, image-load flags and the stopped flag; release sets stopped and so ends all
 * drawing until a new instance is built.
 */
package com.tencent.mtt.browser.notification.weather;

import MTT.HotWordInfo;
import MTT.PM25Data;
import MTT.WeatherInfo2;
import MTT.WeatherInfoExV2;
import MTT.WebWeatherWarningInfo;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import app.regions.SettingResIds;

import com.tencent.common.task.TaskEngine;
import com.tencent.common.task.TaskObserver;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.common.utils.ThreadUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.notification.facade.INotify;
import com.tencent.mtt.base.notification.facade.NotificationBuilder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.stat.facade.IUserActionStatServer;
import com.tencent.mtt.base.task.PictureTask;
import com.tencent.mtt.base.task.Task;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.base.utils.IntentUtils;
import com.tencent.mtt.browser.hotword.facade.HotwordListener;
import com.tencent.mtt.browser.hotword.facade.IHotwordService;
import com.tencent.mtt.browser.notification.NotificationHelper;
import com.tencent.mtt.browser.notification.NotificationIntents;
import com.tencent.mtt.browser.push.facade.IPushTokenSerivce;
import com.tencent.mtt.browser.weather.WeatherInfoData;
import com.tencent.mtt.browser.weather.WeatherManager;
import com.tencent.mtt.businesscenter.facade.IConfigService;
import com.tencent.mtt.external.wifi.facade.IWifiService;
import com.tencent.mtt.multiproc.QBSharedPreferences;
import com.tencent.mtt.operation.log.LogStore;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.graphics.BitmapTintUtils;

import com.quadevo.facechanger.AppResources;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements Handler.Callback for the main-thread handler, which accepts only msgIntent, and
 * HotwordListener so that it can be registered with the hot-word service. Each new instance
 * removes earlier instances of this class from that listener list and replaces the shared static
 * receiver, so the newest instance is the one that reacts.
 */
public class WeatherNotification implements Handler.Callback, HotwordListener {

    /**
     * Horizontal padding given to the warning and air-quality labels on API 16 and up. It is read
     * once, when the class loads.
     */
    static final int notificationPadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.notificationTagPadding);

    /**
     * Values for lastWifiState. It holds stateUnknown until the first Wi-Fi render, then stateIdle
     * when only the plain icon is drawn and stateActive when nearby networks are shown. The move
     * into stateActive sends the one-time display stat, and the current value picks the click stat
     * attached to the Wi-Fi button.
     */
    private final int stateUnknown = -1;
    private final int stateIdle = 0;
    private final int stateActive = 1;
    private int lastWifiState = stateUnknown;

    /**
     * Context given at construction. It is used for system services, for the package name of every
     * RemoteViews, and for the process check during registration.
     */
    Context context;
    /**
     * Tinted glyph bitmaps that temperatures are built from. Each one is tinted with the text
     * color in effect when it is first created, or created again after being recycled; after that
     * the cached bitmap is reused as it is.
     */
    Bitmap minusBitmap, degreeBitmap, unitBitmap;
    Bitmap digit0Bitmap, digit1Bitmap, digit2Bitmap, digit3Bitmap, digit4Bitmap, digit5Bitmap, digit6Bitmap, digit7Bitmap, digit8Bitmap, digit9Bitmap;
    SparseArray<Bitmap> bitmapCache;
    /**
     * Set when the no-weather layout is shown, and cleared only when weather is shown with
     * isNetworkReady true. While it is set, a connectivity change calls checkScreenState to ask
     * for weather again.
     */
    boolean pendingRefresh = false;

    // true时说明锁屏状态下有待刷新，等待亮屏或解锁后刷新
    boolean pendingOnScreenOn = false;

    /**
     * stopped is static, so release() stops every instance: the receiver drops broadcasts and both
     * show methods return without drawing until a new instance is constructed.
     * refreshHotwordPending must be true for updateNotification to move to the next hot word; the
     * refresh broadcasts set it and a rotation clears it.
     */
    static boolean stopped = false;
    static boolean refreshHotwordPending = false;

    /**
     * Only one receiver exists across all instances. Registration unregisters the previous one
     * before replacing it, and release unregisters it.
     */
    private static WeatherReceiver receiver;

    /**
     * Each flag allows one download in loadImage, for the icon and for the background. loadImage
     * clears a flag when it starts that download, and the connectivity broadcast and
     * updateFestivalBg set the flags again. needUpdateBg forces the background to load again even
     * when hotwordBg is already set.
     */
    static boolean iconLoadPending = false;
    static boolean bgLoadPending = false;
    static boolean needUpdateBg = true;

    /**
     * The hot word currently shown and its images. They are static so that the download callbacks
     * in loadImage and the static release can reach them. hotWordInfo is picked again from the
     * hot-word service list on each render and cleared by release.
     */
    static Bitmap hotwordIcon;
    static Bitmap hotwordBg;
    static String hotwordBgUrl;
    static HotWordInfo hotWordInfo;

    /** Handler that works in the background thread */
    private Handler workHandler;

    /** Handler that works in the main thread */
    private Handler mainHandler;

    // 事件类型
    final int msgIntent = 16;
    /**
     * what codes handled by the worker handler; msgIntent is the only code the main-thread
     * handleMessage accepts. For msgRefreshHotword, an arg1 of 1 means the network is ready. For
     * msgWifiLevel, arg1 is the scan level from 0 to 4 to draw.
     */
    final int msgRefreshHotword = 17;
    final int msgConnectivity = 18;
    final int msgWifiScan = 19;
    final int msgWifiLevel = 20;

    /**
     * Resets stopped so that a new instance works again after release. It creates both handlers
     * and clears any earlier notification posted under 83, the same value updateNotification posts
     * with. It then registers the listener and receiver and restarts the timer. The constructor
     * draws nothing itself; drawing starts from refresh() or from a handled broadcast.
     */
    public WeatherNotification(Context c) {
        context = c;
        stopped = false;

        // 主线程handler，用于处理广播
        mainHandler = new Handler(Looper.getMainLooper(), this);

        // 工作线程，用于处理各种异步任务，保证主线程不被阻塞
        workHandler = new Handler(BrowserExecutorSupplier.getLooperForRunLongTime(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Runs on the long-running looper, so network checks, content queries and bitmap
                // work here stay off the main thread. Unknown codes return false; every known code
                // returns true after its work is done.
                switch (msg.what) {
                    case msgRefreshHotword:
                        // Every sender in this class sets arg1 to 1. refresh() bypasses the
                        // handler and passes false directly.
                        boolean isNetworkReady = msg.arg1 == 1;
                        refreshWeather(isNetworkReady);
                        break;
                    case msgConnectivity:
                        try {
                            // 网络可用时尝试刷新天气、热词及热词图片
                            NetworkInfo networkInfo = getActiveNetworkInfo(context);
                            if (networkInfo != null) {
                                // Weather was last shown as unavailable, so it is requested again
                                // now that a network is up. checkScreenState defers the request
                                // while the screen is off.
                                if (pendingRefresh) {
                                    checkScreenState();
                                }

                                // A push token is requested only when the token feature flag
                                // (default true) is on and registerHotwordListenerAndReceiver has
                                // already recorded registration.
                                if (AppPreferences.getInstance().getBoolean("key_need_hotwords_token_feature", true)
                                    && AppPreferences.getInstance().getBoolean("key_notification_hotword_register", false)) {
                                    QBContext.getInstance().getService(IPushTokenSerivce.class).requestToken();
                                }

                                // 还没有热词时请求一次
                                IHotwordService hotwordService =
                                        QBContext.getInstance().getService(IHotwordService.class);
                                // The same 12 is passed to getHotwords and requestHotwords here
                                // and in updateNotification, so all of these calls address the
                                // same hot-word list.
                                if (hotwordService != null
                                        && hotwordService.getHotwords(12) == null) {
                                    hotwordService.requestHotwords(12);
                                }

                                // Tracks whether either image is ready here, so the Wi-Fi branch
                                // below does not queue a second refresh. loadImage returns a
                                // bitmap only when it is already cached. Otherwise it may start a
                                // download whose callback redraws later, and this flag stays
                                // false.
                                boolean isLoadImageSuccess = false;
                                if (hotWordInfo != null) {
                                    // hotwordIcon为null说明热词图标还没有加载
                                    if (!TextUtils.isEmpty(hotWordInfo.iconUrl)
                                            && hotwordIcon == null) {
                                        hotwordIcon = loadImage(hotWordInfo.iconUrl, (byte) 0);
                                        if (hotwordIcon != null)
                                            isLoadImageSuccess = true;
                                    }
                                    // hotwordBg为null说明热词背景图还没有加载，needUpdateBg为true说明需要更新
                                    if (!TextUtils.isEmpty(hotWordInfo.backgroundUrl)) {
                                        if (hotwordBg == null
                                                || needUpdateBg) {
                                            // needUpdateBg is cleared before loading, so a load
                                            // that returns null is not repeated on every
                                            // connectivity change. hotwordBgUrl records which URL
                                            // was requested, for the log written in
                                            // updateNotification.
                                            needUpdateBg = false;

                                            hotwordBgUrl = hotWordInfo.backgroundUrl;
                                            hotwordBg = loadImage(hotWordInfo.backgroundUrl, (byte) 1);
                                            if (hotwordBg != null)
                                                isLoadImageSuccess = true;
                                        }
                                    }
                                    // 图片加载成功则立即刷新
                                    if (isLoadImageSuccess) {
                                        // Removing queued refreshes first merges a burst of
                                        // requests into one redraw. The same remove-then-send
                                        // pattern comes before each msgRefreshHotword in this
                                        // class.
                                        workHandler.removeMessages(msgRefreshHotword);
                                        Message message = Message.obtain(workHandler, msgRefreshHotword);
                                        message.arg1 = 1;
                                        message.sendToTarget();
                                    }
                                }

                                // Wi-Fi网络
                                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                    // Connecting to Wi-Fi resets the scan count. If Wi-Fi later
                                    // drops, the next non-zero scan then plays the count-up
                                    // animation from zero.
                                    wifiResultCount = 0;
                                    // 上面没有刷新过时，这里强制刷新
                                    if (!isLoadImageSuccess) {
                                        workHandler.removeMessages(msgRefreshHotword);
                                        Message message = Message.obtain(workHandler, msgRefreshHotword);
                                        message.arg1 = 1;
                                        message.sendToTarget();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case msgWifiScan:
                        // While Wi-Fi is connected, no scan count is shown, so the count is reset
                        // and the query is skipped; updateNotification draws only the plain icon
                        // in that state.
                        IWifiService wifiService = QBContext.getInstance().getService(IWifiService.class);
                        if (wifiService != null && wifiService.isWifiConnected()) {
                            wifiResultCount = 0;
                            break;
                        }
                        Cursor cursor = null;
                        int newResultCount = 0;
                        ContentResolver cr = ContextHolder.getAppContext().getContentResolver();
                        try {
                            // Reads the nearby-network count from the first column of the first
                            // row returned by the Wi-Fi service's content URI. An empty cursor, a
                            // null cursor or any exception leaves newResultCount at 0.
                            cursor = cr.query(IWifiService.SCAN_COUNT_URI, null, null, null, null);
                            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                                newResultCount = cursor.getInt(0);
                            }
                        } catch (Exception e) {
                            // 出异常时 newResultCount 保持为0
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        // wifi数目发生变化执行刷新
                        if (wifiResultCount != newResultCount) {
                            if (newResultCount > 0) {
                                // An unchanged count does nothing beyond the query. Going from
                                // zero to some networks plays a five-step animation: levels 0 to 4
                                // are posted at 0, 320, 640, 960 and 1280 ms, each one causing a
                                // redraw, and the count label appears only at level 4. Removing
                                // pending msgWifiLevel messages first drops the remaining steps of
                                // any earlier animation.
                                if (wifiResultCount == 0) { // 从无到有的动画
                                    wifiResultCount = newResultCount;

                                    workHandler.removeMessages(msgWifiLevel);
                                    Message m0 = Message.obtain();
                                    m0.what = msgWifiLevel;
                                    m0.arg1 = 0;
                                    workHandler.sendMessage(m0);

                                    Message m1 = Message.obtain();
                                    m1.what = msgWifiLevel;
                                    m1.arg1 = 1;
                                    workHandler.sendMessageDelayed(m1, 320);

                                    Message m2 = Message.obtain();
                                    m2.what = msgWifiLevel;
                                    m2.arg1 = 2;
                                    workHandler.sendMessageDelayed(m2, 640);

                                    Message m3 = Message.obtain();
                                    m3.what = msgWifiLevel;
                                    m3.arg1 = 3;
                                    workHandler.sendMessageDelayed(m3, 960);

                                    Message m4 = Message.obtain();
                                    m4.what = msgWifiLevel;
                                    m4.arg1 = 4;
                                    workHandler.sendMessageDelayed(m4, 1280);
                                } else {
                                    // A change between two non-zero counts jumps straight to level
                                    // 4, so the new count shows at once without restarting the
                                    // animation. Steps of a running animation are not removed
                                    // here.
                                    wifiResultCount = newResultCount;

                                    // 直接显示有多少个
                                    Message m4 = Message.obtain();
                                    m4.what = msgWifiLevel;
                                    m4.arg1 = 4;
                                    workHandler.sendMessage(m4);
                                }
                            } else {
                                // 附近没有Wi-Fi了，刷新通知栏
                                wifiResultCount = newResultCount;

                                // A drop to zero needs only a redraw: updateNotification shows the
                                // plain icon whenever wifiResultCount is 0, whatever
                                // wifiSignalLevel holds.
                                workHandler.removeMessages(msgRefreshHotword);
                                Message message = Message.obtain(workHandler, msgRefreshHotword);
                                message.arg1 = 1;
                                message.sendToTarget();
                            }
                        }
                        break;
                    case msgWifiLevel:
                        // Steps that arrive after Wi-Fi was switched off are ignored, so an
                        // animation still pending cannot bring the scan levels back after the
                        // disabled broadcast.
                        if (wifiEnabled) {
                            wifiSignalLevel = msg.arg1;
                            workHandler.removeMessages(msgRefreshHotword);
                            Message message = Message.obtain(workHandler, msgRefreshHotword);
                            message.arg1 = 1;
                            message.sendToTarget();
                        }
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });

        QBContext.getInstance().getService(INotify.class).cancelNotification(ContextHolder.getAppContext(), 83);

        // The work and main handlers must exist before registerHotwordListenerAndReceiver, because
        // broadcasts received from then on are posted to them.
        initBitmapCache(context);
        registerHotwordListenerAndReceiver();
        // Sends a stop and then a start timer broadcast, so a timer left running by an earlier
        // instance is stopped before a new start is requested.
        restartTimer();
        NotificationHelper.prepare();
    }

    /**
     * Returns the cached glyph for one decimal digit, creating and tinting it on first use or
     * after it was recycled. Values outside 0 to 9 are drawn as 0; for example, a temperature of
     * 120 gives a tens value of 12, which is drawn as 0. The color only matters when a bitmap is
     * created, so a cached digit keeps its first tint.
     */
    private Bitmap getDigitBitmap(int d, int color) {
        Bitmap bitmap = null;
        if (d < 0 || d > 9)
            d = 0;
        switch (d) {
            case 0:
                if (digit0Bitmap == null || digit0Bitmap.isRecycled())
                    digit0Bitmap = BitmapTintUtils.tint(loadBitmap(getDigitRes(d)), color);
                bitmap = digit0Bitmap;
                break;
            case 1:
                if (digit1Bitmap == null || digit1Bitmap.isRecycled())
                    digit1Bitmap = BitmapTintUtils.tint(loadBitmap(getDigitRes(d)), color);
                bitmap = digit1Bitmap;
                break;
            case 2:
                if (digit2Bitmap == null || digit2Bitmap.isRecycled())
                    digit2Bitmap = BitmapTintUtils.tint(loadBitmap(getDigitRes(d)), color);
                bitmap = digit2Bitmap;
                break;
            case 3:
                if (digit3Bitmap == null || digit3Bitmap.isRecycled())
                    digit3Bitmap = BitmapTintUtils.tint(loadBitmap(getDigitRes(d)), color);
                bitmap = digit3Bitmap;
                break;
            case 4:
                if (digit4Bitmap == null || digit4Bitmap.isRecycled())
                    digit4Bitmap = BitmapTintUtils.tint(loadBitmap(getDigitRes(d)), color);
                bitmap = digit4Bitmap;
                break;
            case 5:
                if (digit5Bitmap == null || digit5Bitmap.isRecycled())
                    digit5Bitmap = BitmapTintUtils.tint(loadBitmap(getDigitRes(d)), color);
                bitmap = digit5Bitmap;
                break;
            case 6:
                if (digit6Bitmap == null || digit6Bitmap.isRecycled())
                    digit6Bitmap = BitmapTintUtils.tint(loadBitmap(getDigitRes(d)), color);
                bitmap = digit6Bitmap;
                break;
            case 7:
                if (digit7Bitmap == null || digit7Bitmap.isRecycled())
                    digit7Bitmap = BitmapTintUtils.tint(loadBitmap(getDigitRes(d)), color);
                bitmap = digit7Bitmap;
                break;
            case 8:
                if (digit8Bitmap == null || digit8Bitmap.isRecycled())
                    digit8Bitmap = BitmapTintUtils.tint(loadBitmap(getDigitRes(d)), color);
                bitmap = digit8Bitmap;
                break;
            case 9:
                if (digit9Bitmap == null || digit9Bitmap.isRecycled())
                    digit9Bitmap = BitmapTintUtils.tint(loadBitmap(getDigitRes(d)), color);
                bitmap = digit9Bitmap;
                break;
            default:
                break;
        }
        return bitmap;
    }

    /**
     * Returns null when the context or the connectivity service is missing or the lookup throws.
     * Callers treat null as having no network, and the connectivity branch then does nothing.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo info = null;
        if (null != context) {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != manager) {
                try {
                    info = manager.getActiveNetworkInfo();
                } catch (Exception e) {
                }
            }
        }
        return info;
    }

    /**
     * Marks a URL as opened from the notification by adding p=widget, choosing the separator by
     * whether a '?' is already present: 'a?x=1' becomes 'a?x=1&p=widget' and 'a' becomes
     * 'a?p=widget'. An empty or null URL returns null, which is passed on to createUrlIntent as it
     * is.
     */
    private String appendWidgetParam(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        if (url.indexOf("?") != -1 ) {// url包含'?'
            url += "&p=widget";
        } else {
            url += "?p=widget";
        }
        return url;
    }

    /**
     * Stores the hot word's refresh period, which getRefreshPeriod reads as minutes. Values below
     * 1 are raised to 1, so a period of 0 or -5 is saved as 1. A null info leaves the stored
     * period unchanged.
     */
    private void updateHotwordPeriod(HotWordInfo info) {
        // 更新热词显示周期
        if (info != null) {
            int period = ((info.refreshPeriod >= 1) ? info.refreshPeriod : 1);
            AppPreferences.getInstance().setInt("hotword_refresh_period", period);
        }
    }

    /**
     * Unregisters from the application context and swallows any Throwable. A receiver that was
     * never registered, was already unregistered or is null therefore cannot break registration or
     * release.
     */
    private static void unregisterSafely(BroadcastReceiver receiver) {
        try {
            Context context = ContextHolder.getAppContext();
            if (null != context) {
                context.unregisterReceiver(receiver);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Runs on the main thread, called from handleMessage. Most branches only queue work on
     * workHandler, but checkScreenState, which may request weather, and release run here directly.
     * Actions not listed here are ignored.
     */
    private void handleBroadcast(Context context, Intent intent) {
        if ("com.tencent.QQBrowser.action.residentnotification.REFRESH".equals(intent.getAction())) {
            // An explicit refresh request goes through checkScreenState. It requests new weather
            // when the screen is on and otherwise defers the request until the screen turns on.
            checkScreenState();
        } else if ("com.tencent.QQBrowser.action.residentnotification.REFRESHHOTWORD".equals(intent.getAction())) {
            // Setting refreshHotwordPending lets the next render move to the next hot word if its
            // refresh period has passed. Without it, updateNotification keeps showing the current
            // word.
            refreshHotwordPending = true;
            workHandler.removeMessages(msgRefreshHotword);
            Message message = Message.obtain(workHandler, msgRefreshHotword);
            message.arg1 = 1;
            message.sendToTarget();
        } else if ("com.tencent.QQBrowser.action.residentnotification.REFRESHHOTWORDTIME".equals(intent.getAction())) {
            // Back-dating the stored timestamp by one full period makes the elapsed-time check in
            // updateNotification pass at once. With the default period of 10 minutes, now minus
            // (now - 600000) is 600000 ms, which is more than the 540000 ms threshold. The
            // timestamp is left alone when no hot word is shown yet.
            if (hotWordInfo != null) {
                NotificationHelper.setHotwordTimestamp(context, System.currentTimeMillis()
                                - getRefreshPeriod() * 60 * 1000);
            }
            refreshHotwordPending = true;
            workHandler.removeMessages(msgRefreshHotword);
            Message message = Message.obtain(workHandler, msgRefreshHotword);
            message.arg1 = 1;
            message.sendToTarget();
        } else if ("com.tencent.QQBrowser.action.residentnotification.close".equals(intent.getAction())) {
            // Closing releases the static state and unregisters the receiver, so later broadcasts
            // no longer reach any instance.
            release();
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            // Redraws after a configuration change, once NotificationHelper.onConfigurationChanged
            // has run, so the rebuilt views pick up its result.
            NotificationHelper.onConfigurationChanged();
            workHandler.removeMessages(msgRefreshHotword);
            Message message = Message.obtain(workHandler, msgRefreshHotword);
            message.arg1 = 1;
            message.sendToTarget();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // 网络相关广播，移到工作线程去处理
            iconLoadPending = true;
            // Both image downloads are allowed again before the worker handles the change, so
            // loadImage may fetch the icon and background once more on the new network. Pending
            // connectivity messages are merged into one.
            bgLoadPending = true;
            workHandler.removeMessages(msgConnectivity);
            Message.obtain(workHandler, msgConnectivity).sendToTarget();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                || Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            // Screen on or unlock asks for the timer to start. Any failure of that broadcast is
            // ignored, so the deferred refresh below still runs.
            try {
                Intent timerStartIntent = new Intent();
                timerStartIntent.setAction("com.tencent.QQBrowser.action.residentnotification.weather.timer.start");
                ContextHolder.getAppContext().sendBroadcast(timerStartIntent);
            } catch(Throwable t) {}

            // 锁屏期间有待刷新时，亮屏后刷新
            if (pendingOnScreenOn)
                checkScreenState();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // Screen off stops the timer until a screen-on or user-present broadcast starts it
            // again.
            Intent timerStopIntent = new Intent();
            timerStopIntent.setAction("com.tencent.QQBrowser.action.residentnotification.weather.timer.stop");
            ContextHolder.getAppContext().sendBroadcast(timerStopIntent);
        } else if ("com.tencent.QQBrowser.action.weather.REFRESH".equals(intent.getAction())) {
            // 天气刷新后，强制刷新天气部分
            workHandler.removeMessages(msgRefreshHotword);
            Message message = Message.obtain(workHandler, msgRefreshHotword);
            message.arg1 = 1;
            message.sendToTarget();
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // 搜索到Wi-Fi列表时刷新
            IWifiService wifiService = QBContext.getInstance().getService(IWifiService.class);
            // Scan results are counted only when the Wi-Fi entrance is enabled and Wi-Fi was not
            // reported disabled. Repeated results are merged into one msgWifiScan.
            if (wifiService != null && wifiService.isWifiEntranceEnabled()&& wifiEnabled) {
                workHandler.removeMessages(msgWifiScan);
                workHandler.sendEmptyMessage(msgWifiScan);
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            IWifiService wifiService = QBContext.getInstance().getService(IWifiService.class);
            if (wifiService != null && wifiService.isWifiEntranceEnabled()) {
                // Wifi状态的监听
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                    // Only the enabled and disabled states change anything; enabling, disabling
                    // and unknown states are ignored. Enabling does not redraw by itself, so the
                    // icon changes once scan results arrive.
                    case WifiManager.WIFI_STATE_ENABLED: // WIFI 已开启
                        wifiEnabled = true;
                        break;
                    case WifiManager.WIFI_STATE_DISABLED: // WIFI 已关闭
                        // Disabling resets the count, so the first scan after Wi-Fi is enabled
                        // again plays the count-up animation from zero.
                        wifiResultCount = 0;
                        wifiEnabled = false;
                        // wifi关闭也在通知栏刷新一次
                        workHandler.removeMessages(msgRefreshHotword);
                        Message message = Message.obtain(workHandler, msgRefreshHotword);
                        message.arg1 = 1;
                        message.sendToTarget();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fills the hot-word area and the Wi-Fi button into views, then builds and posts the
     * notification, increments the 'conut' counter and reports it. It is the last step of both
     * show methods. color is the text color, whose brightness selects the Wi-Fi icon variant, and
     * preference is the 'residentNotification' store that holds the rotation index. Any exception
     * while filling views is swallowed, and the notification is still built and posted with
     * whatever had been set.
     */
    private void updateNotification(Context context, RemoteViews views, NotificationBuilder notification, int color,
            SharedPreferences preference) {
        try {
            // 获取热词
            IHotwordService hotwordService = QBContext.getInstance().getService(IHotwordService.class);
            ArrayList<HotWordInfo> hotwordList = null;
            if (hotwordService != null) {
                hotwordList = hotwordService.getHotwords(12);
                if (hotwordList != null) {
                    for (HotWordInfo hotWordInfo : hotwordList) {
                    }
                }
            }
            // 获取相应时间点应得热词
            if (null != hotwordList && hotwordList.size() > 0) {

                // A timestamp of -1 is treated as meaning no earlier rotation has happened.
                long hotwordTimestamp = NotificationHelper.getHotwordTimestamp(context);

                // The stored index is reduced modulo the current list size, so a list that shrank
                // still gives a valid position: a stored 5 with three hot words selects index 2.
                int index = preference.getInt("weatherHotwordIndex", 0) % hotwordList.size();
                WeatherNotification.hotWordInfo = hotwordList.get(index);

                // Rotation needs a pending refresh request and more than period - 1 minutes since
                // the last rotation. With the default 10-minute period, that is more than 540000
                // ms.
                if (WeatherNotification.hotWordInfo != null
                        && refreshHotwordPending
                        && (hotwordTimestamp == -1 || System.currentTimeMillis()
                                - hotwordTimestamp > (getRefreshPeriod() - 1) * 60 * 1000)) {

                    refreshHotwordPending = false;

                    // On the very first rotation, with timestamp -1, the current word is kept and
                    // only the timestamp is stored. After that the index advances cyclically, for
                    // example from 2 to 0 with three words, and is saved together with the new
                    // word's period.
                    if (hotwordTimestamp != -1) {
                        // 将index后移，顺序显示热词
                        index = (index + 1) % hotwordList.size();
                        WeatherNotification.hotWordInfo = hotwordList.get(index);

                        updateHotwordPeriod(WeatherNotification.hotWordInfo);

                        try {
                            SharedPreferences.Editor editor = preference.edit();
                            editor.putInt("weatherHotwordIndex", index);
                            editor.commit();
                        } catch (Exception e) {
                        }
                    }

                    NotificationHelper.setHotwordTimestamp(context, System.currentTimeMillis());

                    // updateFestivalBg may replace the word's background URL and resets the cached
                    // images, so the new word's icon and background are loaded again further down.
                    updateFestivalBg(preference, index);

                }

            } else if (WeatherNotification.hotWordInfo == null && hotwordService != null) {
                // With no hot words from the service and none shown before, a fetch is requested
                // and the default layout is used for this render.
                hotwordService.requestHotwords(12);
            }

            if (WeatherNotification.hotWordInfo != null) {
                // 有热词信息
                try {
                    // 设置默认图标隐藏
                    views.setViewVisibility(AppResources.IdRes.hotwordIcon, View.GONE);
                    // 设置热词图标
                    if (!StringUtils.isEmpty(hotWordInfo.iconUrl)) {
                        // loadImage returns null until the image is cached. A download started
                        // there redraws through refreshWeather when it finishes, so the icon stays
                        // hidden until then.
                        if (hotwordIcon == null) {
                            hotwordIcon = loadImage(hotWordInfo.iconUrl, (byte) 0);
                        }

                        if (hotwordIcon != null) {
                            views.setViewVisibility(AppResources.IdRes.hotwordIcon, View.VISIBLE);
                            views.setImageViewBitmap(AppResources.IdRes.hotwordIcon, hotwordIcon);
                        }
                    }

                    // 设置热词背景图片
                    if (!StringUtils.isEmpty(hotWordInfo.backgroundUrl)) {
                        // The background is loaded again when it is missing or when
                        // updateFestivalBg set needUpdateBg. A null result leaves the layout's own
                        // background in place.
                        if (hotwordBg == null
                                || needUpdateBg) {

                            LogStore.addLog("通知栏", "", "创建背景图",
                                    "sHotwordBg : " + hotwordBg + "\r\n" + "sNeedUpdateBg : "
                                            + needUpdateBg + "\r\n背景图：" + hotWordInfo.backgroundUrl, "notify_dev", 1);
                            needUpdateBg = false;
                            hotwordBgUrl = hotWordInfo.backgroundUrl;
                            hotwordBg = loadImage(hotWordInfo.backgroundUrl, (byte) 1);
                        }
                        if (hotwordBg != null) {
                            LogStore.addLog("通知栏", "", "设置背景图", "背景图url ：" + hotwordBgUrl,
                                    "notify_dev", 1);
                            views.setImageViewBitmap(AppResources.IdRes.hotwordBackground, hotwordBg);
                        }
                    }

                    // Shows the hot-word container and hides the default one. A click opens the
                    // hot word's URL with its report fields.
                    views.setViewVisibility(AppResources.IdRes.hotwordContainer, View.VISIBLE);
                    views.setViewVisibility(AppResources.IdRes.defaultHotwordContainer, View.GONE);
                    setViewText(views, AppResources.IdRes.hotwordText, hotWordInfo.title);

                    // 设置Pending Intent
                    PendingIntent hotwordsIntent =
                            NotificationIntents.createHotwordIntent(103,
                                    hotWordInfo.title, hotWordInfo.url, hotWordInfo.source, hotWordInfo.reportKey,
                                    hotWordInfo.reportType, hotWordInfo.reportExtra);
                    views.setOnClickPendingIntent(AppResources.IdRes.hotwordContainer, hotwordsIntent);

                } catch (Exception ex) {
                }
            } else {
                // Without a hot word, the default container is shown instead, with its own
                // background, a fixed icon and an entrance intent.
                LogStore.addLog("通知栏", "", "显示没有热词的通知栏", "", "notify_dev", 1);
                // 缺省热词
                views.setInt(AppResources.IdRes.hotwordArea, "setBackgroundResource", AppResources.DrawableRes2.hotwordDefaultBg);
                views.setImageViewBitmap(AppResources.IdRes.defaultHotwordIcon,
                        ResourceUtils.getBitmap(47957688));
                views.setViewVisibility(AppResources.IdRes.hotwordContainer, View.GONE);
                views.setViewVisibility(AppResources.IdRes.defaultHotwordContainer, View.VISIBLE);
                PendingIntent defaultIntent =
                        NotificationIntents.createEntranceIntent(10, 100);
                views.setOnClickPendingIntent(AppResources.IdRes.defaultHotwordContainer, defaultIntent);
            }

            // 设置Wi-Fi通知栏图标
            IWifiService wifiService = QBContext.getInstance().getService(IWifiService.class);
            if (wifiService != null && wifiService.isWifiEntranceEnabled()) {
                // A brightness below 128 means a dark text color, which selects the icon variant
                // made for dark text.
                boolean isDayMode = (NotificationHelper.getColorBrightness(color) < 128);
                int wifiRes = isDayMode ? AppResources.DrawableRes2.wifiIconDarkText : AppResources.DrawableRes2.wifiIconLightText;


                // Wi-Fi已开启且未连接Wi-Fi时
                if (wifiEnabled && !wifiService.isWifiConnected()) {
                    // 根据扫描到的wifiResultCount判定是否有wifi列表
                    if (wifiResultCount > 0) {
                        // The display stat is sent once for each move into the active state, not
                        // on every redraw, because lastWifiState is set to stateActive after the
                        // switch below. When a custom icon supplied a stat code, a second stat
                        // with that code as suffix is also sent.
                        if (lastWifiState != stateActive) {
                            StatManager.getInstance().userActionStat("AWNWF5_70");

                            if (!TextUtils.isEmpty(wifiStatCode)) {
                                StatManager.getInstance().userActionStat("AWNWF5_70" + "_" + wifiStatCode);
                            }
                        }

                        // wifiSignalLevel comes from msgWifiLevel. Level 0 shows only a
                        // half-transparent icon, levels 1 to 3 add a wave of that level, and level
                        // 4 adds the top wave plus the count label. Other values set none of these
                        // views.
                        switch (wifiSignalLevel) {
                            case 0:
                                views.setViewVisibility(AppResources.IdRes.wifiWave, View.GONE);
                                views.setViewVisibility(AppResources.IdRes.wifiCount, View.GONE);
                                Bitmap bitmap0 = getWifiImage(wifiRes);

                                // 无信号用带透明度的bitmap
                                int w = bitmap0.getWidth();
                                int h = bitmap0.getHeight();
                                Bitmap newbitmap = null;
                                try {
                                    // Alpha 127 of 255 draws the icon at about half opacity into a
                                    // new ARGB_8888 bitmap of the same size.
                                    newbitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                                } catch (OutOfMemoryError e) {
                                }
                                if (newbitmap != null) {
                                    Canvas canvas = new Canvas(newbitmap);
                                    Paint paint = new Paint();
                                    paint.setAlpha(127);  // 50%透明度
                                    canvas.drawBitmap(bitmap0, new Rect(0,0,w,h),new RectF(0, 0, w, h), paint);

                                    views.setImageViewBitmap(AppResources.IdRes.wifiIcon, newbitmap);
                                } else {
                                    // 创建bitmap失败时直接用原图
                                    views.setImageViewBitmap(AppResources.IdRes.wifiIcon, bitmap0);
                                }
                                break;
                            case 1:
                                views.setViewVisibility(AppResources.IdRes.wifiWave, View.VISIBLE);
                                views.setViewVisibility(AppResources.IdRes.wifiCount, View.GONE);
                                Bitmap bitmap1 = getWifiImage(wifiRes);
                                views.setImageViewBitmap(AppResources.IdRes.wifiIcon, bitmap1);
                                views.setImageViewResource(AppResources.IdRes.wifiWave, AppResources.DrawableRes2.wifiWaveLevel1);
                                break;
                            case 2:
                                views.setViewVisibility(AppResources.IdRes.wifiWave, View.VISIBLE);
                                views.setViewVisibility(AppResources.IdRes.wifiCount, View.GONE);
                                Bitmap bitmap2 = getWifiImage(wifiRes);
                                views.setImageViewBitmap(AppResources.IdRes.wifiIcon, bitmap2);
                                views.setImageViewResource(AppResources.IdRes.wifiWave, AppResources.DrawableRes2.wifiWaveLevel2);
                                break;
                            case 3:
                                views.setViewVisibility(AppResources.IdRes.wifiWave, View.VISIBLE);
                                views.setViewVisibility(AppResources.IdRes.wifiCount, View.GONE);
                                Bitmap bitmap3 = getWifiImage(wifiRes);
                                views.setImageViewBitmap(AppResources.IdRes.wifiIcon, bitmap3);
                                views.setImageViewResource(AppResources.IdRes.wifiWave, AppResources.DrawableRes2.wifiWaveLevel3);
                                break;
                            case 4:
                                views.setViewVisibility(AppResources.IdRes.wifiWave, View.VISIBLE);
                                views.setViewVisibility(AppResources.IdRes.wifiCount, View.VISIBLE);
                                Bitmap bitmap4 = getWifiImage(wifiRes);
                                views.setImageViewBitmap(AppResources.IdRes.wifiIcon, bitmap4);
                                views.setImageViewResource(AppResources.IdRes.wifiWave, AppResources.DrawableRes2.wifiWaveLevel4);
                                views.setTextViewText(AppResources.IdRes.wifiCount, String.valueOf(wifiResultCount));
                                break;
                        }
                        lastWifiState = stateActive;
                    } else {
                        // Wi-Fi开了但是附近搜索不到Wi-Fi时
                        views.setViewVisibility(AppResources.IdRes.wifiWave, View.GONE);
                        views.setViewVisibility(AppResources.IdRes.wifiCount, View.GONE);
                        Bitmap bitmap = getWifiImage(wifiRes);
                        views.setImageViewBitmap(AppResources.IdRes.wifiIcon, bitmap);
                        lastWifiState = stateIdle;
                    }
                } else {
                    // Wi-Fi没打开或者已连上Wi-Fi，只显示图标
                    views.setViewVisibility(AppResources.IdRes.wifiCount, View.GONE);
                    views.setViewVisibility(AppResources.IdRes.wifiWave, View.GONE);
                    Bitmap bitmap = getWifiImage(wifiRes);
                    views.setImageViewBitmap(AppResources.IdRes.wifiIcon, bitmap);
                    lastWifiState = stateIdle;
                }
            } else {
                // Without the Wi-Fi entrance, the button shows the entrance icon built for the
                // text color, or the hot variant when that preference is set.
                boolean isNewIcon = AppPreferences.getInstance().getBoolean("key_notification_show_hot", false);
                if (!isNewIcon) {
                    views.setImageViewBitmap(AppResources.IdRes.entranceIcon,
                            NotificationHelper.getEntranceIcon(color));
                } else {
                    views.setImageViewBitmap(AppResources.IdRes.entranceIcon,
                            NotificationHelper.getHotEntranceIcon(color));
                }

            }

            // 设置Wi-Fi PendingIntent
            if (wifiService != null && wifiService.isWifiEntranceEnabled()) {
                // The click intent carries a stat string chosen by lastWifiState: stateIdle gives
                // 'AWNWF5_72' and stateActive gives 'AWNWF5_71'. When wifiStatCode is set, ';' and
                // a suffixed copy follow, so a code 'x' gives 'AWNWF5_72;AWNWF5_72_x'. With
                // stateUnknown, no bundle is attached.
                PendingIntent wifiIntent;
                Bundle extra = null;
                if (lastWifiState == stateIdle) {
                    String stat = "AWNWF5_72";

                    if (!TextUtils.isEmpty(wifiStatCode)) {
                        stat += ";" + ("AWNWF5_72"
                                + "_" + wifiStatCode);
                    }
                    extra = new Bundle();
                    extra.putString("res_noti_click_stat", stat);
                } else if (lastWifiState == stateActive) {
                    String stat = "AWNWF5_71";

                    if (!TextUtils.isEmpty(wifiStatCode)) {
                        stat += ";" + ("AWNWF5_71"
                                + "_" + wifiStatCode);
                    }
                    extra = new Bundle();
                    extra.putString("res_noti_click_stat", stat);
                }
                wifiIntent = NotificationIntents.createEntranceIntent(4, 101, extra);
                views.setOnClickPendingIntent(AppResources.IdRes.wifiButton, wifiIntent);
            } else {
                PendingIntent wifiIntent =
                        NotificationIntents.createEntranceIntent(9, 101);
                views.setOnClickPendingIntent(AppResources.IdRes.wifiButton, wifiIntent);
            }
        } catch (Exception e) {
        }

        // Built outside the try, so the notification is posted even when filling the views failed.
        // FLAG_NO_CLEAR and FLAG_ONGOING_EVENT keep it from being dismissed by a swipe or by
        // clear-all.
        Notification n = notification.build();
        n.flags |= Notification.FLAG_NO_CLEAR;
        n.flags |= Notification.FLAG_ONGOING_EVENT;
        // 16及以上版本，设置优先级
        if (AppConfig.getSdkVersion() >= 16) {
            // PRIORITY_MAX is set only from API 16. The timestamp is hidden by setting when to 0
            // on API 14 and up, unless NotificationHelper says it should show.
            n.priority = Notification.PRIORITY_MAX;
        }
        // 14及以上版本，设置通知显示时间
        if (AppConfig.getSdkVersion() >= 14 && !NotificationHelper.shouldShowTimestamp()) {
            n.when = 0;
        }

        // The counter grows by one on every post, and its new value is reported through the stat
        // service.
        int count = preference.getInt("conut", 0);
        count++;
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("conut", count);
        editor.commit();
        QBContext.getInstance().getService(IUserActionStatServer.class).reportNotificationCount(String.valueOf(count));

        LogStore.addLog("通知栏", "", "通知栏刷新成功", "", "notify_dev", 1);
        // 发送通知
        QBContext.getInstance().getService(INotify.class).showNotification(n, 83);

        NotificationHelper.onNotificationShown(context);
    }

    /**
     * 判断是否满足节日背景更新条件，如果满足就覆盖保存/更新背景配置
     *
     * @param preference
     * @param index
     */
    private void updateFestivalBg(SharedPreferences preference, int index) {
        if (null != hotWordInfo) {
            Context context = ContextHolder.getAppContext();
            boolean needUpdate = false;
            String festivalBg = preference.getString("festivalbg", "");
            int effectivetime = preference.getInt("effectivetime", 0);
            // A stored festival background that is still in effect overrides the current word's
            // background URL. An expired one is erased, through a freshly opened
            // 'residentNotification' store with the same name and mode the callers use for
            // preference.
            if (!StringUtils.isEmpty(festivalBg)) {
                // 本地已经有节日背景，判断是否有效，如果失效则清除
                if (NotificationHelper.isEffectiveTime(effectivetime)) {
                    // 节日背景图仍然有效，使用原图
                    hotWordInfo.backgroundUrl = festivalBg;
                } else {
                    needUpdate = true;
                    SharedPreferences pref =
                            QBSharedPreferences.getSharedPreferences(context,
                                    "residentNotification", Context.MODE_PRIVATE
                                            | Context.MODE_MULTI_PROCESS, false, true);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("festivalbg", "");
                    editor.putInt("effectivetime", 0);
                    editor.commit();
                }
            } else {
                needUpdate = true;
            }

            // 若需要保存节日背景，保存并覆盖之前的节日背景
            if (needUpdate && !StringUtils.isEmpty(hotWordInfo.backgroundUrl)
                    && NotificationHelper.isEffectiveTime(hotWordInfo.effectiveTime) && hotWordInfo.festivalFlag == 1) {
                // A new festival background is stored only when no valid one is stored, the word
                // has a background URL, its effectiveTime is in effect and festivalFlag is 1. The
                // stored pair then overrides the background of later words until it expires.
                SharedPreferences pref =
                        QBSharedPreferences.getSharedPreferences(context, "residentNotification",
                                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS, false, true);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("festivalbg", hotWordInfo.backgroundUrl);
                editor.putInt("effectivetime", hotWordInfo.effectiveTime);
                editor.commit();
            }

            LogStore.addLog("通知栏", "", "检查背景", "festivalBg :" + festivalBg + "\r\n" + "effectivetime :"
                    + effectivetime + "\r\n", "notify_dev", 1);

            // Clearing hotwordIcon and setting needUpdateBg and both load flags makes the caller's
            // render load the new word's icon and background, with one download allowed for each.
            hotwordIcon = null;
            needUpdateBg = true;
            iconLoadPending = true;
            bgLoadPending = true;

        }
    }

    /**
     * Swallows exceptions from RemoteViews, so one failing view id does not stop the rest of the
     * layout from being filled.
     */
    private void setViewTextColor(RemoteViews views, int resId, int textColor) {
        if (null != views) {
            try {
                views.setTextColor(resId, textColor);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same guarded pattern as setViewTextColor, here for text content.
     */
    private void setViewText(RemoteViews views, int resId, CharSequence text) {
        if (null != views) {
            try {
                views.setTextViewText(resId, text);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sums the GBK byte length of each char, encoded one at a time, so ASCII letters count 1 and
     * common Chinese characters count 2: two letters plus three Chinese characters give 8. A null
     * message gives 0.
     */
    private int gbkLength(String message) throws UnsupportedEncodingException {
        if (message != null ) {
            char[] messageChar = message.toCharArray();
            byte[] b;
            int totalLength = 0;
            for (char c : messageChar) {
                b = String.valueOf(c).getBytes("GBK");
                totalLength += b.length;
            }
            return totalLength;
        } else {
            return 0;
        }
    }

    private Bitmap loadBitmap(int res) {
        return ResourceUtils.getBitmap(res);
    }

    /**
     * Static, so it affects every instance. It sets stopped, clears the shown hot word, removes
     * every instance of this class from the hot-word listener list and unregisters the shared
     * receiver. Removing while iterating works because a CopyOnWriteArrayList iterator walks a
     * snapshot. hotwordIcon and hotwordBg are not cleared.
     */
    public static void release() {
        stopped = true;
        hotWordInfo = null;
        IHotwordService hotwordService = QBContext.getInstance().getService(IHotwordService.class);
        if (hotwordService != null) {
            CopyOnWriteArrayList<HotwordListener> arrayList = hotwordService.getListeners();
            if (arrayList != null) {
                for (HotwordListener listener : arrayList) {
                    if (listener instanceof WeatherNotification) {
                        arrayList.remove(listener);
                    }
                }
            }
        }

        unregisterSafely(receiver);
    }

    private void initBitmapCache(Context context) {
        bitmapCache = new SparseArray<Bitmap>();
    }

    /**
     * Maps weather states 0 to 19 to their small icons; any other value, negatives included, gets
     * the state-0 icon. showWeatherNotification already maps values above 19 to 0 before calling
     * this.
     */
    private int getWeatherIconRes(int state) {
        int iconRes;
        switch (state) {
            case 0:
                iconRes = AppResources.DrawableRes2.weatherIcon0;
                break;
            case 1:
                iconRes = AppResources.DrawableRes2.weatherIcon1;
                break;
            case 2:
                iconRes = AppResources.DrawableRes2.weatherIcon2;
                break;
            case 3:
                iconRes = AppResources.DrawableRes2.weatherIcon3;
                break;
            case 4:
                iconRes = AppResources.DrawableRes2.weatherIcon4;
                break;
            case 5:
                iconRes = AppResources.DrawableRes2.weatherIcon5;
                break;
            case 6:
                iconRes = AppResources.DrawableRes2.weatherIcon6;
                break;
            case 7:
                iconRes = AppResources.DrawableRes2.weatherIcon7;
                break;
            case 8:
                iconRes = AppResources.DrawableRes2.weatherIcon8;
                break;
            case 9:
                iconRes = AppResources.DrawableRes2.weatherIcon9;
                break;
            case 10:
                iconRes = AppResources.DrawableRes2.weatherIcon10;
                break;
            case 11:
                iconRes = AppResources.DrawableRes2.weatherIcon11;
                break;
            case 12:
                iconRes = AppResources.DrawableRes2.weatherIcon12;
                break;
            case 13:
                iconRes = AppResources.DrawableRes2.weatherIcon13;
                break;
            case 14:
                iconRes = AppResources.DrawableRes2.weatherIcon14;
                break;
            case 15:
                iconRes = AppResources.DrawableRes2.weatherIcon15;
                break;
            case 16:
                iconRes = AppResources.DrawableRes2.weatherIcon16;
                break;
            case 17:
                iconRes = AppResources.DrawableRes2.weatherIcon17;
                break;
            case 18:
                iconRes = AppResources.DrawableRes2.weatherIcon18;
                break;
            case 19:
                iconRes = AppResources.DrawableRes2.weatherIcon19;
                break;
            default:
                iconRes = AppResources.DrawableRes2.weatherIcon0;
                break;
        }
        return iconRes;
    }

    /**
     * Maps a digit to its glyph resource and draws values outside 0 to 9 as 0, the same clamping
     * getDigitBitmap applies before calling it.
     */
    private static int getDigitRes(int digit) {
        int ret = AppResources.DrawableRes2.digit0;
        int index = digit;
        if (digit < 0 || digit > 9) {
            index = 0;
        }

        switch (index) {
            case 0:
                ret = AppResources.DrawableRes2.digit0;
                break;
            case 1:
                ret = AppResources.DrawableRes2.digit1;
                break;
            case 2:
                ret = AppResources.DrawableRes2.digit2;
                break;
            case 3:
                ret = AppResources.DrawableRes2.digit3;
                break;
            case 4:
                ret = AppResources.DrawableRes2.digit4;
                break;
            case 5:
                ret = AppResources.DrawableRes2.digit5;
                break;
            case 6:
                ret = AppResources.DrawableRes2.digit6;
                break;
            case 7:
                ret = AppResources.DrawableRes2.digit7;
                break;
            case 8:
                ret = AppResources.DrawableRes2.digit8;
                break;
            case 9:
                ret = AppResources.DrawableRes2.digit9;
                break;
            default:
                break;
        }

        return ret;
    }

    private void restartTimer() {
        // 先停止再启动定时器
        try {
            Intent timerStopIntent = new Intent();
            timerStopIntent.setAction("com.tencent.QQBrowser.action.residentnotification.weather.timer.stop");
            ContextHolder.getAppContext().sendBroadcast(timerStopIntent);

            Intent timerStartIntent = new Intent();
            timerStartIntent.setAction("com.tencent.QQBrowser.action.residentnotification.weather.timer.start");
            ContextHolder.getAppContext().sendBroadcast(timerStartIntent);
        } catch (Exception e) {
        }
    }

    /**
     * 注册热词监听和广播
     */
    private void registerHotwordListenerAndReceiver() {
        // Removes listeners of this class left behind by earlier instances before adding this one,
        // so only the newest instance receives hot-word callbacks.
        IHotwordService hotwordService = QBContext.getInstance().getService(IHotwordService.class);
        if (hotwordService != null) {
            CopyOnWriteArrayList<HotwordListener> arrayList = hotwordService.getListeners();
            if (arrayList != null) {
                for (HotwordListener listener : arrayList) {
                    if (listener instanceof WeatherNotification) {
                        arrayList.remove(listener);
                    }
                }
            }

            hotwordService.addListener(this);
        }

        // 判断是否是qb进程
        if (ThreadUtils.isQQBrowserProcess(context)) {
            // Runs only in the main app process. A token is requested when registration was never
            // recorded, when no hot word is shown yet, or when the token feature flag (default
            // true) is on. Registration is then recorded, which lets the connectivity branch
            // request tokens too.
            if (!AppPreferences.getInstance().getBoolean("key_notification_hotword_register", false)
                    || hotWordInfo == null
                    || AppPreferences.getInstance().getBoolean("key_need_hotwords_token_feature", true)) {
                QBContext.getInstance().getService(IPushTokenSerivce.class).requestToken();
                AppPreferences.getInstance().setBoolean("key_notification_hotword_register", true);
            }
        }

        // These are the actions handled in handleBroadcast. An action added here needs a matching
        // branch there, and removing one here stops its branch from ever running.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.QQBrowser.action.residentnotification.REFRESH");
        filter.addAction("com.tencent.QQBrowser.action.residentnotification.REFRESHHOTWORD");
        filter.addAction("com.tencent.QQBrowser.action.residentnotification.REFRESHHOTWORDTIME");
        filter.addAction("com.tencent.QQBrowser.action.residentnotification.close");
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("com.tencent.QQBrowser.action.weather.REFRESH");
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // The previous shared receiver, possibly from another instance, is unregistered before the
        // new one replaces it, so each broadcast is handled once.
        unregisterSafely(receiver);
        receiver = new WeatherReceiver();
        try {
            ContextHolder.getAppContext().registerReceiver(receiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the hot-word period in minutes, default 10, and raises values below 1 to 1. A stored 0
     * therefore gives 1, so the rotation threshold in updateNotification is never below 0.
     */
    private int getRefreshPeriod() {
        int period = AppPreferences.getInstance().getInt("hotword_refresh_period", 10);
        if (period < 1)
            period = 1;
        return period;
    }

    // Wifi图标状态
    private int wifiResultCount = 0; // Wifi个数
    private int wifiSignalLevel = 0; // Wifi信号强度
    /**
     * Starts true, so scan results count before any Wi-Fi state broadcast arrives; only the
     * disabled state turns it off.
     */
    private boolean wifiEnabled = true; // Wifi是否可用

    /**
     * Custom Wi-Fi icon from a downloaded resource, and the stat code that comes with it.
     * wifiStatCode stays empty until a custom icon loads, so suffixed stats are sent only from
     * then on.
     */
    private Bitmap wifiImage = null;
    private String wifiStatCode = "";

    // Wifi图标方案
    public Bitmap getWifiImage(int defaultRes) {
        // Prefers the custom icon named by the 'key_wifi_res_noti_img_url' preference, read from
        // the Wi-Fi service's resource file. A decoded image is cached and returned. Otherwise the
        // defaultRes bitmap is returned without caching, so each call tries the custom file again
        // until it loads.
        if (wifiImage == null || wifiImage.isRecycled()) {
            String url = AppPreferences.getInstance().getString(
                    "key_wifi_res_noti_img_url", "");

            if (!TextUtils.isEmpty(url)) {
                IWifiService wifiService = QBContext.getInstance().getService(IWifiService.class);
                if (wifiService != null) {
                    File file = wifiService.getResourceFile(url);
                    if (file.exists()) {
                        Bitmap bitmap = null;
                        if (null != (bitmap = FileUtils.getImage(file))) {
                            wifiImage = bitmap;

                            wifiStatCode = AppPreferences.getInstance().getString(
                                    "key_wifi_res_noti_stat_no", "");
                            return wifiImage;
                        }
                    }
                }
            }

            // 使用默认资源
            return ResourceUtils.getBitmap(defaultRes);
        }

        return wifiImage;
    }

    // 处理转到主线程的广播
    @Override
    public boolean handleMessage(Message msg) {
        // Accepts only msgIntent, whose intent arrives in the message bundle under 'intent'. A
        // message without data or without an intent is consumed and ignored.
        if (msg == null)
            return false;

        if (msg.what == msgIntent) {
            Bundle data = msg.getData();
            if (data == null)
                return true;

            Intent intent = (Intent) data.getParcelable("intent");
            if (intent != null)
                handleBroadcast(context, intent);

            return true;
        }
        return false;
    }

    /**
     * Returns the image only if NotificationHelper already has it cached, and null otherwise. When
     * it is missing, type 0 (icon) or 1 (background) starts a download if that type's load flag is
     * set, and clears the flag so repeated renders start just one download. Callers treat null as
     * not yet loaded and rely on the redraw from the callback.
     */
    public Bitmap loadImage(final String url, byte type) {
        Bitmap b = NotificationHelper.getCachedImage(url);
        if (b == null) {
            final File f = NotificationHelper.getImageFile(url);
            if (type == 0 && iconLoadPending) {
                PictureTask t =
                        new PictureTask(url, new TaskObserver() {

                            @Override
                            public void onTaskCompleted(Task task) {
                                // Runs when the icon download finishes. Its redraw calls
                                // refreshWeather(true) directly instead of going through the
                                // worker queue.
                                if (null != task) {
                                    PictureTask pt = (PictureTask) task;
                                    final byte[] data = pt.getResponseData();
                                    // Saves the bytes to the image file, then uses the image only
                                    // if the shown hot word still has the same icon URL, so a
                                    // download for a word that was rotated away does not replace
                                    // the current icon. A redraw follows only if reading the image
                                    // back gives a non-null bitmap.
                                    if (data != null) {
                                        FileUtils.save(f, data);
                                        if (WeatherNotification.hotWordInfo != null &&
                                                TextUtils.equals(WeatherNotification.hotWordInfo.iconUrl, pt.getTaskUrl())) {
                                            WeatherNotification.hotwordIcon = NotificationHelper.getCachedImage(url);
                                            if (WeatherNotification.hotwordIcon != null)
                                                refreshWeather(true);
                                        }
                                    }
                                }
                            }
                        }, false, null, (byte) 0);
                // The flag is cleared when the task is queued, whatever the download's outcome;
                // the next connectivity change or hot-word rotation sets it again.
                iconLoadPending = false;
                t.setConnectionClose();
                TaskEngine.getInstance().addTask((Task) t);
            } else if (type == 1 && bgLoadPending) {
                PictureTask t =
                        new PictureTask(url, new TaskObserver() {

                            @Override
                            public void onTaskCompleted(Task task) {
                                if (null != task) {
                                    PictureTask pt = (PictureTask) task;
                                    final byte[] data = pt.getResponseData();
                                    if (data != null) {
                                        FileUtils.save(f, data);
                                        // The background match ignores case, unlike the exact
                                        // match used for the icon URL.
                                        if (WeatherNotification.hotWordInfo != null
                                                && !TextUtils.isEmpty(WeatherNotification.hotWordInfo.backgroundUrl)
                                                && WeatherNotification.hotWordInfo.backgroundUrl.equalsIgnoreCase(pt.getTaskUrl())) {
                                            WeatherNotification.hotwordBg = NotificationHelper.getCachedImage(url);
                                            if (WeatherNotification.hotwordBg != null)
                                                refreshWeather(true);
                                        }
                                    }
                                }
                            }
                        }, false, null, (byte) 0);
                // Cleared when the task is queued, as for the icon; connectivity changes and
                // rotations allow another attempt.
                bgLoadPending = false;
                t.setConnectionClose();
                TaskEngine.getInstance().addTask((Task) t);
            }
        }
        return b;
    }

    /**
     * Keeps whole chars while the running GBK byte total stays within maxLength, and stops at the
     * first char that would go past it. With maxLength 8 and five Chinese characters, the totals
     * are 2, 4, 6, 8 and 10, so four characters are kept. A null message gives null.
     */
    public String truncateGbk(String message, int maxLength) throws UnsupportedEncodingException {
        if (message != null) {
            StringBuilder truncated = new StringBuilder();
            char[] messageChar = message.toCharArray();
            int totalLength = 0;
            for (char c : messageChar) {
                byte[] b = String.valueOf(c).getBytes("GBK");
                int charLength = b.length;
                totalLength += charLength;
                if (totalLength > maxLength) {
                    break;
                }
                truncated.append(c);
            }
            return truncated.toString();
        } else {
            return null;
        }
    }

    /**
     * Public entry that redraws from the current weather on the caller's thread. It passes
     * isNetworkReady false, so pendingRefresh is not cleared, and a status-5 result leads to
     * checkScreenState.
     */
    public void refresh() {
        refreshWeather(false);
    }

    /**
     * Moves each broadcast off the receiver callback into a background task. There the broadcast
     * is dropped when notifications cannot or should not show, or after release, and otherwise
     * forwarded to the main handler.
     */
    class WeatherReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            IntentUtils.checkIntent(intent);

            BrowserExecutorSupplier.postForBackgroundTasks(new BrowserExecutorSupplier.BackgroundRunable() {

                @Override
                public void doRun() {
                    if (!QBContext.getInstance().getService(IConfigService.class).canShowNotification())
                        return;

                    // Same gate as the show methods: the notification must be enabled (the default
                    // is the inverse of notificationDefClose), the API level at least 14, the
                    // notification type 0, and release must not have run.
                    if(!AppPreferences.getInstance().getBoolean("key_notification_show", !QBContext.getInstance().getService(IConfigService.class).notificationDefClose())
                            || AppConfig.getSdkVersion() < 14
                            || AppPreferences.getInstance().getInt(
                            "key_notification_type", 0) != 0 || stopped) {
                        return;
                    }

                    // 转到主线程处理
                    Message msg = mainHandler.obtainMessage(msgIntent);
                    // The intent travels as a parcelable in the bundle, and handleMessage reads it
                    // back under the same 'intent' key.
                    Bundle bd = new Bundle();
                    bd.putParcelable("intent", intent);

                    msg.setData(bd);
                    msg.sendToTarget();
                }
            });
        }
    }

    /**
     * 显示含天气信息的通知
     */
    public void showWeatherNotification(WeatherInfoData weatherinfo,
            boolean isNetworkReady) {
        {
            // Draws either today's weather or, in the evening, tomorrow's forecast, then hands the
            // views to updateNotification. It does nothing when the gate fails, and falls back to
            // the no-weather layout when the data or its forecast list is missing.
            LogStore.addLog("通知栏", "", "显示天气通知", "", "notify_dev", 1, 2);
            if (AppPreferences.getInstance().getBoolean("key_notification_show", !QBContext.getInstance().getService(IConfigService.class).notificationDefClose()) &&
                    AppConfig.getSdkVersion() >= 14 &&
                    AppPreferences.getInstance().getInt("key_notification_type", 0) == 0 &&
                    !stopped) {
                if (weatherinfo != null && weatherinfo.weatherInfo != null) {
                    Context appContext = ContextHolder.getAppContext();
                    SharedPreferences preference =
                            QBSharedPreferences.getSharedPreferences(appContext,
                                    "residentNotification", Context.MODE_PRIVATE
                                            | Context.MODE_MULTI_PROCESS, false, true);
                    // Saves the weather page URL so the content intent here and in
                    // showNoWeatherNotification opens it. Without a new URL, the one saved earlier
                    // or the built-in default is used.
                    if (!TextUtils.isEmpty(weatherinfo.weatherInfo.url)) {
                        SharedPreferences.Editor editor = preference.edit();
                        editor.putString("url", weatherinfo.weatherInfo.url);
                        editor.commit();
                    }

                    boolean isWeatherForecastEnable =
                            preference.getBoolean("weatherforecast", true);
                    boolean isTimeAfter18 = false;
                    // An hour of day above 18 means 19:00 or later: at 18:59 today's weather
                    // shows, at 19:00 tomorrow's. With the forecast preference off, today's
                    // weather is always used.
                    if (isWeatherForecastEnable && Integer.parseInt(String.valueOf(Calendar.getInstance()
                            .get(Calendar.HOUR_OF_DAY))) > 18) {
                        isTimeAfter18 = true;
                    }

                    // index为1时显示明天的预报
                    int index = 0;
                    WeatherInfo2 todayOrtomorrow = null;
                    ArrayList<WeatherInfo2> futureWeather =
                            weatherinfo.weatherInfo.forecasts;

                    if (isWeatherForecastEnable && isTimeAfter18) {
                        // Showing tomorrow needs at least two forecasts. With only one, the
                        // evening view falls back to today, index stays 0 and the today layout is
                        // used.
                        if (futureWeather != null && futureWeather.size() > 1) {
                            index = 1;
                            todayOrtomorrow = futureWeather.get(1); // 取明天
                        } else if (futureWeather != null && futureWeather.size() > 0) {
                            index = 0;
                            todayOrtomorrow = futureWeather.get(0); // 取今天
                        }
                    } else {
                        if (futureWeather != null && futureWeather.size() > 0) {
                            index = 0;
                            todayOrtomorrow = futureWeather.get(0); // 取今天
                        }
                    }

                    // An empty or missing forecast list shows the no-weather layout instead.
                    if (todayOrtomorrow == null) {
                        this.showNoWeatherNotification();
                        return;
                    }

                    RemoteViews views = null;

                    // Temperatures above 45 or below -30 are only reported as a stat event; they
                    // are still drawn.
                    if (todayOrtomorrow.currentTemp > 45 || todayOrtomorrow.maxTemp > 45
                            || todayOrtomorrow.currentTemp < -30 || todayOrtomorrow.minTemp < -30) {
                        try {
                            HashMap<String, Integer> temp = new HashMap<String, Integer>();
                            temp.put("nCurrentT", todayOrtomorrow.currentTemp);
                            temp.put("nMaxT", todayOrtomorrow.maxTemp);
                            temp.put("nMinT", todayOrtomorrow.minTemp);
                            StatManager.getInstance().statEvent("notification_weather_error_temp", temp);
                        } catch (Exception ex) {
                        }
                    }

                    // Only a draw made with a ready network clears pendingRefresh, so a
                    // connectivity change still retries after a draw started by refresh().
                    if (isNetworkReady) {
                        pendingRefresh = false;
                    }

                    // 根据Wi-Fi开关状态设置不同的RemoteViews布局
                    IWifiService wifiService = QBContext.getInstance().getService(IWifiService.class);
                    // The layout depends on two choices: whether the Wi-Fi entrance is enabled and
                    // whether tomorrow is shown. Below Android N with the legacy flag set, the
                    // Wi-Fi layouts use compat variants; the layouts without Wi-Fi have none.
                    if (wifiService != null && wifiService.isWifiEntranceEnabled()) {
                        if (index != 0) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && AppConfig.useLegacyNotificationLayout()) {
                                views = new RemoteViews(context.getPackageName(), AppResources.LayoutRes.weatherForecastWifiCompat);
                            } else {
                                views = new RemoteViews(context.getPackageName(), AppResources.LayoutRes.weatherForecastWifi);
                            }
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && AppConfig.useLegacyNotificationLayout()) {
                                views = new RemoteViews(context.getPackageName(), AppResources.LayoutRes.weatherWifiCompat);
                            } else {
                                views = new RemoteViews(context.getPackageName(), AppResources.LayoutRes.weatherWifi);
                            }
                        }
                    } else {
                        if (index != 0) {
                            views = new RemoteViews(context.getPackageName(),
                                    AppResources.LayoutRes.weatherForecast);
                        } else {
                            views = new RemoteViews(context.getPackageName(),
                                    AppResources.LayoutRes.weather);
                        }
                    }

                    // States above 19 are drawn as 0 here. Negative states fall to the default
                    // case of getWeatherIconRes, which gives the same icon.
                    int state = todayOrtomorrow.weatherState;
                    if (state > 19) {
                        state = 0;
                    }

                    NotificationBuilder builder = QBContext.getInstance().getService(INotify.class).createBuilder();

                    try {
                        builder.setSmallIcon(getWeatherIconRes(state));
                    } catch (Exception e) {
                    }
                    PendingIntent contentIntent = null;
                    try {
                        // The content intent opens the saved weather URL tagged with p=widget. If
                        // building it throws, the notification is posted without a content intent.
                        contentIntent = NotificationIntents
                                .createUrlIntent(appendWidgetParam(preference.getString("url", "http://weather.example/index?ch=003400")));
                    } catch (Exception e) {
                    }
                    builder.setContent(views);
                    builder.setContentIntent(contentIntent);

                    // Fallback text color, used if reading the background type or its color
                    // throws.
                    int iDayTextColor = -6381922;
                    try {

                        // The stored background type selects the text color through
                        // NotificationHelper.getTextColor.
                        int backgroundtype =
                                preference.getInt("backgroundtype",
                                        0);
                        iDayTextColor =
                                NotificationHelper.getTextColor(appContext, backgroundtype);

                        if (backgroundtype == 3) { // 节日背景，设置背景色
                            views.setInt(AppResources.IdRes.notificationRoot, "setBackgroundResource",
                                    AppResources.ColorRes2.festivalBackground);
                        }
                    } catch (Exception e) {
                    }

                    // The forecast branch draws 'prefix description' and a minimum-to-maximum
                    // range built from digit glyphs.
                    if (index != 0) {
                        setViewTextColor(views, AppResources.IdRes.forecastText, iDayTextColor);
                        setViewTextColor(views, AppResources.IdRes.hotwordText, iDayTextColor);

                        setViewText(views, AppResources.IdRes.forecastText, ResourceUtils
                                .getString(AppResources.StringRes.forecastPrefix) + " " + todayOrtomorrow.description);

                        Bitmap bitmap;
                        // Each temperature is drawn as an optional minus, an optional tens digit
                        // and a units digit. For -12 the minus shows, 12 > 9 shows tens digit 1,
                        // and because 1 differs from 2 a units glyph for 2 is fetched. For 33 the
                        // tens bitmap is reused for the units. For 7 the tens view is hidden and
                        // only 7 is drawn.
                        if (todayOrtomorrow.minTemp >= 0) {
                            views.setViewVisibility(AppResources.IdRes.minTempMinus, View.GONE);
                        } else {
                            if (minusBitmap == null || minusBitmap.isRecycled())
                                minusBitmap = BitmapTintUtils.tint(loadBitmap(AppResources.DrawableRes2.digitMinus), iDayTextColor);
                            views.setViewVisibility(AppResources.IdRes.minTempMinus, View.VISIBLE);
                            views.setImageViewBitmap(AppResources.IdRes.minTempMinus, minusBitmap);
                        }

                        bitmap = null;
                        int iLowerTemp = Math.abs(todayOrtomorrow.minTemp);
                        if (iLowerTemp > 9) {
                            views.setViewVisibility(AppResources.IdRes.minTempTens, View.VISIBLE);
                            bitmap = getDigitBitmap(iLowerTemp / 10, iDayTextColor);
                            views.setImageViewBitmap(AppResources.IdRes.minTempTens, bitmap);
                        } else {
                            views.setViewVisibility(AppResources.IdRes.minTempTens, View.GONE);
                        }

                        // bitmap is non-null only when a tens digit was drawn, which the reuse
                        // test relies on.
                        if (bitmap != null && iLowerTemp / 10 == iLowerTemp % 10) {
                            views.setImageViewBitmap(AppResources.IdRes.minTempUnits, bitmap);
                        } else {
                            Bitmap unitsBitmap = getDigitBitmap(iLowerTemp % 10, iDayTextColor);
                            views.setImageViewBitmap(AppResources.IdRes.minTempUnits, unitsBitmap);
                        }

                        if (todayOrtomorrow.maxTemp >= 0) {
                            views.setViewVisibility(AppResources.IdRes.maxTempMinus, View.GONE);
                        } else {
                            if (minusBitmap == null || minusBitmap.isRecycled())
                                minusBitmap = BitmapTintUtils.tint(loadBitmap(AppResources.DrawableRes2.digitMinus), iDayTextColor);
                            views.setViewVisibility(AppResources.IdRes.maxTempMinus, View.VISIBLE);
                            views.setImageViewBitmap(AppResources.IdRes.maxTempMinus, minusBitmap);
                        }

                        // 十位数字图只在本温度内复用
                        bitmap = null;
                        int iHighestTemp = Math.abs(todayOrtomorrow.maxTemp);
                        if (iHighestTemp > 9) {
                            views.setViewVisibility(AppResources.IdRes.maxTempTens, View.VISIBLE);
                            bitmap = getDigitBitmap(iHighestTemp / 10, iDayTextColor);
                            views.setImageViewBitmap(AppResources.IdRes.maxTempTens, bitmap);
                        } else {
                            views.setViewVisibility(AppResources.IdRes.maxTempTens, View.GONE);
                        }
                        if (bitmap != null && iHighestTemp / 10 == iHighestTemp % 10) {
                            views.setImageViewBitmap(AppResources.IdRes.maxTempUnits, bitmap);
                        } else {
                            bitmap = getDigitBitmap(iHighestTemp % 10, iDayTextColor);
                            views.setImageViewBitmap(AppResources.IdRes.maxTempUnits, bitmap);
                        }

                        // The degree and separator glyphs are tinted once, like the digits, and
                        // one degree bitmap serves both temperatures.
                        if (degreeBitmap == null || degreeBitmap.isRecycled())
                            degreeBitmap = BitmapTintUtils.tint(loadBitmap(AppResources.DrawableRes2.digitDegree), iDayTextColor);
                        views.setImageViewBitmap(AppResources.IdRes.minTempDegree, degreeBitmap);
                        views.setImageViewBitmap(AppResources.IdRes.maxTempDegree, degreeBitmap);

                        if (unitBitmap == null || unitBitmap.isRecycled())
                            unitBitmap = BitmapTintUtils.tint(loadBitmap(AppResources.DrawableRes2.tempSeparator), iDayTextColor);
                        views.setImageViewBitmap(AppResources.IdRes.tempSeparator, unitBitmap);
                    } else {
                        // The today branch shows the weather container, which
                        // showNoWeatherNotification hides in the same layouts. It then draws the
                        // description, location, current temperature and either a warning or an
                        // air-quality label.
                        views.setViewVisibility(AppResources.IdRes.weatherContainer, View.VISIBLE);
                        views.setViewVisibility(AppResources.IdRes.noWeatherContainer, View.GONE);

                        setViewText(views, AppResources.IdRes.weatherDescText, todayOrtomorrow.description);

                        try {
                            setViewTextColor(views, AppResources.IdRes.weatherDescText, iDayTextColor);
                            setViewTextColor(views, AppResources.IdRes.locationText, iDayTextColor);

                            // The warning and air-quality labels use white text over their colored
                            // backgrounds instead of the theme text color.
                            setViewTextColor(views, AppResources.IdRes.airQualityText, Color.WHITE);
                            setViewTextColor(views, AppResources.IdRes.warningText, Color.WHITE);
                            setViewTextColor(views, AppResources.IdRes.hotwordText, iDayTextColor);

                            Bitmap bitmap;

                            if (todayOrtomorrow.currentTemp >= 0) {
                                views.setViewVisibility(AppResources.IdRes.currentTempMinus, View.GONE);
                            } else {
                                if (minusBitmap == null || minusBitmap.isRecycled())
                                    minusBitmap =
                                            BitmapTintUtils.tint(loadBitmap(AppResources.DrawableRes2.digitMinus),
                                                    iDayTextColor);
                                views.setViewVisibility(AppResources.IdRes.currentTempMinus, View.VISIBLE);
                                views.setImageViewBitmap(AppResources.IdRes.currentTempMinus, minusBitmap);
                            }

                            bitmap = null;
                            // Same minus, tens and units scheme as the forecast temperatures.
                            int iCurrentTemp = Math.abs(todayOrtomorrow.currentTemp);
                            if (iCurrentTemp > 9) {
                                views.setViewVisibility(AppResources.IdRes.currentTempTens, View.VISIBLE);
                                bitmap =
                                        getDigitBitmap(iCurrentTemp / 10,
                                                iDayTextColor);
                                views.setImageViewBitmap(AppResources.IdRes.currentTempTens, bitmap);
                            } else {
                                views.setViewVisibility(AppResources.IdRes.currentTempTens, View.GONE);
                            }

                            if (bitmap != null && iCurrentTemp / 10 == iCurrentTemp % 10) {
                                views.setImageViewBitmap(AppResources.IdRes.currentTempUnits, bitmap);
                            } else {
                                bitmap =
                                        getDigitBitmap(iCurrentTemp % 10,
                                                iDayTextColor);
                                views.setImageViewBitmap(AppResources.IdRes.currentTempUnits, bitmap);
                            }

                            if (degreeBitmap == null || degreeBitmap.isRecycled())
                                degreeBitmap =
                                        BitmapTintUtils.tint(loadBitmap(AppResources.DrawableRes2.digitDegree),
                                                iDayTextColor);
                            views.setImageViewBitmap(AppResources.IdRes.currentTempDegree, degreeBitmap);

                            // Locations longer than 8 GBK bytes are cut to 8 bytes plus '...':
                            // five Chinese characters (10 bytes) become four characters and '...'.
                            // If encoding fails, the full location is shown.
                            String location = weatherinfo.weatherInfo.location;
                            try {
                                int length = gbkLength(location);
                                if (!TextUtils.isEmpty(location) && length > 8) {
                                    location = truncateGbk(location, 8) + "...";
                                }
                            } catch (Exception e) {
                                location = weatherinfo.weatherInfo.location;
                            }
                            setViewText(views, AppResources.IdRes.locationText, location);

                            PM25Data pm25Data = null;
                            WeatherInfoExV2 weatherInfoEx = weatherinfo.weatherInfo;
                            String cLevel = "";
                            WebWeatherWarningInfo warnInfo = null;
                            int iLevel = 0;
                            // Only the first warning is considered. A level that does not parse
                            // gives 0, which hides the warning.
                            if (null != weatherInfoEx) {
                                if (weatherInfoEx.warnings != null && weatherInfoEx.warnings.size() > 0) {
                                    warnInfo = weatherInfoEx.warnings.get(0);
                                }
                                if (warnInfo != null)
                                    iLevel = StringUtils.parseInt(warnInfo.level, 0);

                                pm25Data = weatherInfoEx.pm25;
                            }

                            // A warning with a non-zero level and a type replaces the air-quality
                            // label. Levels 1 to 4 pick a background, and any other level keeps
                            // the layout's own background.
                            if (warnInfo != null && iLevel != 0 && !StringUtils.isEmpty(warnInfo.warningType)) {
                                views.setViewVisibility(AppResources.IdRes.airQualityText, View.GONE);
                                views.setViewVisibility(AppResources.IdRes.warningText, View.VISIBLE);

                                switch (iLevel) {
                                    case 1:
                                        views.setInt(AppResources.IdRes.warningText, "setBackgroundResource", AppResources.DrawableRes2.warningLevel1Bg);
                                        break;
                                    case 2:
                                        views.setInt(AppResources.IdRes.warningText, "setBackgroundResource", AppResources.DrawableRes2.warningLevel2Bg);
                                        break;
                                    case 3:
                                        views.setInt(AppResources.IdRes.warningText, "setBackgroundResource", AppResources.DrawableRes2.warningLevel3Bg);
                                        break;
                                    case 4:
                                        views.setInt(AppResources.IdRes.warningText, "setBackgroundResource", SettingResIds.settingIcon18);
                                        break;
                                    default:
                                        break;
                                }

                                if (AppConfig.getSdkVersion() >= 16) {
                                    views.setViewPadding(AppResources.IdRes.warningText,
                                            notificationPadding,
                                            0, notificationPadding, 0);
                                }

                                setViewText(views, AppResources.IdRes.warningText, warnInfo.warningType + "预警");
                            } else {
                                // Otherwise the air-quality level string is shown; its background
                                // and text follow the first match below.
                                cLevel = pm25Data.level;
                                String seriousText = ResourceUtils
                                        .getString(AppResources.StringRes.airLevelSerious);
                                String alertText = ResourceUtils
                                        .getString(AppResources.StringRes.airLevelAlert);
                                String moderateText = ResourceUtils.getString(AppResources.StringRes.airLevelModerate);
                                String fairText = ResourceUtils.getString(AppResources.StringRes.airLevelFair);
                                String goodText = ResourceUtils.getString(AppResources.StringRes.airLevelGood);
                                String pendingText = ResourceUtils.getString(AppResources.StringRes.airLevelPending);

                                views.setViewVisibility(AppResources.IdRes.airQualityText, View.VISIBLE);
                                views.setViewVisibility(AppResources.IdRes.warningText, View.GONE);

                                String aqiText = "";
                                if (pm25Data.aqi > 0) {
                                    aqiText = String.valueOf(pm25Data.aqi);
                                }

                                if (cLevel != null) {
                                    // The first level text that matches wins, checked in this
                                    // order: alertText, seriousText, moderateText, fairText,
                                    // goodText, pendingText. Only the first two get the
                                    // air-quality prefix. If nothing matches, the text and
                                    // background stay as the layout set them.
                                    if (cLevel.contains(alertText)) {
                                        views.setInt(AppResources.IdRes.airQualityText, "setBackgroundResource", AppResources.DrawableRes2.airQualityAlertBg);

                                        setViewText(views, AppResources.IdRes.airQualityText,
                                                ResourceUtils
                                                        .getString(AppResources.StringRes.airQualityPrefix)
                                                        + cLevel);
                                    } else if (cLevel.contains(seriousText)) {
                                        views.setInt(AppResources.IdRes.airQualityText, "setBackgroundResource", AppResources.DrawableRes2.warningLevel2Bg);
                                        setViewText(views, AppResources.IdRes.airQualityText,
                                                ResourceUtils
                                                        .getString(AppResources.StringRes.airQualityPrefix)
                                                        + cLevel);
                                    } else if (cLevel.contains(moderateText)) {
                                        views.setInt(AppResources.IdRes.airQualityText, "setBackgroundResource", AppResources.DrawableRes2.warningLevel3Bg);
                                        setViewText(views, AppResources.IdRes.airQualityText, cLevel);
                                    } else if (cLevel.contains(fairText)) {
                                        views.setInt(AppResources.IdRes.airQualityText, "setBackgroundResource", SettingResIds.settingIcon18);
                                        setViewText(views, AppResources.IdRes.airQualityText, cLevel);
                                    } else if (cLevel.contains(goodText)) {
                                        views.setInt(AppResources.IdRes.airQualityText, "setBackgroundResource", AppResources.DrawableRes2.airQualityNormalBg);
                                        setViewText(views, AppResources.IdRes.airQualityText, cLevel);
                                    } else if (cLevel.contains(pendingText)) {
                                        views.setInt(AppResources.IdRes.airQualityText, "setBackgroundResource", AppResources.DrawableRes2.airQualityNormalBg);
                                        setViewText(views, AppResources.IdRes.airQualityText, cLevel);
                                    }

                                    if (AppConfig.getSdkVersion() >= 16) {
                                        views.setViewPadding(AppResources.IdRes.airQualityText,
                                                notificationPadding, 0, notificationPadding, 0);
                                    }
                                }
                            }

                        } catch (Exception e) {
                        }

                    }

                    // Both branches end here even after an exception above was swallowed, so
                    // partly filled views are still posted.
                    updateNotification(appContext, views, builder, iDayTextColor, preference);
                } else {
                    showNoWeatherNotification();
                }
            }
        }
    }

    /**
     * Reads weather data from WeatherManager and picks the view by status. Statuses 0 and 2 draw
     * weather and return true. Status 5 draws the no-weather layout and, unless the network was
     * ready, asks checkScreenState to request weather. Any other status draws nothing. An
     * exception, including a null result, returns false.
     */
    boolean refreshWeather(boolean isNetworkReady) {
        boolean isWeatherSuccess = false;

        try {
            // 拿到天气信息，刷新通知栏
            WeatherInfoData data =
                    WeatherManager.getInstance().getWeatherData(true);
            if (data.status == 0) {

                isWeatherSuccess = true;
                showWeatherNotification(data, isNetworkReady);
            } else if (data.status == 5) {
                showNoWeatherNotification();
                if (!isNetworkReady) {
                    checkScreenState();
                }
            } else if (data.status == 2) {
                isWeatherSuccess = true;
                showWeatherNotification(data, isNetworkReady);
            }
        } catch (Exception e) {
            isWeatherSuccess = false;
        }

        return isWeatherSuccess;
    }

    /**
     * Same gate as showWeatherNotification. Uses the today layout, with the Wi-Fi variant when the
     * entrance is enabled but never the compat one. It hides the weather container and shows the
     * hint text.
     */
    public void showNoWeatherNotification() {
        LogStore.addLog("通知栏", "", "显示无天气通知", "", "notify_dev", 1, 2);
        if (AppPreferences.getInstance().getBoolean("key_notification_show", !QBContext.getInstance().getService(IConfigService.class).notificationDefClose()) &&
                AppConfig.getSdkVersion() >= 14
                && AppPreferences.getInstance().getInt("key_notification_type", 0) == 0
                && !stopped) {
            // 根据Wi-Fi开关状态设置不同的RemoteViews布局
            RemoteViews views;
            IWifiService wifiService = QBContext.getInstance().getService(IWifiService.class);
            if (wifiService != null && wifiService.isWifiEntranceEnabled()) {
                views = new RemoteViews(context.getPackageName(), AppResources.LayoutRes.weatherWifi);
            } else {
                views = new RemoteViews(context.getPackageName(), AppResources.LayoutRes.weather);
            }
            // Set before the notification is built, so the next connectivity change asks for
            // weather again whatever happens below.
            pendingRefresh = true;

            views.setViewVisibility(AppResources.IdRes.weatherContainer, View.GONE);
            views.setViewVisibility(AppResources.IdRes.noWeatherContainer, View.VISIBLE);

            Context appContext = ContextHolder.getAppContext();

            NotificationBuilder builder = QBContext.getInstance().getService(INotify.class).createBuilder();
            try {
                builder.setSmallIcon(AppResources.DrawableRes2.weatherIconNone);
            } catch (Exception e) {
            }
            PendingIntent contentIntent = null;
            SharedPreferences preference =
                    QBSharedPreferences.getSharedPreferences(appContext,
                            "residentNotification", Context.MODE_PRIVATE
                                    | Context.MODE_MULTI_PROCESS, false, true);
            try {
                contentIntent = NotificationIntents
                        .createUrlIntent(appendWidgetParam(preference.getString("url", "http://weather.example/index?ch=003400")));
            } catch (Exception e) {
            }
            builder.setContent(views);
            builder.setContentIntent(contentIntent);

            try {
                setViewText(views, AppResources.IdRes.noWeatherText,
                        ResourceUtils.getString(AppResources.StringRes.noWeatherHint));
            } catch (Exception e) {
            }

            // The text color and the festival root background follow the same stored background
            // type as in the weather layout.
            int backgroundtype = preference.getInt("backgroundtype", 0);
            int iDayTextColor = NotificationHelper.getTextColor(appContext, backgroundtype);

            if (backgroundtype == 3) { // 节日背景，设置背景色
                views.setInt(AppResources.IdRes.notificationRoot, "setBackgroundResource", AppResources.ColorRes2.festivalBackground);
            }

            setViewTextColor(views, AppResources.IdRes.noWeatherText, iDayTextColor);
            setViewTextColor(views, AppResources.IdRes.hotwordText, iDayTextColor);

            updateNotification(appContext, views, builder, iDayTextColor, preference);
        }
    }

    /**
     * Requests weather only when the screen is on. If the screen is off or its state cannot be
     * read, it sets pendingOnScreenOn, and the screen-on and user-present broadcasts then call
     * this method again.
     */
    void checkScreenState() {
        PowerManager pm =
                (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = false;
        if (pm != null) {
            try {
                isScreenOn = pm.isScreenOn();
            } catch (Exception e) {
            }
        }

        if (isScreenOn) {
            // 亮屏时直接请求天气
            pendingOnScreenOn = false;
            WeatherManager.getInstance().requestWeather(false, null, (byte) 4);
        } else {
            // 灭屏时打标记，等亮屏或解锁后再刷新
            pendingOnScreenOn = true;
        }
    }
}
