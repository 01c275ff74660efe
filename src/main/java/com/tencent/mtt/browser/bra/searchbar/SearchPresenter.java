package com.tencent.mtt.browser.bra.searchbar;

/** The search bar's presenter, passed with its window events to the window extension. */
public interface SearchPresenter {
}
