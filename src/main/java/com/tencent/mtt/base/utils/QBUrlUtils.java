package com.tencent.mtt.base.utils;

/** URL rules of the browser host. */
public class QBUrlUtils {
    /** The host's blank page ("about:" URLs): its window is not listed among the windows. */
    public static boolean isInternalUrl(String url) {
        return url != null && url.startsWith("about:");
    }

    /** An http(s) URL: the host loads it in a web page. */
    public static boolean isWebUrl(String url) {
        String key = url == null ? "" : url.trim().toLowerCase();
        return key.startsWith("http://") || key.startsWith("https://");
    }
}
