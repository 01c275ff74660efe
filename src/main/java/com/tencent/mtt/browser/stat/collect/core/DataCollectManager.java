package com.tencent.mtt.browser.stat.collect.core;

/**
 * Sends the usage data collected so far. The app keeps no data of its own beyond StatManager's
 * counts, and no stat server is carried, so there is nothing to send.
 */
public class DataCollectManager {
    private static final DataCollectManager INSTANCE = new DataCollectManager();

    public static DataCollectManager getInstance() {
        return INSTANCE;
    }

    public void flush() {
    }
}
