// Stand-in for the map maker's raster (2D) Android map SDK 1.x: the map's view (centre and zoom level).
package com.tencent.mapsdk.raster.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
