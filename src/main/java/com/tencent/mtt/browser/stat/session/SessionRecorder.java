package com.tencent.mtt.browser.stat.session;

import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.settings.AppPreferences;

import org.json.JSONArray;

/** Keeps the browsing session (the addresses of the open windows) in the settings store as it is left. */
public class SessionRecorder {
    public static final String KEY_LAST_SESSION = "last_session";
    private static final SessionRecorder INSTANCE = new SessionRecorder();

    public static SessionRecorder getInstance() {
        return INSTANCE;
    }

    /** Stores the address each open window shows, as a JSON array. */
    public void saveSession() {
        JSONArray urls = new JSONArray();
        for (BrowserPage2 window : BrowserWindowManager.getInstance().getPages()) {
            BrowserPage page = window.getCurrentWebView();
            if (page != null && page.getUrl() != null) {
                urls.put(page.getUrl());
            }
        }
        AppPreferences.getInstance().setString(KEY_LAST_SESSION, urls.toString());
    }
}
