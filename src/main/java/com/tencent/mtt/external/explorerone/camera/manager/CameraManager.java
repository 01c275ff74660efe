package com.tencent.mtt.external.explorerone.camera.manager;

import android.location.Location;

import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.GetExploreBaseMapAroundInfoReq;
import com.tencent.mtt.external.explorerone.camera.mapdata.model.MapData;
import com.tencent.mtt.external.explorerone.camera.model.CardInfo;

/**
 * The camera map's manager: the map state, the last located position, the map's zoom and centre, the
 * card settings and the map's server calls. {@code mapdata.CameraManager} and {@code data.CameraManager}
 * are this class under other names.
 */
public class CameraManager {
    public static final String SERVANT = "ExploreBaseServer";

    private static CameraManager instance;

    public Location lastLocation;
    public int zoomLevel;
    public double centerLatitude;
    public double centerLongitude;
    public String userId;

    private final MapData mapData = new MapData();
    private final CardInfo cardInfo = new CardInfo();
    private boolean forceRefresh;

    protected CameraManager() {
    }

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public MapData getMapData() {
        return mapData;
    }

    public MapData getLocationData() {
        return mapData;
    }

    public MapData getMapController() {
        return mapData;
    }

    public MapData getFrameStore() {
        return mapData;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public CardInfo getConfig() {
        return cardInfo;
    }

    public CardInfo getStatInfo() {
        return cardInfo;
    }

    public CardInfo getPageConfig() {
        return cardInfo;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    /** A located position: kept as the last location and made the map's centre. */
    public void onLocation(Location location) {
        if (location == null) {
            return;
        }
        lastLocation = location;
        mapData.setCenter(location.getLatitude(), location.getLongitude());
    }

    public boolean requestMapAroundInfo(GetExploreBaseMapAroundInfoReq req, IWUPRequestCallBack callBack) {
        WUPRequestBase request = new WUPRequestBase(SERVANT, "getMapAroundInfo");
        request.put("req", req);
        request.setClassLoader(getClass().getClassLoader());
        request.setRequestCallBack(callBack);
        return WUPTaskProxy.send(request);
    }

    public boolean deletePost(String postId, IWUPRequestCallBack callBack) {
        WUPRequestBase request = new WUPRequestBase(SERVANT, "deletePost");
        request.put("postId", postId);
        request.put("userId", mapData.getUserId());
        request.setRequestCallBack(callBack);
        return WUPTaskProxy.send(request);
    }
}
