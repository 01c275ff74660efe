// Stand-in for the map maker's raster (2D) Android map SDK 1.x: which gestures the map view follows.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {
    boolean scrollGestures = true;
    boolean zoomGestures = true;
    boolean scaleControls = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }
}
