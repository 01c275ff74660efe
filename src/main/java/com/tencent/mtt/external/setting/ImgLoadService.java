/*
 * Keeps the picture-loading choice as one boolean preference, stored as "load images", the
 * opposite of the no-image flag callers pass. The image-load mode and the network-image block are
 * both derived from shouldLoadImages on each call, so they always agree with the stored value.
 */
package com.tencent.mtt.external.setting;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.external.setting.facade.IImgLoadService;
import com.tencent.mtt.settings.AppPreferences;

/** Keeps the picture-loading setting under the menu's key "setting_key_load_image" (true: pictures load). */
@ServiceImpl(service = IImgLoadService.class, createMethod = CreateMethod.GET)
public class ImgLoadService implements IImgLoadService {
    static final String KEY_LOAD_IMAGE = "setting_key_load_image";
    private static final ImgLoadService INSTANCE = new ImgLoadService();

    public static ImgLoadService getInstance() {
        return INSTANCE;
    }

    @Override
    public int getImageLoadMode() {
        return shouldLoadImages() ? MODE_LOAD : MODE_NO_IMAGE;
    }

    @Override
    public void setNoImageMode(boolean noImage, boolean notify) {
        // Stored inverted, so setNoImageMode(true, ...) writes false under the key.
        AppPreferences.getInstance().setBoolean(KEY_LOAD_IMAGE, !noImage);
    }

    @Override
    public boolean shouldLoadImages() {
        // Defaults to true, so with nothing saved pictures load and getImageLoadMode gives
        // MODE_LOAD.
        return AppPreferences.getInstance().getBoolean(KEY_LOAD_IMAGE, true);
    }

    @Override
    public boolean shouldBlockNetworkImages() {
        return !shouldLoadImages();
    }
}
