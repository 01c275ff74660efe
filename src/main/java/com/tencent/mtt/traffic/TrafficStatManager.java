package com.tencent.mtt.traffic;

import android.net.TrafficStats;
import android.os.Process;

import com.tencent.mtt.settings.AppPreferences;

import java.util.Calendar;

/**
 * This app's network traffic in the current month, the data that a free-data plan saves. The
 * system counts per app since boot, so the count at the start of the month (or at a reboot) is
 * kept as a baseline in the settings store.
 */
public class TrafficStatManager {
    private static final String KEY_MONTH = "key_traffic_month";
    private static final String KEY_BASE = "key_traffic_month_base";
    private static final String KEY_CARRIED = "key_traffic_month_carried";
    private static final TrafficStatManager INSTANCE = new TrafficStatManager();

    public static TrafficStatManager getInstance() {
        return INSTANCE;
    }

    public synchronized long getSavedBytes() {
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        long tx = TrafficStats.getUidTxBytes(Process.myUid());
        long now = Math.max(rx, 0) + Math.max(tx, 0);
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
        AppPreferences prefs = AppPreferences.getInstance();
        long base = prefs.getLong(KEY_BASE, -1);
        long carried = prefs.getLong(KEY_CARRIED, 0);
        if (prefs.getInt(KEY_MONTH, -1) != month || base < 0) {
            prefs.setInt(KEY_MONTH, month);
            base = now;
            carried = 0;
        } else if (now < prefs.getLong(KEY_BASE + "_last", base)) {
            // Rebooted: the counter restarted from zero.
            carried += prefs.getLong(KEY_BASE + "_last", base) - base;
            base = 0;
        }
        prefs.setLong(KEY_BASE, base);
        prefs.setLong(KEY_CARRIED, carried);
        prefs.setLong(KEY_BASE + "_last", now);
        return carried + now - base;
    }
}
