// Stand-in for the map maker's raster (2D) Android map SDK 1.x: a marker of a map, a view placed at a position
// (its anchor, a fraction of the view's size, sits on the position's screen point).
package com.tencent.mapsdk.raster.model;

import android.view.View;
import android.view.ViewGroup;

public class Marker {
    private final LatLng position;
    private final View markerView;
    float anchorU = 0.5f;
    float anchorV = 1f;
    boolean draggable;

    public Marker(MarkerOptions options) {
        position = options.position;
        markerView = options.markerView;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        markerView.requestLayout();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setVisible(boolean visible) {
        markerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getMarkerView() {
        return markerView;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Takes the marker off its map. */
    public void remove() {
        if (markerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) markerView.getParent()).removeView(markerView);
        }
    }

    /** Draws the marker above the others. */
    public void set2Top() {
        markerView.bringToFront();
    }
}
