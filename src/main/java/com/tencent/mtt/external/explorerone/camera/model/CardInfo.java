package com.tencent.mtt.external.explorerone.camera.model;

/** A card's circle settings: stat key and prefix, circle id, post id and the post detail URL template. */
public class CardInfo {
    public String statKey = "";
    public String statPrefix = "";
    public String circleId = "";
    public String postId = "";
    public String detailUrl = "";
}
