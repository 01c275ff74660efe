package com.tencent.mtt.external.explorerone.camera.data.model;

import com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem.PostInfo;

/** A photo item as the toolbar names it; the one class is {@code manager.model.PhotoItem}. */
public interface PhotoItem extends CameraFrameInfo {
    PostInfo getPostInfo();

    PostInfo getPost();
}
