package com.tencent.mtt.external.explorerone.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;

/**
 * Locates the device through android.location (GPS and network providers) and hands each fix to the
 * camera map's manager. Without permission or an enabled provider nothing is located.
 */
public class LocationManager2 implements LocationListener {
    private static LocationManager2 instance;

    public static synchronized LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public boolean startLocation() {
        LocationManager manager = (LocationManager) ContextHolder.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        boolean started = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                started = true;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider
            }
        }
        return started;
    }

    /** Ends the updates asked for by startLocation. */
    public void stop() {
        LocationManager manager = (LocationManager) ContextHolder.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        CameraManager.getInstance().onLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
