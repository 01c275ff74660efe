package com.tencent.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.tencent.mtt.ContextHolder;

/** The device's current network, read from ConnectivityManager. */
public final class Apn {

    private Apn() {
    }

    private static NetworkCapabilities capabilities() {
        Context context = ContextHolder.getAppContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;
        try {
            return cm.getNetworkCapabilities(cm.getActiveNetwork());
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkCapabilities caps = capabilities();
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiMode() {
        NetworkCapabilities caps = capabilities();
        return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    public static boolean isMobileNetwork() {
        NetworkCapabilities caps = capabilities();
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }
}
