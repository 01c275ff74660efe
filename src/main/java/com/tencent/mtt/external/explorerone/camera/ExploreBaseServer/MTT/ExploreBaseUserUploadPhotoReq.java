package com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT;

/**
 * Protocol struct: a user's photo put on the map (uploadType 2: published as a circle post): its id,
 * the place it shows and where it is, its text and picture, and the poster.
 */
public class ExploreBaseUserUploadPhotoReq {
    public String photoId = "";
    public String position = "";
    public double latitude;
    public double longitude;
    public String description = "";
    public String imageUrl = "";
    public String userId = "";
    public String nickName = "";
    public String headUrl = "";
    public int uploadType;
}
