/*
 * Shows a map panel of photo or area markers around the visible region and keeps them in step with
 * a server query. When the camera stops, onCameraChangeFinish works out the view bounds and sends
 * a numbered request. A matching response is turned into PhotoItem or AreaItem objects and stored
 * in MapData, and then updateItems and refreshMarkers run on the main thread. markerMap and
 * itemList hold the shared item state, and markers are created only when refreshMarkers first
 * shows an item, using a screen heat grid so that one marker appears per cell. A permission
 * overlay, a login flow on marker clicks and two modes (pick and list) control how the user
 * interacts with it.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.JceStructUtils;
import com.tencent.common.utils.permission.PermissionBundle;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.account.AccountInfo;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.account.facade.LoginCallback;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.utils.permission.PermissionUtils;
import com.tencent.mtt.base.wup.GuidManager;
import com.tencent.mtt.browser.engine.AppBroadcastObserver;
import com.tencent.mtt.external.explorerone.location.LocationManager2;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseMapAreaAroundAreaItem;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseMapAreaItems;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseMapUserAroundPhotoItem;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseMapUserItems;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.GetExploreBaseMapAroundInfoReq;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.GetExploreBaseMapAroundInfoRsp;
import com.tencent.mtt.external.explorerone.camera.grid.HeatGrid;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;
import com.tencent.mtt.external.explorerone.camera.manager.model.AreaItem;
import com.tencent.mtt.external.explorerone.camera.manager.model.CameraFrameInfo;
import com.tencent.mtt.external.explorerone.camera.mapdata.model.MapData;
import com.tencent.mtt.external.explorerone.camera.mapdata.model.MapData.MapDataListener;
import com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem;
import com.tencent.mtt.external.explorerone.camera.model.CardData;
import com.tencent.mtt.external.explorerone.camera.page.MapCameraPage;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.camera.util.ClickTracker;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextButton;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Projection;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The constructor registers this view as the map's click, camera-change, marker-click and loaded
 * listener, and also as the MapData listener, so most behaviour below runs from those callbacks.
 */
public class CameraMapView extends QBFrameLayout implements View.OnClickListener, LoginCallback,
        AppBroadcastObserver, MapDataListener, TencentMap.OnMapCameraChangeListener, TencentMap.OnMapClickListener,
        TencentMap.OnMapLoadedListener, TencentMap.OnMapLongClickListener, TencentMap.OnMarkerClickListener,
        TencentMap.OnMarkerDraggedListener
{
    public static String TAG = "CameraMapView";

    /**
     * In MODE_PICK the map's scroll and zoom gestures are off and onInterceptTouchEvent takes
     * every touch. In MODE_LIST gestures stay on and a clicked marker expands and is shown in the
     * page's list.
     */
    public static int MODE_PICK = 1;
    public static int MODE_LIST = 2;

    /**
     * The cell sizes come from CameraFrameInfo and set the heat grid's size in onSizeChanged and
     * the cell lookup in markCell.
     */
    public static int CELL_WIDTH = CameraFrameInfo.CELL_WIDTH;
    public static int CELL_HEIGHT = CameraFrameInfo.CELL_HEIGHT;

    /**
     * These values are compared with the response's dataType. With TYPE_USER, items are matched by
     * getId and marker clicks are handled; any other type matches items by getAreaId and ignores
     * marker clicks.
     */
    public static int TYPE_USER = 1;
    public static int TYPE_AREA = 2;
    public static int TYPE_MIXED = 3;

    private MapCameraPage page;
    private MapView mapView = null;
    private Marker selectedMarker;
    private QBFrameLayout permissionOverlay = null;
    private QBTextView addressView = null;
    private IAccountService accountService;

    private int mode = MODE_PICK;
    /**
     * Starts at 0, which equals none of the TYPE_ constants, so the first non-empty updateItems
     * with one of those types takes the clear-and-reload branch.
     */
    private int dataType = 0;
    private Object lock = new Object();
    /**
     * Holds every known item. The value stays null until refreshMarkers first shows the item, and
     * createMarker then fills it in. Writers lock on this map.
     */
    private HashMap<CameraFrameInfo, Marker> markerMap = new HashMap<CameraFrameInfo, Marker>();
    /**
     * Keeps items in the order they were added, so in refreshMarkers the items added earlier take
     * heat-grid cells first and hide later items that fall in the same cell.
     */
    private ArrayList<CameraFrameInfo> itemList = new ArrayList<CameraFrameInfo>();

    /**
     * Set only by onMarkerClick. showLoginIfNeeded, syncAccountState and onMapClick dereference
     * it, so they need a marker to have been clicked first.
     */
    private CameraFrameInfo selectedItem = null;
    /**
     * One cell for each screen block of cell size. A value of 1 means a marker has already been
     * shown in that cell during the current refreshMarkers pass. It is null until the first
     * onSizeChanged.
     */
    private HeatGrid heatGrid = null;

    /**
     * The marker for MapData's user item, kept so that refreshItemView can redraw it whichever
     * item changed.
     */
    private Marker locatedMarker;
    private double centerLat, centerLng;
    private Projection projection = null;
    private TencentMap tencentMap;
    /**
     * onCameraChangeFinish ignores events until the map reaches targetZoom. zoomSettled then stays
     * true, so later events are never gated again.
     */
    private boolean zoomSettled = false;
    private int targetZoom = 0;
    /**
     * The zoom level at the time of the last forced fetch. Any change to it makes the next
     * camera-finish event fetch again.
     */
    private int lastZoom = 0;
    /**
     * Limits on how far, in degrees multiplied by zoom level, an edge of the view may move past
     * the stored bounds before exceedsBounds asks for a new fetch.
     */
    private double latThreshold = 0.1f, lngThreshold = 0.1f;
    /**
     * Set by clearMarkers and by zoom changes. While true, the next settled camera-finish fetches
     * whatever the bounds are, and then it is reset.
     */
    private boolean needsRefresh = false;

    /**
     * Each request takes the next value. A response is used only if it carries the latest value,
     * so the answers to older requests are dropped.
     */
    private int requestSeq = 0;

    public CameraMapView(Context context, int mode, MapCameraPage page)
    {
        super(context);
        this.mode = mode;
        this.page = page;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);

        // If a user is logged in, the account id is copied into MapData and its user item before
        // any marker is built.
        accountService = QBContext.getInstance().getService(IAccountService.class);
        AccountInfo info = accountService.getCurrentUserInfo();

        if (info != null && info.isLogined())
        {
            CameraManager.getInstance().getMapData().setQbId(info.qbId);
            if (CameraManager.getInstance().getMapData().getUserItem() != null)
                CameraManager.getInstance().getMapData().getUserItem().setQbId(info.qbId);
        }

        mapView = new MapView(getContext());
        UiSettings uiSettings = mapView.getUiSettings();
        // Together with onInterceptTouchEvent, turning off these gestures makes the pick-mode map
        // a fixed preview that only reacts to taps on this view.
        if (this.mode == MODE_PICK)
        {
            uiSettings.setScrollGesturesEnabled(false);
            uiSettings.setZoomGesturesEnabled(false);
            uiSettings.setScaleControlsEnabled(false);
        }

        // In pick mode this view takes every touch, so taps reach this onClick rather than the
        // map.
        setOnClickListener(this);
        tencentMap = mapView.getMap();
        // The projection is kept for markCell, which converts a marker position to screen pixels.
        projection = mapView.getProjection();

        tencentMap.setOnMapClickListener(this);
        tencentMap.setOnMapCameraChangeListener(this);
        tencentMap.setOnMarkerClickListener(this);
        tencentMap.setOnMapLoadedListener(this);

        addView(mapView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A fixed starting centre that is used until setCenter, called directly or through
        // onCenterChanged, moves the map.
        tencentMap.setCenter(new LatLng(22.54044162, 113.92527932));

        // The overlay is added after mapView, so it draws over the whole map. Tapping it runs
        // requestLocationPermission.
        permissionOverlay = new QBFrameLayout(getContext());
        permissionOverlay.setBackgroundColorIds(0, AppResources.ColorRes2.mapMaskBackground);
        addView(permissionOverlay, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The address label sits at the bottom right. It is filled only from rsp.address in a
        // TYPE_USER response.
        addressView = new QBTextView(getContext());
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                ResourceUtils.getDimensionPixelSize(AppResources.DimenRes2.mapAddressHeight));
        params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params1.bottomMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes2.mapAddressMargin);
        params1.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes2.mapAddressMargin);
        addressView.setVisibility(View.VISIBLE);
        addressView.setGravity(Gravity.CENTER_VERTICAL);
        addressView.setTextColorId(AppResources.ColorRes2.mapAddressTextColor);
        addressView.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes2.mapAddressTextSize));
        addView(addressView, params1);
        addressView.setLeftIcon(AppResources.DrawableRes2.mapAddressIcon, 0);

        permissionOverlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestLocationPermission();
            }
        });

        if (this.mode == MODE_LIST)
        {
            addressView.setVisibility(View.GONE);
        }

        // The label starts hidden in both modes. Only a TYPE_USER response with a non-empty
        // address shows it, and never in list mode.
        addressView.setVisibility(GONE);

        // The button sits centred inside the overlay and gives the overlay its icon and label.
        IconTextButton permissionButton = new IconTextButton(getContext());
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                ResourceUtils.getDimensionPixelSize(AppResources.DimenRes2.mapPermissionButtonWidth),
                ResourceUtils.getDimensionPixelSize(AppResources.DimenRes2.mapPermissionButtonHeight));
        params2.gravity = Gravity.CENTER;
        permissionButton.setImageSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes2.mapPermissionIconSize),
                ResourceUtils.getDimensionPixelSize(AppResources.DimenRes2.mapPermissionIconSize));
        permissionButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes2.mapPermissionTextSize));
        permissionButton.setImageId(AppResources.DrawableRes2.mapPermissionIcon);
        permissionButton.setGravity(Gravity.CENTER);
        permissionButton.setLabel("启用定位权限");
        permissionOverlay.addView(permissionButton, params2);

        // The overlay is hidden only when a location permission is granted and the GPS or network
        // provider is on.
        if (hasLocationPermission() == false)
            permissionOverlay.setVisibility(VISIBLE);
        else
            permissionOverlay.setVisibility(GONE);

        // MapData calls onCenterChanged through this listener, and that method removes the
        // listener again after the first call.
        CameraManager.getInstance().getMapData().setListener(this);
    }

    /**
     * Registers an item without creating its marker. A PhotoItem counts as already present when a
     * stored item has the same getId, and an AreaItem when the getAreaId values compare equal with
     * ==. A new item goes into markerMap with a null marker, is appended to itemList, and null is
     * returned. A null map or a null item returns null before any change.
     */
    public Marker addItem(CameraFrameInfo item, boolean removeOthers)
    {
        boolean existing = false;

        if (tencentMap == null || item == null)
            return null;

        Marker marker = null;

        synchronized (markerMap)
        {
            Iterator it = markerMap.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry pairs = (Map.Entry) it.next();
                marker = (Marker) pairs.getValue();
                CameraFrameInfo storedItem = (CameraFrameInfo) pairs.getKey();

                if (item instanceof PhotoItem && storedItem.getId() == item.getId())
                {
                    existing = true;
                }
                if (item instanceof AreaItem && storedItem.getAreaId() == item.getAreaId())
                {
                    existing = true;
                }

                // With removeOthers, every stored PhotoItem that is selected and has a different
                // id is deselected. refreshUserSelection uses this so the user's own item replaces
                // other selections.
                if (removeOthers && storedItem instanceof PhotoItem
                        && storedItem.isSelected() && storedItem.getId() != item.getId())
                {
                    PhotoItem temp = (PhotoItem) storedItem;
                    temp.setSelected(false);
                }
            }

            if (!existing)
            {
                markerMap.put(item, null);
                itemList.add(item);
                marker = null;
            }
        }

        return marker;
    }

    /**
     * Divides the screen position by the cell size to find the grid cell. For example, with 100 px
     * cells a point at (250, 130) lands in column 2, row 1. It returns true only the first time a
     * cell is taken in a pass. Points off-screen or outside the grid return false, so those
     * markers stay hidden. heatGrid must already exist.
     */
    private boolean markCell(LatLng latLng)
    {
        boolean needsShow = false;

        Point point = projection.toScreenLocation(latLng);
        int col = point.x / CELL_WIDTH;
        int row = point.y / CELL_WIDTH;

        if (col >= 0 && col < heatGrid.getColumns() && row >= 0 && row < heatGrid.getRows())
        {
            if (heatGrid.get(col, row) != 1)
            {
                heatGrid.set(col, row, 1);
                needsShow = true;
            }
        }

        return needsShow;
    }

    /**
     * Builds the marker view, and bindItem reports whether the item is selected. The marker is
     * anchored bottom-centre so that the bottom of its view sits on the position.
     */
    private Marker createMarker(CameraFrameInfo item)
    {
        CameraMapMakerView makerView = new CameraMapMakerView(getContext(), mode, this);
        boolean isSelected = makerView.bindItem(item);

        Marker marker = tencentMap.addMarker(new MarkerOptions()
                .position(new LatLng(item.getLatitude(), item.getLongitude()))
                .markerView(makerView));

        marker.setAnchor(0.5f, 1f);

        // Only photos whose data allows it can be dragged. onMarkerDragEnd writes the new position
        // back.
        if (item instanceof PhotoItem)
        {
            PhotoItem temp = (PhotoItem) item;
            if (temp.isDraggable())
                marker.setDraggable(true);
        }

        // The user's own item is anchored at its centre instead and recorded as locatedMarker.
        CameraFrameInfo tempItem = CameraManager.getInstance().getMapData().getUserItem();
        if (tempItem != null && tempItem.getId() == item.getId())
        {
            locatedMarker = marker;
            marker.setAnchor(0.5f, 0.5f);
        }

        marker.setVisible(true);

        // A marker built for a selected item becomes selectedMarker, so a later click in list mode
        // can collapse it.
        if (isSelected)
            selectedMarker = marker;

        return marker;
    }

    /**
     * Redraws the given item's marker view if that marker has been created, and always redraws the
     * user's marker.
     */
    public void refreshItemView(CameraFrameInfo item)
    {
        if (item != null && markerMap.get(item) != null)
            ((CameraMapMakerView) markerMap.get(item).getMarkerView()).refreshView();

        if (locatedMarker != null)
        {
            CameraMapMakerView view = (CameraMapMakerView) locatedMarker.getMarkerView();
            view.refreshView();
        }

        super.onAttachedToWindow();
    }

    /**
     * Merges a server list into the stored items and returns true only when the data type changed.
     * A null or empty list leaves everything as it was. For the same type, stored items that match
     * incoming ones are removed together with their markers, and then every incoming item is
     * added. For example, with A, B, C stored and a new list of B2 and D, itemList ends as A, C,
     * B2, D.
     */
    public boolean updateItems(int dataType, ArrayList<CameraFrameInfo> list)
    {
        boolean dataTypeUpdated = false;

        if (list != null && list.size() != 0)
        {
            synchronized (markerMap)
            {
                if (this.dataType == dataType)
                {
                    ArrayList<CameraFrameInfo> itemsToRemove = new ArrayList<CameraFrameInfo>();
                    Iterator it = markerMap.entrySet().iterator();

                    // Matched items are removed only when the map holds at least 1000 entries or
                    // the data is not of user type. Below that, user data keeps the existing
                    // objects, and addItem skips incoming duplicates by id.
                    if (markerMap.size() >= 1000 || this.dataType != TYPE_USER)
                    {
                        while (it.hasNext())
                        {
                            boolean itemMatched = false;
                            CameraFrameInfo mapItem = (CameraFrameInfo) ((Map.Entry) it.next()).getKey();
                            for (CameraFrameInfo item : list)
                            {
                                if (this.dataType == TYPE_USER)
                                {
                                    if (item.getId() == mapItem.getId())
                                    {
                                        itemMatched = true;
                                        break;
                                    }
                                }
                                else
                                {
                                    if (item.getAreaId().equals(mapItem.getAreaId()))
                                    {
                                        itemMatched = true;
                                        break;
                                    }
                                }
                            }

                            if (itemMatched)
                            {
                                itemsToRemove.add(mapItem); // old item matched new data, flushed updated attributes
                                continue;
                            }
                        }
                    }

                    // The marker is taken off the map before its entry is dropped, so that no
                    // shown marker loses its item.
                    for (CameraFrameInfo item : itemsToRemove)
                    {
                        if (markerMap.get(item) != null)
                            markerMap.get(item).remove();

                        markerMap.remove(item);
                        itemList.remove(item);
                    }

                    for (CameraFrameInfo item : list)
                    {
                        addItem(item, false);
                    }

                    // Runs after the merge so that the user's own item is present and other
                    // selections are cleared.
                    refreshUserSelection();
                }
                else // old data clear
                {
                    // A change of type throws away every old marker and item before loading the
                    // new list.
                    dataTypeUpdated = true;
                    this.dataType = dataType;
                    clearMarkers();

                    for (CameraFrameInfo item : list)
                    {
                        addItem(item, false);
                    }

                    refreshUserSelection();
                }
            }
        }

        return dataTypeUpdated;
    }

    /**
     * For user data, passes MapData's user item to addItem with removeOthers, which adds it if it
     * is missing and deselects other photos. A null user item makes addItem return at once. The
     * result is always true.
     */
    private boolean refreshUserSelection()
    {
        if (dataType == CameraMapView.TYPE_USER)
        {
            addItem((PhotoItem) CameraManager.getInstance().getMapData().getUserItem(), true);
        }

        return true;
    }

    /** The frame and its marker leave the map; the other markers stay. */
    public void removeFrame(CameraFrameInfo item)
    {
        synchronized (markerMap)
        {
            // A null result means the item had no marker created yet, so only the bookkeeping is
            // cleared.
            Marker marker = markerMap.remove(item);
            if (marker != null)
                marker.remove();
            itemList.remove(item);
        }
    }

    /**
     * Takes every created marker off the map and empties both collections. Setting needsRefresh
     * makes the next settled camera change fetch again even if the bounds have not moved.
     */
    public void clearMarkers()
    {
        synchronized (markerMap)
        {
            Iterator it = markerMap.entrySet().iterator();

            while (it.hasNext())
            {
                Map.Entry pairs = (Map.Entry) it.next();
                CameraFrameInfo item = (CameraFrameInfo) pairs.getKey();
                Marker marker = (Marker) pairs.getValue();

                if (marker != null)
                    marker.remove();
            }

            markerMap.clear();
            itemList.clear();
            needsRefresh = true;
        }
    }

    /**
     * Decides which markers are visible, creating each one the first time it is shown. The focused
     * photo and selected items are always shown. Other items are shown only if they are the first
     * to take their grid cell, and the rest are hidden. For example, if two photos fall in one
     * cell, the earlier one in itemList shows and the later one hides.
     */
    public void refreshMarkers()
    {
        synchronized (itemList)
        {
            // Resetting the grid frees every cell, so the result depends only on the current
            // projection and the order of the list.
            if (heatGrid != null)
                heatGrid.fill(0.0);

            for (int i = 0; i < itemList.size(); i++)
            {
                CameraFrameInfo item = itemList.get(i);
                Marker marker = markerMap.get(item);

                if (item instanceof PhotoItem
                        && CameraManager.getInstance().getMapData().getFocusedItem() != null
                        && item.getId() == CameraManager.getInstance().getMapData().getFocusedItem().getId())
                {
                    if (marker == null)
                    {
                        marker = createMarker(item);
                        markerMap.put(item, marker);
                    }
                    marker.setVisible(true);
                }
                else if (item.isSelected())
                {
                    if (marker == null)
                    {
                        marker = createMarker(item);
                        markerMap.put(item, marker);
                    }
                    marker.setVisible(true);
                }
                else if (markCell(new LatLng(item.getLatitude(), item.getLongitude())))
                {
                    if (marker == null)
                    {
                        marker = createMarker(item);
                        markerMap.put(item, marker);
                    }
                    marker.setVisible(true);
                }
                else
                {
                    if (marker != null)
                        marker.setVisible(false);
                }
            }

            // For user data, the focused item is shown and brought to the front after the loop, so
            // later markers in the list do not cover it.
            CameraFrameInfo focusedItem = CameraManager.getInstance().getMapData().getFocusedItem();
            if (dataType == CameraMapView.TYPE_USER && focusedItem != null)
            {
                Marker marker = markerMap.get(focusedItem);
                if (marker == null)
                {
                    marker = createMarker(focusedItem);
                    markerMap.put(focusedItem, marker);
                }
                marker.setVisible(true);
                marker.getMarkerView().bringToFront();
            }
        }

        // The user's own item is brought to the front last, so it ends up above the focused
        // marker.
        if (dataType == CameraMapView.TYPE_USER)
        {
            CameraFrameInfo userItem = CameraManager.getInstance().getMapData().getUserItem(); //check user item
            Marker marker = markerMap.get(userItem);
            if (marker == null && userItem != null)
            {
                marker = createMarker(userItem);
                markerMap.put(userItem, marker);
            }
            if (marker != null)
            {
                marker.setVisible(true);
                marker.getMarkerView().bringToFront();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh)
        {
            // One extra column and row cover partly filled edge cells. For example, a width of
            // 1080 with 100 px cells gives 11 columns. A new grid is built only when the size
            // really changes.
            heatGrid = new HeatGrid(w / CELL_WIDTH + 1, h / CELL_HEIGHT + 1, 0.0);
        }
    }

    /**
     * If either location permission is already held, only the providers are checked. Otherwise the
     * system asks for the location group with a rationale. When the grant succeeds the overlay is
     * hidden, and otherwise the provider check runs.
     */
    private void requestLocationPermission()
    {
        StatManager.getInstance().report("ARTS45");
        boolean hasFine = PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasCoarse = PermissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasFine || hasCoarse)
        {
            checkLocationService();
        }
        else
        {
            PermissionUtils.requestPermission(PermissionUtils.createRequest(PermissionUtils.GROUP_LOCATION), new PermissionBundle.Callback()
            {
                @Override
                public void onPermissionRequestGranted(boolean accredit)
                {
                    if (accredit)
                    {
                        permissionOverlay.setVisibility(GONE);
                    }
                    else
                        checkLocationService();
                }

                @Override
                public void onPermissionRevokeCanceled()
                {
                    permissionOverlay.setVisibility(GONE);
                }
            }, true, "需要开启地图服务，立即开启?");
        }
    }

    /**
     * With both GPS and network off, it shows a toast, keeps the overlay up, starts
     * LocationManager2 and returns false. Otherwise it hides the overlay and clears the markers so
     * that the next camera change fetches again.
     */
    private boolean checkLocationService()
    {
        boolean bolean_ret;

        LocationManager locationManager = (LocationManager) ContextHolder.getAppContext().getSystemService(
                Context.LOCATION_SERVICE);

        boolean gpsProviderEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviderEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gpsProviderEnabled && !networkProviderEnabled)
        {
            MttToaster.show("请打开定位功能", Toast.LENGTH_SHORT);
            permissionOverlay.setVisibility(VISIBLE);
            bolean_ret = false;

            LocationManager2.getInstance().startLocation();
        }
        else
        {
            permissionOverlay.setVisibility(GONE);
            clearMarkers();
            bolean_ret = true;
        }

        return bolean_ret;
    }

    // 是否开启了定位权限
    private boolean hasLocationPermission()
    {
        boolean bolean_ret = false;

        boolean hasFine = PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasCoarse = PermissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

        LocationManager locationManager = (LocationManager) ContextHolder.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if ((hasFine || hasCoarse) && (gpsProviderEnabled || networkProviderEnabled))
            bolean_ret = true;

        return bolean_ret;
    }

    /**
     * Resets the clicked item's status to 0. If no user is logged in, it opens login with this
     * view as the callback, so onLoginSuccess continues the flow.
     */
    private void showLoginIfNeeded()
    {
        boolean hasLogin = accountService.isUserLoggedIn();

        selectedItem.setStatus(0);

        if (!hasLogin)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("key_from_where", 28);
            accountService.callUserLogin(FunctionWindowManager.getInstance().getMainActivity(), bundle, this);
        }
    }

    /**
     * Saves the map's zoom and centre into CameraManager before the panel may change. It then
     * copies the account id into MapData and the user item. The item's status stays 2 if it is
     * already 2 and becomes 4 otherwise.
     */
    private void syncAccountState()
    {
        CameraManager.getInstance().zoomLevel = mapView.getMap().getZoomLevel();
        CameraManager.getInstance().centerLatitude = mapView.getMapCenter().getLatitude();
        CameraManager.getInstance().centerLongitude = mapView.getMapCenter().getLongitude();

        if (mode == MODE_PICK)
            CameraController.getInstance().getPanel().showPanel(null, 15);

        AccountInfo info = accountService.getCurrentUserInfo();
        CameraManager.getInstance().getMapData().setQbId(info.qbId);
        if (CameraManager.getInstance().getMapData().getUserItem() != null)
            CameraManager.getInstance().getMapData().getUserItem().setQbId(info.qbId);

        if (selectedItem.getStatus() == 2)
            selectedItem.setStatus(2);
        else
            selectedItem.setStatus(4);
    }

    /**
     * Runs after login that showLoginIfNeeded started, and applies the new account to the item
     * clicked before.
     */
    @Override
    public void onLoginSuccess()
    {
        CameraManager.getInstance().setForceRefresh(false);
        syncAccountState();
    }

    @Override
    public void onBroadcastReceiver(Intent intent)
    {

    }

    @Override
    public void onMarkerDrag(Marker marker)
    {

    }

    /**
     * Copies the marker's final position into the photo's data, so a dragged photo keeps its new
     * coordinates.
     */
    @Override
    public void onMarkerDragEnd(Marker marker)
    {
        CameraFrameInfo item = ((CameraMapMakerView) marker.getMarkerView()).getItem();
        if (item instanceof PhotoItem)
        {
            ((PhotoItem) item).getData().latitude = marker.getPosition().getLatitude();
            ((PhotoItem) item).getData().longitude = marker.getPosition().getLongitude();
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker)
    {

    }

    /**
     * Zeroing the stored bounds makes the first settled camera change compare against 0. For
     * example, a south edge at latitude 22.5 at zoom 15 gives 337.5, far past the 0.1 threshold,
     * so a fetch follows.
     */
    @Override
    public void onMapLoaded()
    {
        CameraManager.getInstance().getMapData().setSouthWest(0.0, 0.0);
        CameraManager.getInstance().getMapData().setNorthEast(0.0, 0.0);
    }

    /**
     * Each edge's difference from the stored bounds is multiplied by the zoom level and compared
     * with its threshold. For example, at zoom 15 a south edge 0.01 degrees above the stored
     * minimum gives 0.15, which exceeds 0.1 and returns true. At zoom 5 the same shift gives 0.05
     * and returns false.
     */
    private boolean exceedsBounds(LatLng sw, LatLng ne, MapData mapData, int cameraZoomLevel)
    {
        return (sw.getLatitude() - mapData.minLatitude) * cameraZoomLevel > latThreshold ||
                (mapData.maxLatitude - ne.getLatitude()) * cameraZoomLevel > latThreshold ||
                (sw.getLongitude() - mapData.minLongitude) * cameraZoomLevel > lngThreshold ||
                (mapData.maxLongitude - ne.getLongitude()) * cameraZoomLevel > lngThreshold;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition)
    {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition)
    {
        // Until the map reaches targetZoom, each event returns early. So no fetch happens before
        // setZoom has been called, unless the map is already at zoom 0.
        if (!zoomSettled)
        {
            if (targetZoom != mapView.getMap().getZoomLevel())
                return;
            else
                zoomSettled = true;
        }

        LatLng latLng = mapView.getMapCenter();
        // The division by 1E6 turns the projection's spans into degrees. The corners are the
        // centre plus or minus half a span. For example, a centre latitude of 22.54 and a span of
        // 0.02 give a south edge of 22.53 and a north edge of 22.55.
        double latSpan = mapView.getProjection().getLatitudeSpan() / 1E6;
        double lngSpan = mapView.getProjection().getLongitudeSpan() / 1E6;
        LatLng sw = new LatLng(latLng.getLatitude() - latSpan / 2, latLng.getLongitude() - lngSpan / 2);
        LatLng ne = new LatLng(latLng.getLatitude() + latSpan / 2, latLng.getLongitude() + lngSpan / 2);

        MapData mapData = CameraManager.getInstance().getMapData();

        // Zoom levels are ints, so any change of level since the last fetch forces a refresh, and
        // the new level is stored in lastZoom.
        if (!needsRefresh)
            needsRefresh = Math.abs(lastZoom - mapView.getMap().getZoomLevel()) >= 1 ? true : false;

        if (needsRefresh)
            lastZoom = mapView.getMap().getZoomLevel();
        else if (lastZoom != mapView.getMap().getZoomLevel())
            refreshMarkers();

        // The new bounds are saved as the baseline for later exceedsBounds checks. The request is
        // sent only when the panel has content, and needsRefresh is cleared in either case.
        if (needsRefresh || exceedsBounds(sw, ne, mapData, mapView.getMap().getZoomLevel()))
        {
            needsRefresh = false;

            CameraManager.getInstance().getMapData().setSouthWest(sw.getLatitude(), sw.getLongitude());
            CameraManager.getInstance().getMapData().setNorthEast(ne.getLatitude(), ne.getLongitude());

            GetExploreBaseMapAroundInfoReq req = new GetExploreBaseMapAroundInfoReq();

            CameraPanel panel = CameraController.getInstance().getPanel();
            if (panel != null && panel.getContentView() != null)
            {
                CardData data = panel.getCardData();

                CardData.PanelDataItem panelItem = null;
                if (data != null && data.panelItems.size() > 0)
                {
                    panelItem = (CardData.PanelDataItem) data.panelItems.get(0);
                }

                // The category comes from the first content of the panel's first item, and falls
                // back to an empty string when there is none.
                req.categoryId = panelItem != null && !panelItem.contents.isEmpty() ? panelItem.contents.get(0).detail.categoryId : "";
                // The map centre is sent as both the user position and the centre position.
                req.userLatitude = req.centerLatitude = latLng.getLatitude();
                req.userLongitude = req.centerLongitude = latLng.getLongitude();
                req.zoomLevel = mapView.getMap().getZoomLevel();
                req.northLatitude = ne.getLatitude();
                req.southLatitude = sw.getLatitude();
                req.eastLongitude = ne.getLongitude();
                req.westLongitude = sw.getLongitude();
                req.requestType = 2;
                // The counter is incremented first, so each request carries a new number. For
                // example, if requests 3 and 4 are both sent, the reply to 3 no longer equals
                // requestSeq and is ignored.
                req.requestSeq = ++requestSeq;
                req.guid = GuidManager.getInstance().getGuid();

                CameraManager.getInstance().requestMapAroundInfo(req, new IWUPRequestCallBack()
                {
                    @Override
                    public void onWUPTaskFail(WUPRequestBase wupRequestBase)
                    {
                        // Callbacks may arrive off the main thread, so every view change is posted
                        // to the main thread.
                        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                addressView.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onWUPTaskSuccess(WUPRequestBase wupRequestBase, WUPResponseBase wupResponseBase)
                    {
                        Integer result = wupResponseBase.getReturnCode();

                        // Only a transport return code of 0 together with rsp.result of 0 leads to
                        // any parsing.
                        if (result != null && result == 0)
                        {
                            GetExploreBaseMapAroundInfoRsp rsp = (GetExploreBaseMapAroundInfoRsp) wupResponseBase.get("Rsp");
                            if (rsp.result == 0)
                            {
                                ArrayList<CameraFrameInfo> list = new ArrayList<CameraFrameInfo>();

                                // drop responses of outdated requests
                                if (rsp.requestSeq == requestSeq)
                                {
                                    if (rsp.dataType == TYPE_USER)
                                    {
                                        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                if (!TextUtils.isEmpty(rsp.address))
                                                {
                                                    addressView.setVisibility(View.VISIBLE);
                                                    addressView.setText("  " + rsp.address + "  ");
                                                }
                                                else
                                                {
                                                    addressView.setVisibility(View.GONE);
                                                }

                                                if (mode == MODE_LIST)
                                                    addressView.setVisibility(View.GONE);
                                            }
                                        });

                                        // User data is decoded into photo items. If parsing gives
                                        // null, the method returns without touching MapData, but
                                        // the address update has already been posted.
                                        ExploreBaseMapUserItems expItems = JceStructUtils
                                                .parseRawData(ExploreBaseMapUserItems.class, rsp.data);

                                        if (expItems == null)
                                            return;

                                        for (ExploreBaseMapUserAroundPhotoItem aroundItem : expItems.items)
                                        {
                                            PhotoItem item = new PhotoItem();
                                            item.setData(aroundItem);
                                            list.add(item);
                                        }
                                    }
                                    else
                                    {
                                        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                addressView.setVisibility(View.GONE);
                                            }
                                        });

                                        // Any other data type is decoded into area items, and the
                                        // address label is hidden for it.
                                        ExploreBaseMapAreaItems areaItems = JceStructUtils.parseRawData(ExploreBaseMapAreaItems.class, rsp.data);

                                        if (areaItems == null)
                                            return;

                                        for (ExploreBaseMapAreaAroundAreaItem aroundItem : areaItems.items)
                                        {
                                            AreaItem item = new AreaItem();
                                            item.setData(aroundItem);
                                            list.add(item);
                                        }
                                    }

                                    // The list is stored in MapData first. The posted task reads
                                    // MapData's items when it runs, then merges them and shows
                                    // them.
                                    CameraManager.getInstance().getMapData().setItems(list);
                                    BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            CameraMapView.this.updateItems(rsp.dataType,
                                                    CameraManager.getInstance().getMapData().getItems());
                                            refreshMarkers();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Releases the map. The owner has to call this, because this view does not call it from any
     * lifecycle callback.
     */
    public void destroy()
    {
        if (mapView != null)
        {
            mapView.onDestroy();
        }
    }

    /**
     * Returning true in pick mode sends every touch to this view, so the map never sees gestures
     * and taps end in onClick. List mode passes touches to the map.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return mode == MODE_PICK;
    }

    /**
     * Without location access, a tap only asks for permission. In pick mode it saves the camera
     * state, clears the selection, opens the panel and resets the status of the last clicked item.
     */
    @Override
    public void onMapClick(LatLng latLng)
    {
        if (!hasLocationPermission())
        {
            requestLocationPermission();
            return;
        }

        if (mode == MODE_PICK)
        {
            CameraManager.getInstance().zoomLevel = mapView.getMap().getZoomLevel();
            CameraManager.getInstance().centerLatitude = mapView.getMapCenter().getLatitude();
            CameraManager.getInstance().centerLongitude = mapView.getMapCenter().getLongitude();

            CameraManager.getInstance().getMapData().setSelectedItem(null);
            CameraController.getInstance().getPanel().showPanel(null, 15);
            selectedItem.setStatus(0);

            if (mode == MODE_PICK)
            {
                ClickTracker.track(CameraManager.getInstance().getPageConfig().statPrefix + "_3");
            }
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng)
    {

    }

    /**
     * Only user data reacts. List mode collapses the previously selected marker, and the new one
     * becomes the selection in this view and in MapData. The result is always false, so the event
     * is reported as not consumed.
     */
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        boolean isLogined;

        if (dataType != TYPE_USER)
            return false;

        if (mode == MODE_LIST && page != null && selectedMarker != null && selectedMarker != marker)
            ((CameraMapMakerView) selectedMarker.getMarkerView()).collapse();

        selectedMarker = marker;
        selectedItem = ((CameraMapMakerView) selectedMarker.getMarkerView()).getItem();

        CameraManager.getInstance().getMapData().setSelectedItem(selectedItem);
        isLogined = accountService.isUserLoggedIn();
        CameraManager.getInstance().setForceRefresh(false);
        // For items that need login, a logged-in user goes through syncAccountState and is shown
        // the item with its upload state. Otherwise the item is shown with state 0 and login is
        // started.
        if (CameraManager.getInstance().getMapData().requiresLogin(selectedItem))
        {
            if (isLogined)
            {
                syncAccountState();
                if (mode == MODE_PICK)
                {
                    if (marker != null)
                        marker.set2Top();

                    ((CameraMapMakerView) marker.getMarkerView()).collapse();
                }

                if (mode == MODE_LIST && page != null)
                {
                    ((CameraMapMakerView) marker.getMarkerView()).expand();
                    marker.set2Top();
                    page.getMapView().showItem(selectedItem, (byte) selectedItem.getUploadState());
                }
            }
            else
            {
                if (mode == MODE_PICK)
                {
                    if (marker != null)
                        marker.set2Top();
                    ((CameraMapMakerView) marker.getMarkerView()).collapse();
                }

                if (mode == MODE_LIST && page != null)
                {
                    ((CameraMapMakerView) marker.getMarkerView()).expand();
                    page.getMapView().showItem(selectedItem, (byte) 0);
                    marker.set2Top();
                }

                showLoginIfNeeded();
            }

            // The cast holds because user-type responses are built only as PhotoItem objects.
            // Tracking suffix _1 or _2 records own-photo clicks by mode.
            if (((PhotoItem) selectedItem).isOwnPhoto())
            {
                if (mode == MODE_PICK)
                {
                    ClickTracker.track(CameraManager.getInstance().getPageConfig().statPrefix + "_1");
                }
                else
                    ClickTracker.track(CameraManager.getInstance().getPageConfig().statPrefix + "_2");
            }

            if (mode == MODE_PICK)
            {
                ClickTracker.track(CameraManager.getInstance().getPageConfig().statPrefix + "_3");
            }
        }
        else
        {
            // Items that do not need login follow the logged-in path directly.
            syncAccountState();

            if (mode == MODE_PICK)
            {
                if (marker != null)
                    marker.set2Top();
                ((CameraMapMakerView) marker.getMarkerView()).collapse();
            }

            if (mode == MODE_LIST && page != null)
            {
                ((CameraMapMakerView) marker.getMarkerView()).expand();
                marker.set2Top();
                page.getMapView().showItem(selectedItem, (byte) selectedItem.getUploadState());
            }

            if (mode == MODE_PICK)
            {
                ClickTracker.track(CameraManager.getInstance().getPageConfig().statPrefix + "_3");
            }
        }

        return false;
    }

    /**
     * Moves the map to the centre reported by MapData and then clears MapData's listener, so only
     * the first report moves the map.
     */
    @Override
    public void onCenterChanged(double latitude, double longitude)
    {
        setCenter(latitude, longitude);
        CameraManager.getInstance().getMapData().setListener((MapDataListener) null);
    }

    /**
     * The same as onMapClick for taps on this view, which in pick mode get every touch, except
     * that a null selectedItem is skipped.
     */
    @Override
    public void onClick(View v)
    {
        if (!hasLocationPermission())
        {
            requestLocationPermission();
            return;
        }

        if (mode == MODE_PICK)
        {
            CameraManager.getInstance().zoomLevel = mapView.getMap().getZoomLevel();
            CameraManager.getInstance().centerLatitude = mapView.getMapCenter().getLatitude();
            CameraManager.getInstance().centerLongitude = mapView.getMapCenter().getLongitude();

            CameraManager.getInstance().getMapData().setSelectedItem(null);
            CameraController.getInstance().getPanel().showPanel(null, 15);

            if (selectedItem != null)
                selectedItem.setStatus(0);

            if (mode == MODE_PICK)
            {
                ClickTracker.track(CameraManager.getInstance().getPageConfig().statPrefix + "_3");
            }
        }
    }

    /**
     * The level is recorded so that onCameraChangeFinish waits for the map to reach it. This
     * matters only before zoomSettled first becomes true.
     */
    public void setZoom(int level)
    {
        targetZoom = level;
        tencentMap.setZoom(level);
    }

    /**
     * The centre is kept in fields and then applied to the map, which leads to a camera-change
     * callback.
     */
    public void setCenter(double lat, double lng)
    {
        centerLat = lat;
        centerLng = lng;
        tencentMap.setCenter(new LatLng(centerLat, centerLng));
    }
}
