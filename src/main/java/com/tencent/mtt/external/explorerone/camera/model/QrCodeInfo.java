package com.tencent.mtt.external.explorerone.camera.model;

/** Where a card was made: the place's name and address, its POI id and coordinates. */
public class QrCodeInfo {
    public String name;
    public String address;
    public String poiId;
    public double latitude;
    public double longitude;
}
