package com.tencent.mtt.external.explore.common;

import android.text.TextUtils;

import com.tencent.mtt.browser.window.UrlRequest;

/**
 * The explore feed's entry point. Its feed requests go to the maker's servers, which this app has no
 * part of; what it does here is hand a search text to the browser host, as typed into the address bar.
 */
public class ExploreManager {
    private static final ExploreManager INSTANCE = new ExploreManager();

    public static ExploreManager getInstance() {
        return INSTANCE;
    }

    /** Loads the text (trimmed) in the browser; an empty text does nothing. */
    public void search(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        new UrlRequest(text.trim()).load();
    }
}
