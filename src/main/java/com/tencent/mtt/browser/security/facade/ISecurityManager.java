package com.tencent.mtt.browser.security.facade;

import android.app.Activity;
import android.content.Context;

import com.tencent.common.manifest.annotation.Service;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.browser.bra.addressbar.SecurityIconListener;
import com.tencent.mtt.browser.window.BrowserPage2;

import java.util.ArrayList;
import java.util.Map;

/** The browser's URL security service: URL checks and their results, the warning, the security app. */
@Service
public interface ISecurityManager {
    /** Told the result of a query for one URL: its type-1 info, or null when none is known. */
    interface QueryCallback {
        void onQueryResult(String url, SecurityInfo info);
    }

    boolean isUnsafeUrl(String url);

    SecurityInfo getSecurityInfo(String url, int type);

    void checkUrl(int type, String url, String title, String extra, int source, SecurityCheckListener listener, boolean forceCheck);

    void addCheckListener(SecurityCheckListener listener);

    void removeCheckListener(SecurityCheckListener listener);

    void addResultListener(SecurityResultListener listener);

    void removeResultListener(SecurityResultListener listener);

    void requestCheck(String url, SecurityCheckListener listener);

    void updateUrlLists(Map<Integer, ArrayList<String>> map);

    void updateUrlList(ArrayList<String> arrayList);

    void updateSecurityInfo(SecurityInfo info);

    void queryUrl(String url, String extra, QueryCallback callback);

    AppPreferences getSettings();

    void resetState();

    void addStateListener(SecurityStateListener listener);

    void removeStateListener(SecurityStateListener listener);

    void setIconListener(SecurityIconListener listener);

    void startSecurityApp(Context context, int action);

    /** Opens the security app on its virus scan. */
    default void openSecurityScan() {
        startSecurityApp(ContextHolder.getAppContext(), SecurityConstants.ACTION_SCAN);
    }

    void showWarningDialog(Activity activity, BrowserPage2 page, String url, boolean forced);

    boolean shouldWarn(String host);

    void refreshInstallState();

    SecurityConstants.InstallState getInstallState();
}
