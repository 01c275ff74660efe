package com.tencent.mtt.external.explore.ui.page;

/** Told the result of a search made in an explore view: where from, its code, the query, whether it found. */
public interface SearchListener {
    void handleSearchResult(int from, int result, String url, boolean success, boolean allowNotify);
}
