package com.tencent.mtt.browser.bra.addressbar;

import android.os.Bundle;

import com.tencent.mtt.browser.window.BrowserPage;

/**
 * How a page wants the address bar shown. Style 3 hides the bar; the other styles (1 pad title,
 * 4 full bar) show it. The attached listener hears the title height that the style leaves: none in this
 * host, whose search bar shows over web pages only, never over a page with a style (a native page).
 */
public class AddressBarDataSource {

    /** The page that the address bar belongs to. */
    public interface Listener {
        void onTitleHeightChanged(int height);
    }

    private Listener listener;
    /** The toolbar view the page wants, its extras ("toolBarCommentBtnEnable", ...) and the page it belongs to. */
    public Class<?> toolBarViewClass;
    public final Bundle extras = new Bundle();
    public BrowserPage owner;
    /** What the page hands the bar besides its style (none here). */
    public Object extraData;

    public void attach(Listener listener) {
        this.listener = listener;
    }

    public void setDisplayStyle(int style) {
        if (listener != null) {
            listener.onTitleHeightChanged(0);
        }
    }
}
