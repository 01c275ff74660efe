package com.tencent.mtt.browser.security;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.browser.security.facade.SecurityConstants.InstallState;
import com.tencent.mtt.external.market.facade.MarketConstants;

/** The security app: whether it is installed, and starting it. */
public final class SecurityUtils {
    /** Extra of the start intent: what the browser asks the security app to do. */
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_LEVEL = "level";

    private static InstallState installState;

    private SecurityUtils() {
    }

    /** The last state refreshInstallState found, looked up on first use. */
    public static synchronized InstallState getInstallState() {
        if (installState == null) {
            refreshInstallState();
        }
        return installState;
    }

    /**
     * Looks the security app up: absent is UNINSTALL; present is INSTALL_UNKNOWN, as the app does not
     * tell other apps whether its protection is on.
     */
    public static synchronized void refreshInstallState() {
        try {
            ContextHolder.getAppContext().getPackageManager().getPackageInfo(MarketConstants.SECURITY_APP_ID, 0);
            installState = InstallState.INSTALL_UNKNOWN;
        } catch (PackageManager.NameNotFoundException e) {
            installState = InstallState.UNINSTALL;
        }
    }

    /** Starts the security app with the action; false when it is not installed. */
    public static boolean startSecurityApp(Context context, int action) {
        Intent intent = launchIntent(context);
        if (intent == null) {
            return false;
        }
        intent.putExtra(EXTRA_ACTION, action);
        context.startActivity(intent);
        return true;
    }

    /** Extra of the start intent: whether the app should turn its protection on. */
    public static final String EXTRA_PROTECTION = "protection";
    /** Extra of the start intent: which part of the browser sent the user. */
    public static final String EXTRA_SOURCE = "source";

    /** The tip's link: opens the security app on the URL; without the app, asks the store for it. */
    public static void handleAction(int source, String url) {
        Context context = ContextHolder.getAppContext();
        Intent intent = launchIntent(context);
        if (intent == null) {
            EventEmiter.getDefault().emit(new EventMessage(
                    "browser.business.market.start_task_by_user_action", MarketConstants.SECURITY_APP_ID));
            return;
        }
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /** Starts the security app asking it to turn its protection on or off. */
    public static boolean setProtectionEnabled(Context context, boolean enabled) {
        Intent intent = launchIntent(context);
        if (intent == null) {
            return false;
        }
        intent.putExtra(EXTRA_PROTECTION, enabled);
        context.startActivity(intent);
        return true;
    }

    /** Starts the security app on the detail of the URL's danger level. */
    public static void showSecurityDetail(int level, String url) {
        Context context = ContextHolder.getAppContext();
        Intent intent = launchIntent(context);
        if (intent != null) {
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_LEVEL, level);
            context.startActivity(intent);
        }
    }

    private static Intent launchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(MarketConstants.SECURITY_APP_ID);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
