package com.tencent.common.imagecache;

/** The app's picture fetcher ({@link QImageManagerBase#fetchPicture}); {@link ImageLoader} is its other name. */
public class ImageCacheManager extends QImageManagerBase {

    private static final ImageCacheManager INSTANCE = new ImageLoader();

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }
}
