package com.tencent.mtt.external.explorerone.camera.mapdata.model;

import com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem;

import java.util.ArrayList;
import com.tencent.mtt.external.explorerone.camera.manager.model.CameraFrameInfo;
import com.tencent.mtt.external.explorerone.location.LocationManager2;

/**
 * The map's state: the user's id and own item, the centre, the bounds last fetched, the items and the
 * selected item. The manager serves it also as its location data, map controller and frame store.
 */
public class MapData {
    public interface MapDataListener {
        void onCenterChanged(double latitude, double longitude);
    }

    /** Told (on the thread that set them) of the items fetched around the map. */
    public interface ItemsListener {
        void onItemsChanged(ArrayList<CameraFrameInfo> items);
    }

    public double minLatitude, maxLatitude, minLongitude, maxLongitude;

    private String qbId;
    private CameraFrameInfo userItem;
    private MapDataListener listener;
    private ItemsListener itemsListener;
    private ArrayList<CameraFrameInfo> items = new ArrayList<CameraFrameInfo>();
    private CameraFrameInfo selectedItem;
    private double latitude, longitude;

    public void setQbId(String qbId) {
        this.qbId = qbId;
    }

    public String getUserId() {
        return qbId;
    }

    public CameraFrameInfo getUserItem() {
        return userItem;
    }

    public void setUserItem(CameraFrameInfo item) {
        userItem = item;
        if (item != null) {
            item.setQbId(qbId);
        }
    }

    /** A listener waits for the next centre: the location client is asked for a fix. */
    public void setListener(MapDataListener listener) {
        this.listener = listener;
        if (listener != null) {
            getLocationClient().startLocation();
        }
    }

    public void setItemsListener(ItemsListener listener) {
        itemsListener = listener;
    }

    /** A new centre (a located position) is told to the listener. */
    public void setCenter(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        if (listener != null) {
            listener.onCenterChanged(latitude, longitude);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setSouthWest(double latitude, double longitude) {
        minLatitude = latitude;
        minLongitude = longitude;
    }

    public void setNorthEast(double latitude, double longitude) {
        maxLatitude = latitude;
        maxLongitude = longitude;
    }

    public void setItems(ArrayList<CameraFrameInfo> items) {
        this.items = items == null ? new ArrayList<CameraFrameInfo>() : items;
        if (itemsListener != null) {
            itemsListener.onItemsChanged(this.items);
        }
    }

    public ArrayList<CameraFrameInfo> getItems() {
        return items;
    }

    public void setSelectedItem(CameraFrameInfo item) {
        selectedItem = item;
    }

    public CameraFrameInfo getFocusedItem() {
        return selectedItem;
    }

    /** The selected item, if any, leaves the items and the selection. */
    public void removeCurrentFrame() {
        if (selectedItem != null) {
            items.remove(selectedItem);
            selectedItem = null;
        }
    }

    /** The place the user is: the user's own item, if any. */
    public CameraFrameInfo getCurrentPoi() {
        return userItem;
    }

    /** Acting on the user's own photo needs a signed-in user. */
    public boolean requiresLogin(CameraFrameInfo item) {
        return item instanceof PhotoItem && ((PhotoItem) item).isOwnPhoto();
    }

    /** The device's location client, which feeds the manager's location. */
    public LocationManager2 getLocationClient() {
        return LocationManager2.getInstance();
    }
}
