/*
 * Full-screen map page that lays a slide-up card panel over a map and places a toolbar on top.
 * initViews centers the CameraMapView on CameraManager's location data. It then builds a
 * PanelContainer with MapPanelView as content, the map as background and the panel's pager.
 * Finally it adds the toolbar and shows the current point of interest if there is one. Back
 * navigation is handled inside MapPanelView, and deactive stops the map helper's location client
 * before the base teardown.
 */
package com.tencent.mtt.external.explorerone.camera.page;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explore.util.ScreenUtils;
import com.tencent.mtt.external.explorerone.camera.CameraBasePage;
import com.tencent.mtt.external.explorerone.camera.CameraPageController;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.PanelContainer;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.CameraMapView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.MapPanelView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.MapToolbarView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager.CardItemView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager.CardPanelController;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;
import com.tencent.mtt.external.explorerone.camera.manager.model.CameraFrameInfo;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;
import app.regions.ToolbarResIds;
import com.quadevo.facechanger.AppResources;

public class MapCameraPage extends CameraBasePage implements View.OnClickListener
{
    private MapToolbarView toolbarView;
    private PanelContainer panel;
    private CameraMapView locationView;
    private MapPanelView mapView;

    /**
     * These static sizes are computed once, when the class is first loaded, from resources and the
     * screen height at that time.
     */
    public static final int panelHeight = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.camera_map_toolbar_height);
    /**
     * Height of a collapsed card: its header, title and footer stacked.
     */
    public static final int collapsedHeight = CardItemView.HEADER_HEIGHT + CardItemView.TITLE_HEIGHT + CardItemView.FOOTER_HEIGHT;
    public static final int topOffset = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.camera_map_top_offset);
    /**
     * Screen height less the top offset; for example, a 1920 px screen with a 200 px offset gives
     * 1720 px.
     */
    public static int mapHeight = ScreenUtils.getScreenHeight() - topOffset;
    /**
     * The margin is added to panelTop and subtracted in panelBottom, so the distance from top to
     * bottom is the top offset minus the bottom offset minus twice the margin.
     */
    public static int panelTop = ScreenUtils.getScreenHeight() - ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.camera_map_panel_top_offset) + ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.camera_common_margin);
    public static int panelBottom = ScreenUtils.getScreenHeight() - ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.camera_map_panel_bottom_offset) - ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.camera_common_margin);

    public MapCameraPage(Context context, CameraPageController host)
    {
        super(context, host);
        setHorizontalFadingEdgeEnabled(false);
        // setNestedScrollingEnabled exists on View only from API 21, hence the check for above 20.
        if (Build.VERSION.SDK_INT > 20)
        {
            setNestedScrollingEnabled(false);
        }
        initViews();
    }

    private void initViews()
    {
        setFitsSystemWindows(true);
        // The map view gets this page as its click listener.
        locationView = new CameraMapView(getContext(), CameraMapView.MODE_LIST, this);
        // The map starts at the last known location, then is centered on the current location data.
        if (CameraManager.getInstance().lastLocation != null) locationView.setCenter(CameraManager.getInstance().lastLocation.getLatitude(), CameraManager.getInstance().lastLocation.getLongitude());

        locationView.setCenter(CameraManager.getInstance().getLocationData().getLatitude(), CameraManager.getInstance().getLocationData().getLongitude());
        // The builder needs the content view's header height and pager before build, so mapView is
        // created first and linked to the built panel afterwards.
        PanelContainer.PanelContainerBuilder builder = new PanelContainer.PanelContainerBuilder(getContext());
        mapView = new MapPanelView(getContext(), this);
        mapView.setClipChildren(false);
        toolbarView = new MapToolbarView(getContext(), false, this, mapView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, panelHeight);
        toolbarView.setBackgroundResIds(QBViewResourceManager.DEFAULT_RES_ID, ToolbarResIds.toolbarBgColor);
        toolbarView.setLayoutParams(params);
        builder.setContentView(mapView);
        builder.setBackgroundView(locationView);
        builder.setMarginTop(0);
        builder.setMarginBottom(0);
        builder.setHeaderHeight(mapView.getHeaderHeight());
        builder.setPager(mapView.getPager(), CardPanelController.PAGE_MARGIN);
        builder.setPanelCallback(mapView);
        panel = builder.build();
        panel.setClipChildren(false);
        // Gives the panel view a reference back to the container built around it.
        mapView.setPanelContainer(panel);
        addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added last, so the toolbar is drawn above the panel.
        addView(toolbarView);
        CameraFrameInfo poi = CameraManager.getInstance().getLocationData().getCurrentPoi();
        if (poi != null)
        {
            // The POI's type is narrowed to a byte for showPoi.
            mapView.showPoi(poi, (byte) poi.getType());
        }
    }

    public MapPanelView getMapView()
    {
        return mapView;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consumes every touch that reaches the page, so nothing behind it receives one.
        return true;
    }

    @Override
    public int getStatusBarBgColor()
    {
        return ResourceUtils.getColor(ToolbarResIds.toolbarIcon46);
    }

    @Override
    public String getPageTitle()
    {
        return "见识";
    }

    @Override
    public void preActive()
    {
        super.preActive();
    }

    @Override
    public void active()
    {
        super.active();
    }

    @Override
    public boolean isFullScreen()
    {
        return true;
    }

    @Override
    public void back(boolean byKeyBack)
    {
        if (mapView != null)
        {
            // Back steps within the map panel whenever it exists; the base handling is used only
            // when it does not.
            mapView.goBack();
        }
        else
        {
            super.back(byKeyBack);
        }
    }

    @Override
    public boolean canGoBack()
    {
        if (mapView == null)
        {
            return false;
        }
        return mapView.canGoBack();
    }


    @Override
    public void destroy()
    {
        super.destroy();
        if (mapView != null)
        {
            mapView.destroy();
        }
        locationView.destroy();
    }

    @Override
    public void deactive()
    {
        // Stops location updates before base deactivation; the client is fetched from the
        // controller's map helper on each use.
        if (CameraController.getInstance().getMapHelper().getLocationClient() != null)
        {
            CameraController.getInstance().getMapHelper().getLocationClient().stop();
        }
        super.deactive();
    }

    public CameraMapView getLocationView()
    {
        return locationView;
    }

    /** The map holds the frames shown as markers. */
    public CameraMapView getFrameContainer()
    {
        return locationView;
    }

    public MapToolbarView getToolbarView()
    {
        return toolbarView;
    }
}
