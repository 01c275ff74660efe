/*
 * Exposes the browser's URL security service as one process-wide object that forwards most calls
 * to a helper: MttSecurityManager for URL checks, security info, listeners and URL lists;
 * SecurityStateHolder for stored state, preferences and state or icon listeners; and SecurityUtils
 * for the security app's install state. Its only state of its own is the warning dialog it last
 * showed, and a previous dialog is always dismissed before a new one is built. shouldWarn and
 * SecurityWarningDialog share SecurityStateHolder.allowedHost: the dialog's continue button writes
 * the host there, and shouldWarn returns false while the checked host matches it.
 */
package com.tencent.mtt.browser.security;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.browser.bra.addressbar.SecurityIconListener;
import com.tencent.mtt.browser.security.facade.ISecurityManager;
import com.tencent.mtt.browser.security.facade.SecurityCheckListener;
import com.tencent.mtt.browser.security.facade.SecurityConstants;
import com.tencent.mtt.browser.security.facade.SecurityInfo;
import com.tencent.mtt.browser.security.facade.SecurityResultListener;
import com.tencent.mtt.browser.security.facade.SecurityStateListener;
import com.tencent.mtt.browser.window.BrowserPage2;

import java.util.ArrayList;
import java.util.Map;

@ServiceImpl(service = ISecurityManager.class, createMethod = CreateMethod.GET)
public class SecurityManager implements ISecurityManager {
    /**
     * Created by the first getInstance call and never reset in this class, so every later call
     * returns the same object.
     */
    private static SecurityManager instance = null;
    /**
     * The dialog last created by showWarningDialog; it is kept so the next call can dismiss it
     * before showing another.
     */
    private SecurityWarningDialog securityDialog;

    private SecurityManager() {
    }

    public static SecurityManager getInstance() {
        if (instance == null) {
            instance = new SecurityManager();
        }
        return instance;
    }

    @Override
    public boolean isUnsafeUrl(String url) {
        return SecurityStateHolder.getInstance().isUnsafeUrl(url);
    }

    @Override
    public SecurityInfo getSecurityInfo(String url, int type) {
        // Types 1, 2 and 3 each pick the matching MttSecurityManager lookup, and any other type
        // returns null without a lookup; for example, type 2 calls getSecurityInfoOfType2(url),
        // and type 0 or 4 gives null.
        return type == 3 ? MttSecurityManager.getInstance().getSecurityInfoOfType3(url) : type == 2 ? MttSecurityManager.getInstance().getSecurityInfoOfType2(url) : type == 1 ? MttSecurityManager.getInstance().getSecurityInfoOfType1(url) : null;
    }

    @Override
    public void checkUrl(int type, String url, String title, String extra, int source, SecurityCheckListener listener, boolean forceCheck) {
        MttSecurityManager.getInstance().checkUrl(type, url, title, extra, source, listener, forceCheck);
    }

    @Override
    public void addCheckListener(SecurityCheckListener listener) {
        MttSecurityManager.getInstance().addCheckListener(listener);
    }

    @Override
    public void removeCheckListener(SecurityCheckListener listener) {
        MttSecurityManager.getInstance().removeCheckListener(listener);
    }

    @Override
    public void addResultListener(SecurityResultListener listener) {
        MttSecurityManager.getInstance().addResultListener(listener);
    }

    @Override
    public void removeResultListener(SecurityResultListener listener) {
        MttSecurityManager.getInstance().removeResultListener(listener);
    }

    @Override
    public void requestCheck(String url, SecurityCheckListener listener) {
        MttSecurityManager.getInstance().requestCheck(url, listener);
    }

    @Override
    public void updateUrlLists(Map<Integer, ArrayList<String>> map) {
        MttSecurityManager.getInstance().updateUrlLists(map);
    }

    @Override
    public void updateUrlList(ArrayList<String> arrayList) {
        // Unlike updateUrlLists, this bypasses MttSecurityManager's own update logic and writes
        // the single list straight into its URL store.
        MttSecurityManager.getInstance().getUrlStore().update(arrayList);
    }

    @Override
    public void updateSecurityInfo(SecurityInfo info) {
        MttSecurityManager.getInstance().updateSecurityInfo(info);
    }

    @Override
    public void queryUrl(String url, String extra, ISecurityManager.QueryCallback callback) {
        MttSecurityManager.getInstance().queryUrl(url, extra, callback);
    }

    @Override
    public AppPreferences getSettings() {
        // SecurityStateHolder is itself an AppPreferences, so the same object serves as the
        // security settings store.
        return SecurityStateHolder.getInstance();
    }

    @Override
    public void resetState() {
        SecurityStateHolder.getInstance().reset();
    }

    @Override
    public void addStateListener(SecurityStateListener listener) {
        SecurityStateHolder.getInstance().addStateListener(listener);
    }

    @Override
    public void removeStateListener(SecurityStateListener listener) {
        SecurityStateHolder.getInstance().removeStateListener(listener);
    }

    @Override
    public void setIconListener(SecurityIconListener listener) {
        SecurityStateHolder.getInstance().setIconListener(listener);
    }

    @Override
    public void startSecurityApp(Context context, int action) {
        SecurityUtils.startSecurityApp(context, action);
    }

    @Override
    public void showWarningDialog(Activity activity, BrowserPage2 page, String url, boolean forced) {
        // Dismissing first keeps at most one warning on screen; with a null activity the old
        // dialog is still dismissed, but the field keeps pointing at it and nothing new is shown.
        if (this.securityDialog != null) {
            this.securityDialog.dismiss();
        }
        if (activity != null) {
            this.securityDialog = new SecurityWarningDialog(activity, page, url, forced);
            this.securityDialog.show();
        }
    }

    @Override
    public boolean shouldWarn(String host) {
        boolean result = false;
        SecurityStateHolder holder = SecurityStateHolder.getInstance();
        if (!holder.isInitialized()) {
            holder.setInitialized(true);
        }
        // The warning counter grows on every call, before the host test, so it counts checks
        // rather than warnings actually returned as true.
        holder.setInt(SecurityConstants.KEY_WARNING_COUNT, holder.getInt(SecurityConstants.KEY_WARNING_COUNT, 0) + 1);
        // a host the user chose to open anyway skips the warning once
        String allowedHost = holder.allowedHost;
        // Matching is case-insensitive and a match leaves allowedHost in place; for example, with
        // allowedHost "a.com", host "A.COM" returns false, while host "b.com" clears allowedHost
        // and returns true, so a later "a.com" check warns again.
        if (TextUtils.isEmpty(allowedHost) || !allowedHost.equalsIgnoreCase(host)) {
            holder.allowedHost = null;
            result = true;
        }
        return result;
    }

    @Override
    public void refreshInstallState() {
        SecurityUtils.refreshInstallState();
    }

    @Override
    public SecurityConstants.InstallState getInstallState() {
        return SecurityUtils.getInstallState();
    }
}
