package com.tencent.mtt.external.reader.image.imageset.model;

/** One article of a picture set: text, with an optional cover. A plain article is a normal one. */
public class PictureSetArticle {
    public String title;
    public String summary;
    public String coverUrl;

    public boolean isNormalArticle() {
        return true;
    }

    public boolean isCoverArticle() {
        return false;
    }
}
