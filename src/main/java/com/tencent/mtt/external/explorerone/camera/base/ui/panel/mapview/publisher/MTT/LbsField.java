package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.MTT;

/** A place picked on the map: its name and address. */
public class LbsField {
    public String name = "";
    public String address = "";
}
