package com.tencent.mtt;

import com.tencent.common.manifest.annotation.Extension;
import com.tencent.mtt.browser.bra.searchbar.SearchCancelButton;
import com.tencent.mtt.browser.bra.searchbar.SearchEditText;
import com.tencent.mtt.browser.bra.searchbar.SearchIconView;
import com.tencent.mtt.browser.bra.searchbar.SearchInfo;
import com.tencent.mtt.browser.bra.searchbar.SuggestionBar;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;

/** Fills in and hears the search bar's parts: icon, cancel button, shortcut, edit text, suggestion icon. */
@Extension
public interface WindowComponentExtension {
    void handleSearchCommand();

    void onShortcutClick();

    /** Returns the entry tag the cancel button keeps. */
    String bindCancelButton(SearchCancelButton button, SearchInfo info, String entryTag);

    void onSearchCancel();

    byte getSearchIconState(byte state, String queryText, String iconKey, SearchInfo info);

    /** Loads the icon for the state into the view; returns the key of the loaded icon. */
    String loadSearchIcon(SearchIconView view, byte iconState, String queryText, String iconKey);

    void initSuggestionIcon(SuggestionBar bar, QBImageView icon);

    void initEditText(SearchEditText editText);

    /** Hears the whole text of the search field after each change. */
    void onInputTextChanged(CharSequence text);
}
