package com.tencent.mtt.browser.window.share;

/** The name pages use for {@link com.tencent.mtt.browser.share.facade.ShareBundle}. */
public class ShareBundle extends com.tencent.mtt.browser.share.facade.ShareBundle {
    public ShareBundle(int type) {
        super(type);
    }
}
