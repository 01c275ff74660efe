/*
 * Turns second or millisecond counts into zero-padded clock strings, adding an hours field only
 * when at least one full hour is present.
 */
package com.tencent.mtt.external.audio;

public class TimeFormatter {

    public static String formatSeconds(int seconds) {
        // Negative input falls back to a zero clock rather than printing negative fields.
        if (seconds < 0) return "00:00";
        int hour  = seconds / 3600;
        int min   = (seconds % 3600) / 60;
        int sec   = (seconds % 3600) % 60;
        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            // hour:min:sec
            builder.append(hour >= 10 ? hour : "0" + hour).append(":");
        }
        // For example 3725 gives hour 1, min 2, sec 5, so "01:02:05"; 125 gives hour 0 and prints
        // "02:05".
        builder.append(min >= 10 ? min : "0" + min).append(":")
               .append(sec >= 10 ? sec : "0" + sec);
        return builder.toString();
    }

    public static String formatMillis(long millis) {
        // Integer division drops the remainder, so 1999 ms shows as "00:01".
        return formatSeconds((int) (millis / 1000));
    }

    public static String formatMillisPlusOne(long millis) {
        // 时间补偿：78655ms -> 78s，补偿一秒变79s
        return formatSeconds((int) (millis / 1000) + 1);
    }
}
