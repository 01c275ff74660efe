// Stand-in for the map maker's raster (2D) Android map SDK 1.x: the map of a MapView (centre, zoom 3..19, markers,
// listeners). A change of centre or zoom tells the camera listener (change, then finish) and places the markers again.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

/**
 * Keeps the centre and zoom that Projection reads; setZoom clamps to 3..19, so setZoom(25) stores
 * 19. Each camera change requests a layout of the MapView before the listener hears of it, and one
 * CameraPosition object goes to both callbacks.
 */
public class TencentMap {
    public interface OnMapCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDraggedListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    private final MapView view;
    LatLng center = new LatLng(39.90923, 116.397428);
    int zoom = 11;
    OnMapClickListener clickListener;
    OnMapCameraChangeListener cameraListener;
    OnMarkerClickListener markerClickListener;
    OnMapLoadedListener loadedListener;

    TencentMap(MapView view) {
        this.view = view;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        clickListener = l;
    }

    public void setOnMapCameraChangeListener(OnMapCameraChangeListener l) {
        cameraListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        loadedListener = l;
    }

    public void setCenter(LatLng latLng) {
        center = latLng;
        cameraChanged();
    }

    public int getZoomLevel() {
        return zoom;
    }

    public void setZoom(int level) {
        zoom = Math.max(3, Math.min(19, level));
        cameraChanged();
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        view.addMarker(marker);
        return marker;
    }

    void cameraChanged() {
        view.requestLayout();
        if (cameraListener != null) {
            CameraPosition position = new CameraPosition(center, zoom);
            cameraListener.onCameraChange(position);
            cameraListener.onCameraChangeFinish(position);
        }
    }
}
