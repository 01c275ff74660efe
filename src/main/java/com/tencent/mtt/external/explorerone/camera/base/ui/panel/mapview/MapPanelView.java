package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview;

import android.content.Context;

import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.PanelContainer;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.callback.MapViewCallback;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager.CardPanelController;
import com.tencent.mtt.external.explorerone.camera.manager.model.AreaItem;
import com.tencent.mtt.external.explorerone.camera.manager.model.CameraFrameInfo;
import com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem;
import com.tencent.mtt.external.explorerone.camera.model.CameraInfo;
import com.tencent.mtt.external.explorerone.camera.page.MapCameraPage;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

import java.util.Collections;

/**
 * The map page's panel: the card of the chosen place or photo in the card pager. It shows
 * collapsed (the card's title) under the map; a tap on the card opens it, back or the toolbar's
 * collapse arrow closes it again.
 */
public class MapPanelView extends QBFrameLayout implements PanelContainer.Callback, MapViewCallback, CardListener {
    private final MapCameraPage page;
    private final CardPanelController pager;
    private PanelContainer panel;
    private CameraFrameInfo currentItem;

    public MapPanelView(Context context, MapCameraPage page) {
        super(context);
        this.page = page;
        pager = new CardPanelController(context);
        pager.setListener(this);
        pager.setVisible(false);
    }

    /** Height of the panel while collapsed: a card's header, title and footer. */
    public int getHeaderHeight() {
        return MapCameraPage.collapsedHeight;
    }

    public CardPanelController getPager() {
        return pager;
    }

    public void setPanelContainer(PanelContainer panel) {
        this.panel = panel;
    }

    /** Shows the card of a place (type: its item type), collapsed. */
    public void showPoi(com.tencent.mtt.external.explorerone.camera.data.model.CameraFrameInfo info, byte type) {
        show((CameraFrameInfo) info);
    }

    /** Shows the card of a marker the user chose (state: its upload state), collapsed. */
    public void showItem(com.tencent.mtt.external.explorerone.camera.data.model.CameraFrameInfo info, byte state) {
        show((CameraFrameInfo) info);
    }

    private void show(CameraFrameInfo item) {
        currentItem = item;
        if (panel != null) {
            panel.setExpanded(false);
        }
        if (item == null) {
            pager.setVisible(false);
            return;
        }
        CameraInfo card = new CameraInfo();
        card.name = titleOf(item);
        pager.setData(Collections.singletonList(card), 0);
        pager.setVisible(true);
    }

    private static String titleOf(CameraFrameInfo item) {
        if (item instanceof AreaItem && ((AreaItem) item).getInfo() != null) {
            return ((AreaItem) item).getInfo().title;
        }
        if (item instanceof PhotoItem && ((PhotoItem) item).getData() != null) {
            return ((PhotoItem) item).getData().description;
        }
        return null;
    }

    public boolean canGoBack() {
        return panel != null && panel.isExpanded();
    }

    /** Closes the open panel, or leaves the page when it is closed. */
    public void goBack() {
        if (canGoBack()) {
            panel.setExpanded(false);
        } else if (page.getController() != null) {
            page.getController().back(false);
        }
    }

    public void destroy() {
        pager.setListener(null);
    }

    @Override
    public void onPanelStateChanged(boolean expanded) {
        if (page.getToolbarView() != null) {
            page.getToolbarView().updateBackIcon(expanded ? 2 : 0, false);
        }
    }

    /** Null closes the panel; a deleted (0) shown item leaves it; a published (4) one is shown. */
    @Override
    public void onItemChanged(com.tencent.mtt.external.explorerone.camera.data.model.CameraFrameInfo item, byte action) {
        if (item == null) {
            if (panel != null) {
                panel.setExpanded(false);
            }
        } else if (action == 4) {
            show((CameraFrameInfo) item);
        } else if (action == 0 && item == currentItem) {
            show(null);
        }
    }

    @Override
    public void notifyRefresh() {
        if (page.getLocationView() != null) {
            page.getLocationView().refreshMarkers();
        }
    }

    @Override
    public NativePage getNativeView() {
        return page;
    }

    @Override
    public void onCardClick(Object data, int index) {
        if (panel != null) {
            panel.setExpanded(true);
        }
    }

    @Override
    public void onAction(Object data, int action) {
    }

    @Override
    public void onItemClick(Object data, int index) {
    }

    @Override
    public void onEvent(Object event, int type) {
    }
}
