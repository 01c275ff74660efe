/*
 * Holds one picture set's texts, links, articles and extra images, with a load state. The state
 * starts at STATE_LOADING, and isReady is true only once the state has been set to STATE_LOADED.
 */
package com.tencent.mtt.external.reader.image.imageset.model;

import java.util.List;

/** What one picture set holds: texts, links, articles and extra images, and its load state. */
public class PictureSetData {
    public static final int STATE_LOADING = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_LOADED = 2;

    public String id;
    public String docId;
    public String title;
    public String subtitle;
    public String caption;
    public String source;
    public String tag;
    public String url;
    public String shareUrl;
    public String commentCount;
    public boolean commentEnabled;
    public List<PictureSetArticle> articles;
    public List<PictureSetImageInfo> extras;
    /**
     * The state is one of the three STATE_ constants; STATE_FAILED counts as not ready.
     */
    public int state = STATE_LOADING;

    public boolean isReady() {
        return state == STATE_LOADED;
    }
}
