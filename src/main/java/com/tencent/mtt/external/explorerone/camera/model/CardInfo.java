package com.tencent.mtt.external.explorerone.camera.model;

/** The map card's settings: stat key and prefix, circle id and the post detail URL template. */
public class CardInfo {
    public String statKey = "";
    public String statPrefix = "";
    public String circleId = "";
    public String detailUrl = "";
}
