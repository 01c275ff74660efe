// Stand-in for the map maker's raster (2D) Android map SDK 1.x: screen points of positions. Linear: at zoom z one
// pixel is 360 / (256 * 2^z) degrees in both directions, the map's centre at the view's centre. Spans are in 1e-6 degrees.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

import com.tencent.mapsdk.raster.model.LatLng;

public class Projection {
    private final MapView view;

    Projection(MapView view) {
        this.view = view;
    }

    double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, view.map.zoom));
    }

    public Point toScreenLocation(LatLng latLng) {
        double d = degreesPerPixel();
        LatLng c = view.map.center;
        return new Point((int) Math.round(view.getWidth() / 2.0 + (latLng.getLongitude() - c.getLongitude()) / d),
                (int) Math.round(view.getHeight() / 2.0 - (latLng.getLatitude() - c.getLatitude()) / d));
    }

    public LatLng fromScreenLocation(Point point) {
        double d = degreesPerPixel();
        LatLng c = view.map.center;
        return new LatLng(c.getLatitude() - (point.y - view.getHeight() / 2.0) * d,
                c.getLongitude() + (point.x - view.getWidth() / 2.0) * d);
    }

    public int getLatitudeSpan() {
        return (int) Math.round(view.getHeight() * degreesPerPixel() * 1e6);
    }

    public int getLongitudeSpan() {
        return (int) Math.round(view.getWidth() * degreesPerPixel() * 1e6);
    }
}
