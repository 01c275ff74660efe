package com.tencent.mtt.external.explorerone.camera.model;

import android.location.Location;

import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseUserUploadPhotoReq;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;

import java.util.UUID;

/** One recognition result shown in the camera panel; name is the recognised object's name. */
public class CameraInfo {
    public String name;
    public int type;

    /** A new photo of this result for the map: a new id, the result's name as its place, at the user's last location. */
    public ExploreBaseUserUploadPhotoReq buildUploadRequest() {
        ExploreBaseUserUploadPhotoReq req = new ExploreBaseUserUploadPhotoReq();
        req.photoId = UUID.randomUUID().toString();
        req.position = name != null ? name : "";
        Location location = CameraManager.getInstance().lastLocation;
        if (location != null) {
            req.latitude = location.getLatitude();
            req.longitude = location.getLongitude();
        }
        return req;
    }
}
