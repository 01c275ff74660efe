/*
 * Keeps one shared instance. Its refresh sends an update broadcast to each of this app's widget
 * providers that has widgets placed, so those providers redraw them.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

import com.tencent.mtt.ContextHolder;

/** The app's home-screen widgets. */
public class WidgetManager
{
    private static final WidgetManager INSTANCE = new WidgetManager();

    public static WidgetManager getInstance()
    {
        return INSTANCE;
    }

    /** Asks every widget provider of this app that has widgets placed to update them; does nothing without any. */
    public void refresh()
    {
        Context context = ContextHolder.getAppContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null)
            return;
        for (AppWidgetProviderInfo info : manager.getInstalledProviders())
        {
            // The installed list includes other apps' providers; only providers in this app's
            // package are updated.
            if (!context.getPackageName().equals(info.provider.getPackageName()))
                continue;
            int[] ids = manager.getAppWidgetIds(info.provider);
            // Providers with no placed widgets are skipped, so no broadcast goes out without ids.
            if (ids == null || ids.length == 0)
                continue;
            // The explicit component sends the broadcast to that provider alone, with all of its
            // ids.
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(update);
        }
    }
}
