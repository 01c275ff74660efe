package com.tencent.mtt.external.reader.image.facade;

/** Other name of {@link ReaderImage}: a picture's address and its thumbnail's. */
public class ImageUrlItem extends ReaderImage {
    public ImageUrlItem(String url, String thumbUrl) {
        super(url, thumbUrl);
    }
}
