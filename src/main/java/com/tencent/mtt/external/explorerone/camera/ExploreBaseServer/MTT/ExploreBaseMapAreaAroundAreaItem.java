package com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT;

/** Protocol struct: one area on the map, its place, title and subtitle. */
public class ExploreBaseMapAreaAroundAreaItem {
    public String areaId = "";
    public double latitude;
    public double longitude;
    public String title = "";
    public String subtitle = "";
}
