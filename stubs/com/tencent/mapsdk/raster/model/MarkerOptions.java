// Stand-in for the map maker's raster (2D) Android map SDK 1.x: what a new marker is (position and its view).
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class MarkerOptions {
    LatLng position;
    View markerView;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions markerView(View view) {
        this.markerView = view;
        return this;
    }
}
