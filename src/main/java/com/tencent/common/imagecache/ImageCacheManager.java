package com.tencent.common.imagecache;

/** The app's picture fetcher ({@link QImageManagerBase#fetchPicture}); {@link ImageLoader} is its other name. */
public class ImageCacheManager extends QImageManagerBase {

    private static final ImageCacheManager INSTANCE = new ImageLoader();

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    /** Fetched pictures are not kept, so there is nothing to let go of. */
    public void onReleaseRequestPicture(String url, android.content.Context context) {
    }
}
