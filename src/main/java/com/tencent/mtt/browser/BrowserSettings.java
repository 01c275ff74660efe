package com.tencent.mtt.browser;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.settings.SearchSettings;

import java.util.ArrayList;

/**
 * Browser-wide state: the open windows and the theme. The web core is the platform's
 * android.webkit, which is ready from the start.
 */
public class BrowserSettings {
    private static final BrowserSettings INSTANCE = new BrowserSettings();

    private final ArrayList<BrowserPage2> pages = new ArrayList<>();
    private int theme;

    public interface WebCoreListener {
        void onWebCorePrepared();
    }

    public static BrowserSettings getInstance() {
        return INSTANCE;
    }

    public boolean isWebCorePrepared() {
        return true;
    }

    public void addWebCoreListener(WebCoreListener listener) {
        listener.onWebCorePrepared();
    }

    public void registerPage(BrowserPage2 page) {
        if (!pages.contains(page)) {
            pages.add(page);
        }
    }

    public void unregisterPage(BrowserPage2 page) {
        pages.remove(page);
    }

    public void applyTheme(int theme) {
        this.theme = theme;
        for (BrowserPage2 page : pages) {
            page.getContext().setTheme(theme);
        }
    }

    /** The explore switch, read on every call from the store ExploreZService reads (enabled by default). */
    public boolean isExploreEnabled() {
        return SearchSettings.getInstance().getBoolean("key_preference_explorez_state", true);
    }

    /** Whether the camera page shows its extra tools (center and right buttons, tips); on by default. */
    public boolean isCameraToolsEnabled() {
        return SearchSettings.getInstance().getBoolean("key_preference_camera_tools_state", true);
    }

    /**
     * The package the system opens web links with by default, or null when none is set (the user
     * is asked to choose).
     */
    public String getDefaultBrowserPackage() {
        PackageManager pm = ContextHolder.getAppContext().getPackageManager();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = pm.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /** Whether the chooser is opened with the alternate link; the first one is used here. */
    public boolean useAlternateUrl() {
        return false;
    }
}
