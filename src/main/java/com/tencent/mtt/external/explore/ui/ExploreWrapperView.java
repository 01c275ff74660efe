package com.tencent.mtt.external.explore.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.browser.bra.addressbar.AddressBar;
import com.tencent.mtt.browser.window.BrowserPage;

/**
 * The explore layer a page carries over its content (ExploreZService puts one on a page). It keeps
 * the page, the page's view, the callback it reports to and whether the page shows big cards.
 */
public class ExploreWrapperView extends FrameLayout {
    /** What the layer asks of the page and tells it. */
    public interface ExploreWrapperCallback {
        /** Whether a drag in direction (positive = down) belongs to the layer rather than the page. */
        boolean shouldIntercept(float direction);

        /** Event 1 opens the explore container with info. */
        void onEvent(int eventType, Object info);
    }

    /** 0 = closed; set by the service when the layer is put on a page. */
    public int state;
    private final BrowserPage page;
    private final View pageView;
    private final boolean bigCard;
    private ExploreWrapperCallback callback;
    private AddressBar searchBar;

    public ExploreWrapperView(Context context, BrowserPage page, View pageView, ExploreWrapperCallback callback, boolean bigCard) {
        super(context);
        this.page = page;
        this.pageView = pageView;
        this.callback = callback;
        this.bigCard = bigCard;
    }

    public void setSearchController(AddressBar searchBar) {
        this.searchBar = searchBar;
    }

    /** Shown again on a page that already has it: back to closed. */
    public void refresh() {
        state = 0;
        setVisible(true);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** Drops the callback, so the layer reports nothing more, and takes the layer off the page. */
    public void release() {
        callback = null;
        searchBar = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public ExploreWrapperCallback getCallback() {
        return callback;
    }
}
