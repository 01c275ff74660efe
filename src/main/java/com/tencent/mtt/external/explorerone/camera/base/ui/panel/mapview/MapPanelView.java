package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardHost;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.PanelContainer;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.manager.CameraPanelManager;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.callback.MapViewCallback;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.CameraPublishPanel;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.MTT.LbsField;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager.CardPanelController;
import com.tencent.mtt.external.explorerone.camera.circle.GetPostDetailRsp;
import com.tencent.mtt.external.explorerone.camera.data.DetailData;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;
import com.tencent.mtt.external.explorerone.camera.manager.model.AreaItem;
import com.tencent.mtt.external.explorerone.camera.manager.model.CameraFrameInfo;
import com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem;
import com.tencent.mtt.external.explorerone.camera.mapdata.model.MapData;
import com.tencent.mtt.external.explorerone.camera.model.CameraInfo;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.page.MapCameraPage;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * The map page's panel. Its card list (MapRecyclerView with MapCardAdapter) holds a card for each
 * item fetched around the map, nearest first: a place (type 6, its title, subtitle and distance) or
 * a photo post (type 22, its post as the circle servant gives it). The card of the item chosen on
 * the map or in the list shows above the list in the card pager (a card chosen in the list also gives
 * its place to whoever asked the map for one); a tap on it opens the panel, back or the toolbar's
 * collapse arrow closes it. Choosing the user's own photo before it is published
 * opens the publish panel for it, when the camera has a result to post about. Made without a page
 * (a card of type 2 in another card list) it lists the items known around the map.
 */
public class MapPanelView extends QBFrameLayout implements PanelContainer.Callback, MapViewCallback, CardListener, CardHost {
    /** Zoom the map starts at when no zoom is kept: close enough for the photos around. */
    private static final int DEFAULT_ZOOM = 16;

    private final MapCameraPage page;
    private final CardPanelController pager;
    private final MapRecyclerView listView;
    private final MapCardAdapter adapter;
    private final ArrayList<CardData2> cards = new ArrayList<CardData2>();
    private final ArrayList<CameraFrameInfo> cardItems = new ArrayList<CameraFrameInfo>();
    private PanelContainer panel;
    private CameraFrameInfo currentItem;
    private CameraPublishPanel publishPanel;

    public MapPanelView(Context context) {
        this(context, null);
    }

    public MapPanelView(Context context, MapCameraPage page) {
        super(context);
        this.page = page;
        pager = new CardPanelController(context);
        pager.setListener(this);
        pager.setVisible(false);
        listView = new MapRecyclerView(context);
        adapter = new MapCardAdapter(listView);
        adapter.setItemListener(this);
        adapter.setItems(cards);
        listView.setAdapter(adapter);
        addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (page == null) {
            return;
        }
        CameraManager.getInstance().getMapData().setItemsListener(new MapData.ItemsListener() {
            @Override
            public void onItemsChanged(final ArrayList<CameraFrameInfo> items) {
                final ArrayList<CameraFrameInfo> fetched = new ArrayList<CameraFrameInfo>();
                for (Object item : items) {
                    fetched.add((CameraFrameInfo) item);
                }
                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        showItems(fetched);
                    }
                });
            }
        });
        CameraPanelManager.getInstance().setListScrollListener(new Runnable() {
            @Override
            public void run() {
                focusFirstVisibleCard();
            }
        });
        if (page.getLocationView() != null) {
            int zoom = CameraManager.getInstance().zoomLevel;
            page.getLocationView().setZoom(zoom > 0 ? zoom : DEFAULT_ZOOM);
        }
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
    public void showPoi(CameraFrameInfo info, byte type) {
        show((CameraFrameInfo) info);
    }

    /**
     * Shows the card of a marker the user chose (state: its upload state), collapsed; the user's own
     * photo, not yet published, opens the publish panel.
     */
    public void showItem(CameraFrameInfo info, byte state) {
        show((CameraFrameInfo) info);
        if (info != null && info == CameraManager.getInstance().getMapData().getUserItem()
                && state != PhotoItem.STATE_UPLOADED && CameraController.getInstance().getPanel().getCameraInfo() != null) {
            openPublishPanel();
        }
    }

    private void show(CameraFrameInfo item) {
        currentItem = item;
        showMoreButton();
        if (panel != null) {
            panel.setExpanded(false);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        params.topMargin = item == null ? 0 : getHeaderHeight();
        listView.setLayoutParams(params);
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

    /** The items fetched around the map become the card list, nearest the map's centre first. */
    private void showItems(ArrayList<CameraFrameInfo> items) {
        MapData mapData = CameraManager.getInstance().getMapData();
        final double lat = mapData.getLatitude();
        final double lng = mapData.getLongitude();
        ArrayList<CameraFrameInfo> sorted = new ArrayList<CameraFrameInfo>(items);
        Collections.sort(sorted, new Comparator<CameraFrameInfo>() {
            @Override
            public int compare(CameraFrameInfo a, CameraFrameInfo b) {
                return Float.compare(distance(lat, lng, a), distance(lat, lng, b));
            }
        });
        cards.clear();
        cardItems.clear();
        for (CameraFrameInfo item : sorted) {
            if (item instanceof AreaItem) {
                DetailData card = new DetailData();
                card.title = ((AreaItem) item).getInfo().title;
                card.subtitle = ((AreaItem) item).getInfo().subtitle;
                card.singleLine = true;
                card.detail = String.format(Locale.ROOT, "%.1f km", distance(lat, lng, item) / 1000);
                cards.add(card);
                cardItems.add(item);
            } else if (item instanceof PhotoItem && ((PhotoItem) item).getPostId() != null) {
                MapPostItem card = new MapPostItem();
                card.setPostData((PhotoItem) item, ((PhotoItem) item).postDetail);
                cards.add(card);
                cardItems.add(item);
                if (((PhotoItem) item).postDetail == null) {
                    requestPost(card, (PhotoItem) item);
                }
            }
        }
        adapter.notifyDataChanged();
    }

    /** Asks the circle servant for the post of a photo card; the answer is shown in the card. */
    private void requestPost(final MapPostItem card, final PhotoItem photo) {
        CameraManager.getInstance().requestPostDetail(photo.getPostId(), 1, new IWUPRequestCallBack() {
            @Override
            public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response) {
                Integer ret = response.getReturnCode();
                final Object rsp = response.get("stRsp");
                if (ret == null || ret != 0 || !(rsp instanceof GetPostDetailRsp)) {
                    return;
                }
                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        photo.postDetail = (GetPostDetailRsp) rsp;
                        card.setPostData(photo, photo.postDetail);
                        adapter.notifyDataChanged();
                    }
                });
            }

            @Override
            public void onWUPTaskFail(WUPRequestBase request) {
            }
        });
    }

    private static float distance(double lat, double lng, CameraFrameInfo item) {
        float[] result = new float[1];
        Location.distanceBetween(lat, lng, item.getLatitude(), item.getLongitude(), result);
        return result[0];
    }

    /** The item of the first card in sight becomes the map's chosen item. */
    private void focusFirstVisibleCard() {
        if (listView.getChildCount() == 0) {
            return;
        }
        int position = listView.getChildAdapterPosition(listView.getChildAt(0));
        if (position >= 0 && position < cardItems.size()) {
            CameraManager.getInstance().getMapData().setSelectedItem(cardItems.get(position));
            showMoreButton();
            notifyRefresh();
        }
    }

    /** The toolbar's more button (share and delete of the focused post) shows while a post is focused. */
    private void showMoreButton() {
        CameraFrameInfo focused = CameraManager.getInstance().getMapData().getFocusedItem();
        if (page != null && page.getToolbarView() != null) {
            page.getToolbarView().setMoreVisible(focused instanceof PhotoItem && ((PhotoItem) focused).getPostId() != null);
        }
    }

    private void openPublishPanel() {
        if (publishPanel != null || page == null) {
            return;
        }
        publishPanel = new CameraPublishPanel(getContext(), this);
        page.addView(publishPanel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        publishPanel.startPublish();
    }

    private void closePublishPanel() {
        if (publishPanel != null) {
            ((ViewGroup) publishPanel.getParent()).removeView(publishPanel);
            publishPanel = null;
        }
    }

    public boolean canGoBack() {
        return publishPanel != null || panel != null && panel.isExpanded();
    }

    /** Leaves the publish panel, or closes the open panel, or leaves the page when it is closed. */
    public void goBack() {
        if (publishPanel != null) {
            closePublishPanel();
        } else if (panel != null && panel.isExpanded()) {
            panel.setExpanded(false);
        } else if (page != null && page.getController() != null) {
            page.getController().back(false);
        }
    }

    public void destroy() {
        pager.setListener(null);
        if (page != null) {
            CameraManager.getInstance().getMapData().setItemsListener(null);
            CameraPanelManager.getInstance().setListScrollListener(null);
        }
    }

    @Override
    public void onPanelStateChanged(boolean expanded) {
        if (page != null && page.getToolbarView() != null) {
            page.getToolbarView().updateBackIcon(expanded ? 2 : 0, false);
        }
    }

    /**
     * Null closes the panel (and the publish panel); a deleted (0) item leaves the card list, and the
     * panel when shown; a published (4) one is shown.
     */
    @Override
    public void onItemChanged(CameraFrameInfo item, byte action) {
        if (item == null) {
            closePublishPanel();
            if (panel != null) {
                panel.setExpanded(false);
            }
        } else if (action == 4) {
            closePublishPanel();
            show((CameraFrameInfo) item);
        } else if (action == 0) {
            int position = cardItems.indexOf(item);
            if (position >= 0) {
                cards.remove(position);
                cardItems.remove(position);
                adapter.notifyDataChanged();
            }
            if (item == currentItem) {
                show(null);
            }
            showMoreButton();
        }
    }

    @Override
    public void notifyRefresh() {
        if (page != null && page.getLocationView() != null) {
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

    /**
     * A card of the list was tapped: its item is chosen on the map and its card shown, and its place
     * is told to whoever waits for a place from the map (SHARE_MAP_PAGE_MAP_EVENT: the share card).
     */
    @Override
    public void onItemClick(Object data, int index) {
        int position = cards.indexOf(data);
        if (position < 0) {
            return;
        }
        CameraFrameInfo item = cardItems.get(position);
        CameraManager.getInstance().getMapData().setSelectedItem(item);
        show(item);
        notifyRefresh();
        LbsField place = new LbsField();
        if (item instanceof AreaItem) {
            place.name = ((AreaItem) item).getInfo().title;
            place.address = ((AreaItem) item).getInfo().subtitle;
        } else if (item instanceof PhotoItem) {
            place.name = ((PhotoItem) item).getData().description;
            place.address = ((PhotoItem) item).getData().position;
        }
        EventEmiter.getDefault().emit(new EventMessage("SHARE_MAP_PAGE_MAP_EVENT", place));
    }

    @Override
    public void onEvent(Object event, int type) {
    }

    /** As a card: its listener hears of taps on the cards it lists. */
    @Override
    public void setListener(CardListener listener) {
        adapter.setItemListener(listener != null ? listener : this);
    }

    /** As a card: it lists the items known around the map. */
    @Override
    public void bindData(CardData2 data) {
        ArrayList<CameraFrameInfo> known = new ArrayList<CameraFrameInfo>();
        for (Object item : CameraManager.getInstance().getMapData().getItems()) {
            known.add((CameraFrameInfo) item);
        }
        showItems(known);
    }
}
