/*
 * Parses URLs by hand: getUrlParam splits the query between '?' and '#' into a map that
 * getUrlParamValue reads, and getAction and getPara both cut up the text after the first segment
 * past the scheme, which afterHost returns.
 */
package com.tencent.common.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * URL helpers.
 */
public class UrlUtils {

    public static String getHost(String url) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
    }

    /** The query parameters of a URL, names to raw values. */
    public static Map<String, String> getUrlParam(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (url == null) {
            return map;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return map;
        }
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        // Values stay percent-encoded; a later duplicate name overwrites an earlier one, and a
        // name without '=' maps to an empty string.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    public static String getUrlParamValue(String url, String name) {
        return getUrlParam(url).get(name);
    }

    /** The path after the scheme and first segment: "qb://setting/skin/a@b" gives "skin/a@b". */
    private static String afterHost(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf("://");
        String rest = start >= 0 ? url.substring(start + 3) : url;
        int slash = rest.indexOf('/');
        return slash >= 0 ? rest.substring(slash + 1) : null;
    }

    /** The action of a function URL: the segment after the first ("skin" in "qb://setting/skin/a@b"). */
    public static String getAction(String url) {
        String rest = afterHost(url);
        if (rest == null) {
            return null;
        }
        int end = 0;
        // The action ends at the next '/' or '?', or at the end of the text; the action is empty
        // when the rest starts with either.
        while (end < rest.length() && rest.charAt(end) != '/' && rest.charAt(end) != '?') {
            end++;
        }
        return rest.substring(0, end);
    }

    /** What follows the action ("a@b" in "qb://setting/skin/a@b" or "qb://setting/skin?a@b"). */
    public static String getPara(String url) {
        String rest = afterHost(url);
        String action = getAction(url);
        if (rest == null || action == null || rest.length() <= action.length() + 1) {
            return null;
        }
        return rest.substring(action.length() + 1);
    }
}
