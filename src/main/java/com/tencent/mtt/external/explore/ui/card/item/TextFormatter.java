package com.tencent.mtt.external.explore.ui.card.item;

import android.view.Gravity;

import com.tencent.mtt.external.explorerone.common.ExplorerUtils;

/** Text rules of the feed rows: cleaning of server text and its alignment keywords. */
public class TextFormatter {
    /** Server text with Windows/Mac line ends made plain newlines and outer blanks removed. */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "\n").replace('\r', '\n').trim();
    }

    /** "left", "center" or "right" (any case) as a Gravity; anything else gives fallback. */
    public static int parseAlign(String align, int fallback) {
        if (align == null) {
            return fallback;
        }
        switch (align.trim().toLowerCase()) {
            case "left":
                return Gravity.LEFT | Gravity.CENTER_VERTICAL;
            case "center":
                return Gravity.CENTER;
            case "right":
                return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            default:
                return fallback;
        }
    }

    /** Opens a row's link in the browser; an empty link opens nothing. */
    public static void openUrl(String url) {
        ExplorerUtils.openUrl(url);
    }
}
