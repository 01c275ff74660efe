package com.tencent.mtt.browser.share.facade;

/** What a page offers to share; the type tells what kind of content it is (0 = a page). */
public class ShareBundle {
    public final int type;

    public ShareBundle(int type) {
        this.type = type;
    }
}
