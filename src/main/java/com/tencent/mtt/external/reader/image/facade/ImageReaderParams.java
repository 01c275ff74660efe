package com.tencent.mtt.external.reader.image.facade;

/** How the picture viewer opens. */
public class ImageReaderParams {
    public boolean showMenu = true;
    /** The pictures are files on this device. */
    public boolean isLocalImage;
    /** Caller data handed to the viewer (may be null). */
    public Object extraData;
}
