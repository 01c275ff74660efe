package com.tencent.mtt.external.beacon;

/** Whether usage reports may be sent; off until the user has agreed to the terms at start. */
public class BeaconManager {
    private static BeaconManager instance;
    private volatile boolean enabled;

    private BeaconManager() {
    }

    public static synchronized BeaconManager getInstance() {
        if (instance == null) {
            instance = new BeaconManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
