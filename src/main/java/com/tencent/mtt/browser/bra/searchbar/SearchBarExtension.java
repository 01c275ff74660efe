package com.tencent.mtt.browser.bra.searchbar;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.quadevo.facechanger.AppResources;
import com.quadevo.facechanger.R;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.WindowComponentExtension;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.bra.addressbar.AddressBarView;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.search.facade.ISearchEngineService;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;

import java.util.regex.Pattern;

/**
 * Fills in and hears the parts of the host's search bar ({@link SearchBarView}): going opens the address typed,
 * else the search engine's page for the words; cancel leaves search; the search icon shows an address or a
 * search; the shortcut goes back to the hidden home page.
 */
@ExtensionImpl(extension = WindowComponentExtension.class, createMethod = CreateMethod.NEW)
public class SearchBarExtension implements WindowComponentExtension {
    /** An address without its scheme: no spaces, a dot between a host's parts, an optional port and path. */
    private static final Pattern HOST = Pattern.compile("^[\\w-]+(\\.[\\w-]+)+(:\\d+)?([/?#]\\S*)?$");

    private static SearchBarView bar() {
        AddressBarView bar = SearchController.getInstance().getAddressBarView();
        return bar instanceof SearchBarView ? (SearchBarView) bar : null;
    }

    /** The URL text typed names (a scheme added where none is given); null for words. */
    static String toUrl(String text) {
        if (text.matches("^[a-zA-Z][\\w+.-]*://\\S+$")) {
            return text;
        }
        return HOST.matcher(text).matches() ? "http://" + text : null;
    }

    @Override
    public void handleSearchCommand() {
        SearchBarView bar = bar();
        String text = bar == null || bar.info.queryText == null ? "" : bar.info.queryText.trim();
        if (text.isEmpty()) {
            return;
        }
        String url = toUrl(text);
        if (url == null) {
            url = QBContext.getInstance().getService(ISearchEngineService.class).getSearchUrl(text);
        }
        bar.stopSearch();
        new UrlRequest(url).load();
    }

    @Override
    public void onShortcutClick() {
        BrowserPage2 page = BrowserWindowManager.getInstance().getCurrentPage();
        if (page != null) {
            page.getBussinessProxy().onHomeTipClick();
        }
    }

    @Override
    public String bindCancelButton(SearchCancelButton button, SearchInfo info, String entryTag) {
        button.setText(ResourceUtils.getString(AppResources.StringRes.tertiaryActionLabel));
        button.setVisibility(SearchController.getInstance().getState() != 0 ? View.VISIBLE : View.GONE);
        return "searchbar";
    }

    @Override
    public void onSearchCancel() {
        SearchBarView bar = bar();
        if (bar != null) {
            bar.stopSearch();
        }
    }

    /** The icon shows the state it last loaded; one that loaded nothing shows none. */
    @Override
    public byte getSearchIconState(byte state, String queryText, String iconKey, SearchInfo info) {
        return iconKey == null ? -1 : state;
    }

    /** 8: an address; 7 (nothing typed) and 9 (words): a search. */
    @Override
    public String loadSearchIcon(SearchIconView view, byte iconState, String queryText, String iconKey) {
        view.setImageResource(iconState == 8 ? R.drawable.search_bar_address_icon : R.drawable.search_bar_search_icon);
        return "search_icon_" + iconState;
    }

    @Override
    public void initSuggestionIcon(SuggestionBar bar, QBImageView icon) {
        icon.setImageResource(R.drawable.search_bar_address_icon);
    }

    @Override
    public void initEditText(SearchEditText editText) {
        editText.updateHint(0);
        editText.setInputOption(EditorInfo.IME_ACTION_GO, true);
    }

    @Override
    public void onInputTextChanged(CharSequence text) {
        SearchBarView bar = bar();
        if (bar != null) {
            bar.onQueryChanged(text);
        }
    }
}
