/*
 * Extension point for the search bar's window events, each given with its type, data, parameter,
 * search flag and presenter.
 */
package com.tencent.mtt;

import com.tencent.common.manifest.annotation.Extension;
import com.tencent.mtt.browser.bra.searchbar.SearchPresenter;

/** Hears the search bar's window events. */
@Extension
public interface WindowExtension {
    void onWindowEvent(int eventType, int eventData, Object param, boolean searchEnabled, SearchPresenter presenter);
}
