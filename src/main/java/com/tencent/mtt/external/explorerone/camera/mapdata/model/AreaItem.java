package com.tencent.mtt.external.explorerone.camera.mapdata.model;

/** The area item under the map view's name; the class is {@code manager.model.AreaItem}. */
public class AreaItem extends com.tencent.mtt.external.explorerone.camera.manager.model.AreaItem {
}
