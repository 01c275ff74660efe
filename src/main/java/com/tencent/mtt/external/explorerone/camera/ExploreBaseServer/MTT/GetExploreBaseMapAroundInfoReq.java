package com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT;

/** Protocol struct: the request for the photos or areas around a map position (fields the client sets). */
public class GetExploreBaseMapAroundInfoReq {
    public String categoryId = "";
    public double centerLatitude;
    public double centerLongitude;
    public double userLatitude;
    public double userLongitude;
    public int zoomLevel;
    public double northLatitude;
    public double southLatitude;
    public double eastLongitude;
    public double westLongitude;
    public int requestType;
    public int requestSeq;
    public String guid = "";
}
