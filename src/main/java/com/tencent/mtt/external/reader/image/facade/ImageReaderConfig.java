package com.tencent.mtt.external.reader.image.facade;

/** Other name of {@link ImageReaderParams}. */
public class ImageReaderConfig extends ImageReaderParams {
    /** Caller data handed to the viewer (may be null). */
    public Object extraData;
}
