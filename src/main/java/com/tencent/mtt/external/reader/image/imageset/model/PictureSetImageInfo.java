package com.tencent.mtt.external.reader.image.imageset.model;

/** One extra image of a picture set, such as an ad card: the image, its texts and its links. */
public class PictureSetImageInfo {
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    public String title;
    public String advertiser;
    public String linkUrl;
    public String downloadUrl;
    /** Handed to the reporter when the image is first seen. */
    public String reportInfo;
    public boolean exposureReported;
}
