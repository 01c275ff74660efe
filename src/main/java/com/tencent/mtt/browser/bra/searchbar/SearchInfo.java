package com.tencent.mtt.browser.bra.searchbar;

/** What the search bar shows: the hint state, the typed query and the search icon's state. */
public class SearchInfo {
    public byte hintState;
    public String queryText;
    public byte iconState;
}
