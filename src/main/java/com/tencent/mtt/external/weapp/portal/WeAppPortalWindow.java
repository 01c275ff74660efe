/*
 * Builds the portal screen inside a function-window host: a toolbar title, and a container holding
 * a centered loading view over an initially invisible recycler of app sections. It registers with
 * the skin manager and the app data manager, starts loading, and then reacts to data callbacks.
 * All-apps results swap the loading view for the list, recent results are stored, and both hand
 * the adapter the latest pair of lists. onDestroy unregisters from both singletons.
 */
package com.tencent.mtt.external.weapp.portal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowConfig;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.browser.db.pub.WeAppBean;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.browser.setting.manager.SkinManager;
import com.tencent.mtt.browser.setting.skin.SkinChangeEvent;
import com.tencent.mtt.browser.setting.skin.SkinChangeListener;
import com.tencent.mtt.external.weapp.WeAppLauncher;
import com.tencent.mtt.external.weapp.portal.data.WeAppDataManager;
import com.tencent.mtt.external.weapp.ui.LoadingView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.quadevo.facechanger.AppResources;

import java.util.HashMap;
import java.util.List;

public class WeAppPortalWindow
        implements FunctionWindow, SkinChangeListener, WeAppDataManager.DataListener {

    private Context context;
    private FunctionWindowHost windowHost;
    private Bundle args;
    private QBFrameLayout container;
    private LoadingView placeholder;
    private WeAppSectionView content;
    private WeAppPortalAdapter adapter;
    private List<WeAppBean> allApps;
    private List<WeAppBean> recentApps;

    public WeAppPortalWindow(Context context, FunctionWindowHost page) {
        this.context = context;
        this.windowHost = page;
        // Kept as returned; the entry lookup below treats null args as an empty entry.
        this.args = this.windowHost.getArguments();

        // toolbar
        FunctionWindowConfig.Params params = new FunctionWindowConfig.Params();
        params.rightButtonVisible = false;
        params.title = ResourceUtils.getString(AppResources.StringRes.weAppPortalTitle);
        this.windowHost.setToolbarParams(params);

        // content
        container = new QBFrameLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.windowHost.setContentView(container);

        // placeholder
        if (SettingConfig.getInstance().isNightMode() || !SettingConfig.getInstance().lightSkin) {
            placeholder = new LoadingView(context, 1);
        } else {
            placeholder = new LoadingView(context, 0);
        }
        FrameLayout.LayoutParams placeholderParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        placeholderParams.gravity = Gravity.CENTER;
        container.addView(placeholder, placeholderParams);

        // main content
        content = new WeAppSectionView(context);
        // Stays invisible behind the loading view until onAllAppsLoaded receives a non-empty list.
        content.setVisibility(View.INVISIBLE);
        adapter = new WeAppPortalAdapter(content);
        content.bindAdapter(adapter);
        container.addView(content);

        // Listeners are added before load() so that any callback load produces, even one fired at
        // once, reaches this window.
        SkinManager.getInstance().addSkinChangeListener(this);
        WeAppDataManager.getInstance().addListener(this);

        WeAppDataManager.getInstance().load();

        WeAppLauncher.getInstance().preload(null);

        // The stat event always carries an entry key, empty when there are no arguments or no
        // entry.
        String entry = args != null ? args.getString("entry", "") : "";

        HashMap<String, String> map = new HashMap<>();
        map.put("entry", entry);
        StatManager.getInstance().statEvent("WEAPP_PORTAL", map);
    }

    @Override
    public void onSkinChanged(SkinChangeEvent event) {
        container.switchSkin();
    }

    @Override
    public boolean shouldTintSystemBarColor() {
        return true;
    }

    @Override
    public int getSystemBarColor() {
        return 0;
    }

    @Override
    public void startBusiness() {

    }

    @Override
    public void onStart(boolean fromResume) {

    }

    @Override
    public void onStop(boolean fromResume) {

    }

    @Override
    public void onReceiveInfo(Bundle bundle) {

    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public String getWindowId() {
        // Matches the url that WeAppFuncWndExt maps to this window.
        return "function/weappportal";
    }

    @Override
    public boolean onBackPressed(int fromEvent) {
        return false;
    }

    @Override
    public boolean enableMenu() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Both managers are singletons holding this window as a listener; without removal they
        // would keep it alive and call into it after destroy.
        WeAppDataManager.getInstance().removeListener(this);
        SkinManager.getInstance().removeSkinChangeListener(this);
    }

    @Override
    public void onRecentAppsLoaded(List<WeAppBean> recent) {
        // Stored so a later all-apps result can include it. If all apps have not arrived yet,
        // allApps is null and setApps returns unchanged, so the recent section appears once
        // onAllAppsLoaded runs.
        this.recentApps = recent;
        adapter.setApps(allApps, recentApps);
    }

    @Override
    public void onAllAppsLoaded(List<WeAppBean> apps, boolean fromCache) {
        // Null or empty results are ignored, keeping the loading view up and any earlier list in
        // place.
        if (apps == null || apps.isEmpty()) {
            return;
        }

        // Applies to every non-empty result, cached or not.
        container.removeView(placeholder);
        content.setVisibility(View.VISIBLE);

        this.allApps = apps;
        adapter.setApps(allApps, recentApps);
    }

    /** The placeholder says so while it shows (nothing stored); a shown list stays. */
    @Override
    public void onAppsLoadFailed() {
        placeholder.setMessage(ResourceUtils.getString(AppResources.StringRes.loadFailedTip));
    }
}
