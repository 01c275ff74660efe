package com.tencent.mtt.external.explorerone.camera.model;

/** What a scan was about: the address it names and the pictures it came with. */
public class ScanData {
    public String url;
    public String[] imageUrls;
}
