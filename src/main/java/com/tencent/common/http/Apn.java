/*
 * Reports the kind of the current connection by asking ConnectivityManager on every call, through
 * the context that FaceChangerApplication.onCreate stores in ContextHolder, so nothing is cached.
 * active() gives the active network only while it is connected, and each check returns false when
 * there is none. mobileClass() sorts a mobile subtype into generation 2, 3 or 4 for the is2G, is3G
 * and is4G checks.
 */
package com.tencent.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.mtt.ContextHolder;

/**
 * The kind of the active network, from ConnectivityManager. The boolean argument of the mode
 * checks asks for a fresh look (every look is fresh here).
 */
public class Apn {

    private static NetworkInfo active() {
        ConnectivityManager cm = (ConnectivityManager) ContextHolder.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is still connecting or is going down counts as none, so callers get false
        // rather than a half-up network.
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkAvailable() {
        return active() != null;
    }

    public static boolean isWifiMode() {
        return isWifiMode(true);
    }

    public static boolean isWifiMode(boolean refresh) {
        NetworkInfo info = active();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = active();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** A Wi-Fi that costs nothing: one that the system does not mark as metered. */
    public static boolean isFreeWifi() {
        ConnectivityManager cm = (ConnectivityManager) ContextHolder.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only for a connected Wi-Fi that the system does not mark as metered; a metered
        // Wi-Fi returns false.
        return isWifiMode(true) && cm != null && !cm.isActiveNetworkMetered();
    }

    public static boolean is2GMode(boolean refresh) {
        return mobileClass() == 2;
    }

    public static boolean is3GMode(boolean refresh) {
        return mobileClass() == 3;
    }

    public static boolean is4GMode(boolean refresh) {
        return mobileClass() == 4;
    }

    /** 2, 3 or 4 for a mobile network of that generation, else 0. */
    private static int mobileClass() {
        NetworkInfo info = active();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // Any subtype not listed, such as UMTS, HSPA or NR, falls to the default and counts as 3.
        // UNKNOWN gives 0, so none of the three generation checks is true for it.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
            default:
                return 3;
        }
    }
}
