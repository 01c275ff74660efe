package com.tencent.mtt.external.explore.ui.base;

/** Told what happens in a search box: a text submitted, the box taken or left, the box hidden. */
public interface SearchBarListener {
    void onSearchSubmit(String query);

    void onActivate();

    void onDeactivate();

    void onHidden();
}
