package com.tencent.common.utils;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isStringEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True for a non-empty string of ASCII digits only. */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    public static int parseInt(String s, int defValue) {
        if (s == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** Width in pixels of the text drawn at the given text size. */
    public static int getStringWidth(String text, int textSize) {
        if (isEmpty(text)) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText(text));
    }

    /** The text cut to fit the width at the text size, with an ellipsis where the mode puts it. */
    public static String getWrapString(String text, int textSize, int width, TextUtils.TruncateAt where) {
        if (text == null) {
            return null;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return TextUtils.ellipsize(text, paint, width, where).toString();
    }

    /** A byte count with one decimal: "512B", "1.5K", "3.2M", "1.0G". */
    public static String getFileSizeString(long bytes) {
        return getSizeStringByPrecision(bytes, 1);
    }

    public static String getSizeStringByPrecision(long bytes, int precision) {
        String[] units = {"K", "M", "G", "T"};
        if (bytes < 1024) {
            return bytes + "B";
        }
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + Math.max(0, precision) + "f", value) + units[unit];
    }
}
