package com.tencent.mtt.external.explorerone.camera.manager;

import android.graphics.Bitmap;
import android.location.Location;

import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseUserUploadPhotoReq;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.GetExploreBaseMapAroundInfoReq;
import com.tencent.mtt.external.explorerone.camera.circle.PraiseReq;
import com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem;
import com.tencent.mtt.external.explorerone.camera.model.CameraInfo;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.camera.mapdata.model.MapData;
import com.tencent.mtt.external.explorerone.camera.model.CardInfo;

/**
 * The camera map's manager: the map state, the last located position, the map's zoom and centre, the
 * card settings and the map's server calls. {@code mapdata.CameraManager} and {@code data.CameraManager}
 * are this class under other names.
 */
public class CameraManager {
    public static final String SERVANT = "ExploreBaseServer";
    /** The servant of the circles, whose posts the map's photos are. */
    public static final String CIRCLE_SERVANT = "circle";

    private static CameraManager instance;

    public Location lastLocation;
    public int zoomLevel;
    public double centerLatitude;
    public double centerLongitude;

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

    /**
     * A located position: kept as the last location and made the map's centre. The camera's current
     * result, if there is one, is the user's own photo on the map: until it is published it stands
     * where the user is.
     */
    public void onLocation(Location location) {
        if (location == null) {
            return;
        }
        lastLocation = location;
        CameraInfo result = CameraController.getInstance().getPanel().getCameraInfo();
        Bitmap thumbnail = CameraController.getInstance().getCurrentBitmap();
        if (result != null && thumbnail != null) {
            PhotoItem user = mapData.getUserItem() instanceof PhotoItem ? (PhotoItem) mapData.getUserItem() : null;
            if (user == null || user.isUploaded()) {
                user = new PhotoItem();
                mapData.setUserItem(user);
            }
            user.getData().latitude = location.getLatitude();
            user.getData().longitude = location.getLongitude();
            user.getData().description = result.name;
            user.getData().position = result.name;
            user.setThumbnail(thumbnail);
        }
        mapData.setCenter(location.getLatitude(), location.getLongitude());
    }

    public boolean requestMapAroundInfo(GetExploreBaseMapAroundInfoReq req, IWUPRequestCallBack callBack) {
        WUPRequestBase request = new WUPRequestBase(SERVANT, "getMapAroundInfo");
        request.put("req", req);
        request.setClassLoader(getClass().getClassLoader());
        request.setRequestCallBack(callBack);
        return WUPTaskProxy.send(request);
    }

    /** A praise of a post; the answer (its "stRsp", a PraiseRsp) goes to the callback. */
    public boolean sendPraise(PraiseReq req, IWUPRequestCallBack callBack) {
        WUPRequestBase request = new WUPRequestBase(CIRCLE_SERVANT, "praise");
        request.put("req", req);
        request.setClassLoader(getClass().getClassLoader());
        request.setRequestCallBack(callBack);
        return WUPTaskProxy.send(request);
    }

    /**
     * The detail of a post ("stRsp", a GetPostDetailRsp): type 1 asks the post of the id given, type 2
     * the user's latest post of the text given.
     */
    public boolean requestPostDetail(String key, int type, IWUPRequestCallBack callBack) {
        WUPRequestBase request = new WUPRequestBase(CIRCLE_SERVANT, "getPostDetail");
        request.put("key", key);
        request.put("type", type);
        request.put("userId", mapData.getUserId());
        request.setClassLoader(getClass().getClassLoader());
        request.setRequestCallBack(callBack);
        return WUPTaskProxy.send(request);
    }

    /** Puts the user's photo on the map; nobody waits for the answer. */
    public boolean submitUpload(ExploreBaseUserUploadPhotoReq req) {
        WUPRequestBase request = new WUPRequestBase(SERVANT, "uploadPhoto");
        request.put("req", req);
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
