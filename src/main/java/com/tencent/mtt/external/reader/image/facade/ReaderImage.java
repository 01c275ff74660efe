package com.tencent.mtt.external.reader.image.facade;

/** A picture the viewer shows: its address and that of its thumbnail (may be null). */
public class ReaderImage {
    public final String url;
    public final String thumbUrl;
    /** The page the picture is downloaded from (may be null), sent as the requests' referer. */
    public String referer;

    public ReaderImage(String url, String thumbUrl) {
        this.url = url;
        this.thumbUrl = thumbUrl;
    }
}
