package com.tencent.mtt.external.explore.ui;

import android.widget.FrameLayout;

import com.tencent.mtt.base.web.WebError;
import com.tencent.mtt.browser.window.BrowserPage;

/** The explore panel a temp layer page shows in its error page: it becomes the error page's view. */
public class ExploreSideView extends FrameLayout {
    private final BrowserPage page;

    public ExploreSideView(BrowserPage page, WebError errorPage) {
        super(page.getPageView().getContext());
        this.page = page;
        errorPage.setView(this);
    }

    public void refresh() {
        setShown(true);
    }

    public void setShown(boolean shown) {
        setVisibility(shown ? VISIBLE : GONE);
    }
}
