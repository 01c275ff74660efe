package com.tencent.mtt.external.explorerone.camera.mapdata.model;

/** The photo item under the map view's name; the class is {@code manager.model.PhotoItem}. */
public class PhotoItem extends com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem {
}
