package com.tencent.mtt.external.explorerone.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;

/**
 * Locates the device through android.location (GPS and network providers) and hands each fix to the
 * camera map's manager. Without permission or an enabled provider nothing is located.
 */
public class LocationManager2 implements LocationListener {
    private static LocationManager2 instance;
    private volatile String cityName;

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
    public void onLocationChanged(final Location location) {
        CameraManager.getInstance().onLocation(location);
        BrowserExecutorSupplier.forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> found = new Geocoder(ContextHolder.getAppContext())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
                        cityName = found.get(0).getLocality();
                    }
                } catch (IOException | IllegalArgumentException e) {
                    // no geocoder service or no answer: the city stays unknown
                }
            }
        });
    }

    /** The city of the last fix, or null while none is known (then a location is asked for). */
    public String getCityName() {
        if (cityName == null) {
            startLocation();
        }
        return cityName;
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
