package com.tencent.common.imagecache;

/** Other name of {@link ImageCacheManager}. */
public class ImageLoader extends ImageCacheManager {
}
