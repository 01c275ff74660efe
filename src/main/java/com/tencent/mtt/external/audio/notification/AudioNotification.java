/*
 * Builds and keeps up one media-control notification for audio playback, drawn from a custom
 * RemoteViews layout with play, pause, next, close and cover views. showNotification must run
 * first: it creates the views, the click intents and the Notification object that updateIcon,
 * update, setPlaying and makeOngoing later change and repost under one fixed id. The layout's
 * icons and title are tinted to match the system notification text. A set of static helpers finds
 * that color by model and SDK checks, by applying a throwaway system notification layout, or by
 * reading system text appearances, and caches it in static fields where -100 means unresolved.
 * ViewVisitor drives the recursive walk used to find TextViews in those probed layouts.
 */
package com.tencent.mtt.external.audio.notification;

import app.regions.SettingResIds;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.notification.facade.INotify;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.List;

public class AudioNotification {
 
    static final String NOTIFICATION_DIR = FileUtils.getDataDir() + "/notification";
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Every notify and cancel call uses this single id, so each repost replaces the same entry
     * instead of adding a new one.
     */
    private final int NOTIFICATION_ID = 119;
    private RemoteViews remoteViews;
    private String title;
    private String subtitle;
    /**
     * True while the cover shows the default placeholder; updateIcon uses it to skip reposting
     * when a null bitmap arrives again.
     */
    private boolean iconLoaded;
    /**
     * Starts true to match the pause-visible layout that showNotification sets up, so a first
     * setPlaying(true) changes nothing and does not repost.
     */
    private boolean playing = true;

    /**
     * Process-wide caches shared by all instances; -100 is the sentinel for a color not yet
     * resolved.
     */
    private static int defaultTitleColor = -100;
    private static int tintColor = -100;
    private static int fallbackColor = -100;

    /**
     * Measures once and caches the result; if measurement throws, the value stays -100 and the
     * next call tries again.
     */
    public static int getDefaultTitleColor(Context context) {
        try {
            if (defaultTitleColor == -100) {
                defaultTitleColor = measureNotificationTitleColor(context);
            }
        } catch (Exception ignored) {
        }
        return defaultTitleColor;
    }

    /**
     * Once tintColor holds a real value it is returned without looking at platformType, so the
     * first successful caller's type fixes the color for the process. Type 0 tries the device
     * rules, then the measured title color, then a status bar title style. Type 1 applies only on
     * SDK 21 and up. Type 3 is plain white. Any other value leaves -100. A throwable in any branch
     * falls back to an info text style.
     */
    public static int resolveTextColor(Context context,int platformType) {

        if (tintColor != -100) {
            return tintColor;
        }
        try {
            if (platformType == 0) {
                tintColor = resolveColorByDevice(context);
                if (-100 != tintColor) {
                    return tintColor;
                }
                tintColor = getDefaultTitleColor(context);
                if (-100 != tintColor) {
                    return tintColor;
                }
                // Seeds white so that, if the style read below throws and the catch block's probe
                // also fails, the cache holds white instead of the sentinel.
                tintColor = Color.WHITE;
                TextView textView = new TextView(context);
                // The style is looked up by name in the platform's resources at runtime, and the
                // TextView's default color is read from it.
                textView.setTextAppearance(context, Resources.getSystem().getIdentifier("TextAppearance.StatusBar.EventContent.Title", "style", "android"));
                ColorStateList colorStateList = textView.getTextColors();
                int color = colorStateList.getDefaultColor();
                tintColor = Integer.valueOf(color);
            }
            else if (platformType==1 && AppConfig.getSdkVersion() >= 21) {
                // Seeds a value that stays cached only if the style read below throws and the
                // catch probe fails too.
                tintColor = -16777216;
                TextView textView = new TextView(context);
                textView.setTextAppearance(context, Resources.getSystem().getIdentifier("TextAppearance.Material.Notification.Title", "style", "android"));
                ColorStateList colorStateList = textView.getTextColors();
                int color = colorStateList.getDefaultColor();
                tintColor = Integer.valueOf(color);
            }else if(platformType==2){
                tintColor = Color.WHITE;
                TextView textView = new TextView(context);
                textView.setTextAppearance(context, Resources.getSystem().getIdentifier("TextAppearance.StatusBar.EventContent.Title", "style", "android"));
                ColorStateList colorStateList = textView.getTextColors();
                int color = colorStateList.getDefaultColor();
                tintColor = Integer.valueOf(color);

            }else if(platformType==3){
                tintColor = Color.WHITE;

            }
} catch (Throwable e) {
            // Last resort: reads the default color of a different system text appearance; if this
            // also throws, tintColor keeps whatever the failed branch left in it.
            try {
                TextView textView = new TextView(context);
                textView.setTextAppearance(context, Resources.getSystem().getIdentifier("TextAppearance.StatusBar.EventContent.Info", "style", "android"));
                ColorStateList colorStateList = textView.getTextColors();
                int color = colorStateList.getDefaultColor();
                tintColor = Integer.valueOf(color);
            } catch (Throwable ignored) {
            }
        }
        return tintColor;
    }

    /**
     * Treats the TextView with the largest text size as the title and returns its current color;
     * returns -100 for a null view or a tree without TextViews.
     */
    private static int findLargestTextColor(View view) {
        int color = -100;
        if (view != null) {
            List<TextView> textViewList = collectTextViews(view);
            int index = indexOfLargestText(textViewList);
            if (index != Integer.MIN_VALUE) {
                color = textViewList.get(index).getCurrentTextColor();
            }
        }
        return color;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty list. Because the comparison is strict, ties keep the
     * earliest view: for sizes 14, 18, 18 the result is index 1.
     */
    private static int indexOfLargestText(List<TextView> textViewList) {
        int index = Integer.MIN_VALUE;
        // Starts below any real text size, so the first TextView always becomes the initial
        // candidate.
        float size = -2.1474836E09F;
        int i = 0;
        for (TextView view : textViewList) {
            if (size < view.getTextSize()) {
                size = view.getTextSize();
                index = i;
            }
            ++i;
        }
        return index;
    }

    /**
     * Builds a broadcast to AudioNotificationReceiver carrying the action as an extra.
     * PendingIntents whose intents differ only in extras count as equal, so each button needs its
     * own requestCode; with a shared code, FLAG_UPDATE_CURRENT would overwrite the earlier
     * buttons' extras.
     */
    private static PendingIntent createActionIntent(int requestCode, String action) {
        Context context = ContextHolder.getAppContext();
        Intent intent = new Intent();
        intent.setAction("@audioPlayer_ACTION");
        intent.putExtra("@audioPlayer_ACTION_KEY", action);
        intent.setClass(context, AudioNotificationReceiver.class);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Depth-first, pre-order walk: each parent is visited before its children, and recursion depth
     * equals the depth of the view tree.
     */
    private static void forEachView(View view, ViewVisitor visitor) {
        if (view != null && visitor != null) {
            visitor.visit(view);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    forEachView(viewGroup.getChildAt(i), visitor);
                }
            }
        }
    }

    /**
     * Shares the tintColor cache with resolveTextColor. Models containing the first listed token
     * get black or white by model and SDK: black below 18 or from 25, white from 18 to 24. Other
     * vendor ROMs on SDK 24 and up read the Material notification title style. On SDK 21 to 23,
     * the listed ROM types and models keep -100, except the one model on SDK 23+. All other
     * devices read the Material style. Exceptions are swallowed, leaving whatever value was set.
     */
    private static int resolveColorByDevice(Context context) {
        if (tintColor != -100) {
            return tintColor;
        }
        try {
            // Trimmed and lowercased so the contains checks below ignore case and surrounding
            // spaces.
            String model = Build.MODEL.trim().toLowerCase();
            if (model.contains("vivo")) {
                if (model.contains("vivo x5l")){
                    tintColor = Color.BLACK;
                } else {
                    if (AppConfig.getSdkVersion() < 18){
                        tintColor = Color.BLACK;
                    }else {
                        if (AppConfig.getSdkVersion() >= 25){
                            tintColor = Color.BLACK;

                        }else {
                            tintColor = Color.WHITE;

                        }
                    }
                }
            } else {
                if (AppConfig.isVendorRom() && AppConfig.getSdkVersion() >= 24) {
                    TextView textView = new TextView(context);
                    textView.setTextAppearance(context, Resources.getSystem().getIdentifier("TextAppearance.Material.Notification.Title", "style", "android"));
                    ColorStateList colorStateList = textView.getTextColors();
                    int color = colorStateList.getDefaultColor();
                    tintColor = Integer.valueOf(color);
                } else if (AppConfig.getSdkVersion() >= 21) {
                    if (AppConfig.isVendorRom() || AppConfig.isThemedRom() || model.contains("oppo") ||
                            Build.MANUFACTURER.toLowerCase().contains("letv") ||
                            model.contains("sm-c5000") ) {
                        // Inside this group only the one listed model on SDK 23 and up gets a
                        // color; every other match leaves the sentinel, and resolveTextColor moves
                        // on to the measured title color.
                        if(model.contains("sm-c5000")&&AppConfig.getSdkVersion()>=23){
                            tintColor = Color.WHITE;
                            TextView textView = new TextView(context);
                            textView.setTextAppearance(context, Resources.getSystem().getIdentifier("TextAppearance.StatusBar.EventContent.Title", "style", "android"));
                            ColorStateList colorStateList = textView.getTextColors();
                            int color = colorStateList.getDefaultColor();
                            tintColor = Integer.valueOf(color);

                        }

                    } else {
                        TextView textView = new TextView(context);
                        textView.setTextAppearance(context, Resources.getSystem().getIdentifier("TextAppearance.Material.Notification.Title", "style", "android"));
                        ColorStateList colorStateList = textView.getTextColors();
                        int color = colorStateList.getDefaultColor();
                        tintColor = Integer.valueOf(color);
                    }
                }

            }
        } catch (Exception e) {
        }

        return tintColor;
    }

    /**
     * Collects TextViews in pre-order, the root included if it is one; that order decides which
     * view indexOfLargestText keeps on a tie.
     */
    private static List<TextView> collectTextViews(View view) {
        final List<TextView> views = new ArrayList<>();
        forEachView(view, new ViewVisitor() {
            @Override
            public void visit(View view) {
                if (view instanceof TextView) {
                    views.add((TextView) view);
                }
            }
        });
        return views;
    }

    /**
     * Builds a platform notification with a known marker title and applies its content view under
     * a throwaway FrameLayout parent, then reads the title's color. With no android.R.id.title, it
     * scans for a TextView whose text equals the marker and writes defaultTitleColor directly,
     * which stays -100 if none matches. Any exception, including a null content view, falls
     * through to measureFallbackTitleColor.
     */
    private static int measureNotificationTitleColor(Context context) {
        Notification notification = new Notification.Builder(context).setContentTitle("notification_title").getNotification();
        try {

            ViewGroup contentView = (ViewGroup) notification.contentView.apply(context, new FrameLayout(context));
            TextView titleView = contentView.findViewById(android.R.id.title);
            if (titleView == null) {
                forEachView(contentView, new ViewVisitor() {
                    @Override
                    public void visit(View view) {
                        if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            if ("notification_title".equals(textView.getText().toString())) {
                                defaultTitleColor = textView.getCurrentTextColor();
                            }

                        }
                    }
                });
                return defaultTitleColor;
            } else {
                return titleView.getCurrentTextColor();
            }
        } catch (Exception e) {
            return measureFallbackTitleColor(context);
        }
    }

    /**
     * Inflates the bare notification's layout id directly, with no marker text, so it can only
     * pick the title by id or by largest text size; any failure returns -100.
     */
    private static int measureFallbackTitleColor(Context context){
        int color = -100;
        try {
            Notification notification = new Notification.Builder(context).getNotification();
            int layoutId = notification.contentView.getLayoutId();
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            TextView titleView = contentView.findViewById(android.R.id.title);
            color = titleView == null ? findLargestTextColor(contentView) : titleView.getCurrentTextColor();
        }catch (Exception ignored){
        }
        return color;
    }


    /**
     * Must run before any other instance method, since they use the notificationManager,
     * remoteViews and notification fields set here.
     */
    public void showNotification() {
        Context context = ContextHolder.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        remoteViews = new RemoteViews(context.getPackageName(), AppResources.LayoutRes.audioNotification);
        remoteViews.setImageViewResource(AppResources.IdRes.playIcon, AppResources.DrawableRes2.playIcon);
        remoteViews.setImageViewResource(AppResources.IdRes.pauseIcon, AppResources.DrawableRes2.pauseIcon);
        remoteViews.setImageViewResource(AppResources.IdRes.nextButton, AppResources.DrawableRes2.nextIcon);
        remoteViews.setImageViewResource(AppResources.IdRes.closeButton, AppResources.DrawableRes2.closeIcon);
        remoteViews.setImageViewResource(AppResources.IdRes.cover, AppResources.DrawableRes2.defaultCover);

        // Shows pause and hides play, matching the initial playing=true; if these disagreed,
        // setPlaying(true) would be skipped and the wrong button would stay on screen.
        remoteViews.setViewVisibility(AppResources.IdRes.playButton,View.GONE);
        remoteViews.setViewVisibility(AppResources.IdRes.playIcon,View.GONE);
        remoteViews.setViewVisibility(AppResources.IdRes.pauseButton,View.VISIBLE);
        remoteViews.setViewVisibility(AppResources.IdRes.pauseIcon,View.VISIBLE);

        // Request codes 1 to 4 keep the four button intents distinct, as createActionIntent
        // requires.
        remoteViews.setOnClickPendingIntent(AppResources.IdRes.playButton, createActionIntent(1, "@audioPlayer_ACTION_PLAY"));
        remoteViews.setOnClickPendingIntent(AppResources.IdRes.pauseButton, createActionIntent(2, "@audioPlayer_ACTION_PAUSE"));
        remoteViews.setOnClickPendingIntent(AppResources.IdRes.nextButton, createActionIntent(3, "@audioPlayer_ACTION_NEXT"));
        remoteViews.setOnClickPendingIntent(AppResources.IdRes.closeButton, createActionIntent(4, "@audioPlayer_ACTION_CLOSE"));

        // Tapping the content area opens the main activity by explicit class name, with a url
        // extra telling it which window to open.
        Intent openImplicitIntent = new Intent();
        openImplicitIntent.setClassName(context,"com.tencent.mtt.MainActivity");
        openImplicitIntent.setPackage(context.getPackageName());
        openImplicitIntent.setAction(Intent.ACTION_VIEW);
        openImplicitIntent.putExtra("url", "qb://audioplayer/open_window");
        remoteViews
                .setOnClickPendingIntent(
                        AppResources.IdRes.content,
                        PendingIntent.getActivity(context, 0,
                                openImplicitIntent, PendingIntent.FLAG_IMMUTABLE));


        // Type 0 runs the device rules first; the result tints all four icons and the title so
        // they match the system notification text.
        int textColor = resolveTextColor(context, 0);
        // RemoteViews can only call view methods by name, so the icon tint is applied as a named
        // ImageView setColorFilter call with an int argument.
        remoteViews.setInt(AppResources.IdRes.playIcon, "setColorFilter", textColor);
        remoteViews.setInt(AppResources.IdRes.pauseIcon, "setColorFilter", textColor);
        remoteViews.setInt(AppResources.IdRes.nextButton, "setColorFilter", textColor);
        remoteViews.setInt(AppResources.IdRes.closeButton, "setColorFilter", textColor);
        remoteViews.setTextColor(AppResources.IdRes.title, textColor);

        // The returned Notification is kept and reposted by every later update, so changes to
        // remoteViews only reach the screen through those notify calls.
        notification = QBContext.getInstance().getService(INotify.class).createNotification(null,
                SettingResIds.settingIcon03,
                null,
                null,
                null,
                null,
                null,
                false,
                false,
                null,
                null,
                null,
                remoteViews
        );
    }

    /**
     * Does nothing before showNotification. A null bitmap shows the default cover and reposts
     * once, and repeated nulls are skipped while it is already shown. A real bitmap always reposts
     * and clears iconLoaded, so a later null restores the default.
     */
    public void updateIcon(Bitmap bitmap) {
        if (remoteViews != null) {
            if (bitmap == null) {
                if (iconLoaded) {
                    return;
                }
                iconLoaded = true;
                remoteViews.setImageViewBitmap(AppResources.IdRes.cover, ResourceUtils.getBitmap(AppResources.DrawableRes2.defaultCover));
            } else {
                iconLoaded = false;
                remoteViews.setImageViewBitmap(AppResources.IdRes.cover, bitmap);
            }
            try {
                notificationManager.notify(NOTIFICATION_ID, notification);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Unlike updateIcon, this dereferences remoteViews without a check and always reposts, even
     * for repeated null bitmaps. name goes to the title view and title to the subtitle view.
     * isPlaying is unboxed when compared, so it must not be null.
     */
    public void update(Bitmap bitmap, String name, String title, Boolean isPlaying) {
        if (bitmap != null) {
            iconLoaded = false;
            remoteViews.setImageViewBitmap(AppResources.IdRes.cover, bitmap);
        } else {
            iconLoaded = true;
            remoteViews.setImageViewBitmap(AppResources.IdRes.cover, ResourceUtils.getBitmap(AppResources.DrawableRes2.defaultCover));
        }

        // TextUtils.equals counts two nulls as equal, so the text is only rewritten when it
        // actually changes.
        if (!TextUtils.equals(this.title, name)) {
            this.title=name;
            remoteViews.setTextViewText(AppResources.IdRes.title, name);
        }
        if (!TextUtils.equals(this.subtitle,title)) {
            this.subtitle=title;
            remoteViews.setTextViewText(AppResources.IdRes.subtitle, title);
        }
        if (this.playing != isPlaying) {
            this.playing = isPlaying;
            if (this.playing) {
                remoteViews.setViewVisibility(AppResources.IdRes.pauseButton, View.VISIBLE);
                remoteViews.setViewVisibility(AppResources.IdRes.pauseIcon,View.VISIBLE);
                remoteViews.setViewVisibility(AppResources.IdRes.playButton,View.GONE);
                remoteViews.setViewVisibility(AppResources.IdRes.playIcon,View.GONE);
            } else {
                remoteViews.setViewVisibility(AppResources.IdRes.pauseButton,View.GONE);
                remoteViews.setViewVisibility(AppResources.IdRes.pauseIcon,View.GONE);
                remoteViews.setViewVisibility(AppResources.IdRes.playButton,View.VISIBLE);
                remoteViews.setViewVisibility(AppResources.IdRes.playIcon,View.VISIBLE);

            }
        }
        // Notify failures are swallowed, so a failed repost leaves the state fields updated while
        // the screen shows the old content.
        try {
            notificationManager.notify(NOTIFICATION_ID, notification);

        } catch (Exception ignored) {
        }

    }

    /**
     * The same play and pause toggle as update, but it does nothing before showNotification and
     * reposts only when the state really changes.
     */
    public void setPlaying(Boolean isPlaying) {
        if (remoteViews != null) {
            if (this.playing != isPlaying) {
                this.playing = isPlaying;
                if (this.playing) {
                    remoteViews.setViewVisibility(AppResources.IdRes.pauseButton, View.VISIBLE);
                    remoteViews.setViewVisibility(AppResources.IdRes.pauseIcon,View.VISIBLE);
                    remoteViews.setViewVisibility(AppResources.IdRes.playButton,View.GONE);
                    remoteViews.setViewVisibility(AppResources.IdRes.playIcon,View.GONE);

                } else {
                    remoteViews.setViewVisibility(AppResources.IdRes.pauseButton,View.GONE);
                    remoteViews.setViewVisibility(AppResources.IdRes.pauseIcon,View.GONE);
                    remoteViews.setViewVisibility(AppResources.IdRes.playButton,View.VISIBLE);
                    remoteViews.setViewVisibility(AppResources.IdRes.playIcon,View.VISIBLE);

                }
                try {
                    notificationManager.notify(NOTIFICATION_ID, notification);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Adds flag bits to the kept Notification and reposts it; nothing in this class clears these
     * flags, so they stay set for later updates.
     */
    public void makeOngoing(){
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= 32;
        StatReporter.report("XTFM54");
        try {
            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception ignored) {
        }
    }
    
    /**
     * Removes the entry by its fixed id; before showNotification the manager is null, and the
     * resulting exception is swallowed.
     */
    public void cancel() {
        try {
            notificationManager.cancel(NOTIFICATION_ID);
        } catch (Exception ignored) {
        }
    }
    

    /**
     * Callback for forEachView, called once for each view in the tree.
     */
    private interface ViewVisitor {
        void visit(View view);
    }

}
