package com.tencent.mtt.external.setting.facade;

import com.tencent.common.manifest.annotation.Service;

/** The picture-loading setting: whether pages and image views load pictures (no-image mode off) or not. */
@Service
public interface IImgLoadService {
    /** Mode for UrlImageView.setImageLoadMode: {@link #MODE_LOAD} or {@link #MODE_NO_IMAGE}. */
    int MODE_LOAD = 0;
    int MODE_NO_IMAGE = 1;

    int getImageLoadMode();

    void setNoImageMode(boolean noImage, boolean notify);

    boolean shouldLoadImages();

    boolean shouldBlockNetworkImages();
}
