package com.tencent.mtt.browser.share.facade;

import android.graphics.Bitmap;

/** What a page offers to share; the type tells what kind of content it is (0 = a page). */
public class ShareBundle {
    public final int type;
    public String title;
    /** The page or story address; webUrl is the same address as a web page gives it. */
    public String url;
    public String webUrl;
    public String filePath;
    public String localPath;
    public boolean isLocalFile;
    public String thumbnailPath;
    public Bitmap icon;
    /** Where the share was asked from (fromWhere: the kind of page; from: the feature). */
    public int fromWhere;
    public int from;
    /** The target app: 1 WeChat, 3 Qzone, 4 QQ, 8 the QQ/WeChat platforms, 12 other apps; -1 lets the user choose. */
    public int shareTarget = -1;

    public ShareBundle(int type) {
        this.type = type;
    }

    /** Hands this bundle to the share service. */
    public void share(IShare service) {
        if (service != null) {
            service.doShare(this);
        }
    }
}
