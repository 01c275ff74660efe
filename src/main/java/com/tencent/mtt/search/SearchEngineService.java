/*
 * Builds search result URLs from keywords and reads the keywords back out of such URLs, both
 * against the engine prefix kept in the shared settings store. Each call reads the prefix again,
 * so a changed setting applies at once, and a URL built under an older prefix gives no keyword.
 */
package com.tencent.mtt.search;

import android.net.Uri;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.search.facade.ISearchEngineService;
import com.tencent.mtt.settings.AppPreferences;

/**
 * The search engine whose address the setting {@link #KEY_SEARCH_URL} holds (the words are appended to it,
 * encoded), {@link #DEFAULT_SEARCH_URL} while it is unset.
 */
@ServiceImpl(service = ISearchEngineService.class, createMethod = CreateMethod.NEW)
public class SearchEngineService implements ISearchEngineService {
    public static final String KEY_SEARCH_URL = "search_engine_url";
    public static final String DEFAULT_SEARCH_URL = "https://www.bing.com/search?q=";

    private static String engine() {
        return AppPreferences.getInstance().getString(KEY_SEARCH_URL, DEFAULT_SEARCH_URL);
    }

    @Override
    public String getSearchUrl(String keyword) {
        // keyword must not be null. With the default prefix, " cats & dogs " becomes
        // ...?q=cats%20%26%20dogs.
        return engine() + Uri.encode(keyword.trim());
    }

    @Override
    public String getSearchKeyword(String url) {
        String engine = engine();
        if (url == null || !url.startsWith(engine)) {
            return "";
        }
        String words = url.substring(engine.length());
        // The words end at the first '&': after the prefix, "a+b&form=x" leaves "a+b", which
        // decodes to "a b". '+' is replaced before decoding, so an encoded %2B survives as '+'.
        int end = words.indexOf('&');
        return Uri.decode((end < 0 ? words : words.substring(0, end)).replace('+', ' '));
    }
}
