package com.tencent.mtt.browser.bra.searchbar;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.WindowExtension;
import com.tencent.mtt.browser.window.BrowserPage;

/** Tells the host's search bar the page its windows show (search stays off while the setting turns it off). */
@ExtensionImpl(extension = WindowExtension.class, createMethod = CreateMethod.NEW)
public class SearchBarWindowExtension implements WindowExtension {
    @Override
    public void onWindowEvent(int eventType, int eventData, Object param, boolean searchEnabled, SearchPresenter presenter) {
        if (eventType == SearchBarView.EVENT_PAGE_SHOWN && presenter instanceof SearchBarView) {
            ((SearchBarView) presenter).showPage((BrowserPage) param, searchEnabled);
        }
    }
}
