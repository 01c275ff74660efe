package com.tencent.mtt.browser.bra.searchbar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.browser.bra.addressbar.AddressBarView;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.HintManager;
import com.tencent.mtt.browser.window.PageFrame;

/**
 * The host's search bar over its windows, shown while they show a web page or none. Not searching, it shows the
 * hint (a tap starts searching: command 1), the page's action icon (a tap reloads it) and, while a home page is
 * hidden, the home tip and its shortcut. Searching, it shows the field, the go label (search for words, go for an
 * address; a tap or the keyboard's go is command 8), the current address as a suggestion while the field is empty,
 * and cancel. The window extension hears the page shown; the window component extension fills the parts in.
 */
public class SearchBarView extends AddressBarView implements SearchPresenter, SearchEditText.InputListener, View.OnClickListener {
    /** Window event: the windows show a page (param: the page; null for none). */
    public static final int EVENT_PAGE_SHOWN = 1;

    final SearchInfo info = new SearchInfo();
    final SearchActionHandler actionHandler;
    final HomeTipBar homeTip;
    final SearchIconView searchIcon;
    final HintTextView hintView;
    final SearchEditText editText;
    final StateTextView stateView;
    final RotatingIconView pageIcon;
    final SuggestionBar suggestions;
    final SearchCancelButton cancelButton;
    private final int barHeight;
    private String pageUrl;
    private boolean searchEnabled = true;

    public SearchBarView(Context context) {
        super(context);
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setBackgroundColor(0xffffffff);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        searchIcon = new SearchIconView(context);
        row.addView(searchIcon, new LinearLayout.LayoutParams(barHeight, barHeight));
        hintView = new HintTextView(context);
        hintView.setOnClickListener(this);
        row.addView(hintView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        editText = new SearchEditText(context, this);
        row.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        stateView = new StateTextView(context);
        stateView.setOnClickListener(this);
        row.addView(stateView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        pageIcon = new RotatingIconView(context);
        pageIcon.setOnClickListener(this);
        row.addView(pageIcon, new LinearLayout.LayoutParams(barHeight, barHeight));
        suggestions = new SuggestionBar(context);
        suggestions.setOnClickListener(this);
        row.addView(suggestions, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        cancelButton = new SearchCancelButton(context);
        row.addView(cancelButton);
        homeTip = new HomeTipBar(context, row);
        homeTip.setVisibility(View.GONE);
        row.getChildAt(row.getChildCount() - 1).setVisibility(View.GONE);
        actionHandler = new SearchActionHandler(this);
        update();
    }

    public int getBarHeight() {
        return barHeight;
    }

    @Override
    public void onPageShown(BrowserPage page) {
        actionHandler.dispatchEvent(EVENT_PAGE_SHOWN, 0, page);
    }

    /** Shows the bar over a web page or no page (the windows go below it), hides it over other pages. */
    void showPage(BrowserPage page, boolean enabled) {
        pageUrl = page == null ? null : page.getUrl();
        searchEnabled = enabled;
        boolean shown = page == null || page.isPage(BrowserPage.PageType.HTML);
        setVisibility(shown ? View.VISIBLE : View.GONE);
        if (getParent() instanceof ViewGroup) {
            ViewGroup overlay = (ViewGroup) getParent();
            for (int i = 0; i < overlay.getChildCount(); i++) {
                View child = overlay.getChildAt(i);
                if (child instanceof PageFrame && child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin = shown ? barHeight : 0;
                    child.requestLayout();
                }
            }
        }
        if (!shown && SearchController.getInstance().getState() != 0) {
            stopSearch();
        }
        update();
    }

    void onQueryChanged(CharSequence text) {
        info.queryText = text == null ? "" : text.toString();
        update();
    }

    /** Leaves search: the field empties and the hint shows again. */
    void stopSearch() {
        SearchController.getInstance().setActive(false);
        editText.setInputText("");
        editText.hideInputMethod();
        update();
    }

    /** The parts' states from the search mode, the text typed and the page shown. */
    private void update() {
        boolean searching = SearchController.getInstance().getState() != 0;
        String query = info.queryText == null ? "" : info.queryText.trim();
        boolean address = SearchBarExtension.toUrl(query) != null;
        info.hintState = (byte) (searching || !searchEnabled ? 1 : 2);
        info.iconState = (byte) (searching ? (query.isEmpty() ? 7 : address ? 8 : 9) : pageUrl != null ? 8 : 7);
        hintView.bind(info);
        searchIcon.bind(info);
        cancelButton.bindData(info);
        editText.setVisibility(searching ? View.VISIBLE : View.GONE);
        stateView.setState((byte) (!searching || query.isEmpty() ? 1 : address ? 3 : 2));
        pageIcon.setState((byte) (!searching && pageUrl != null ? 8 : 1));
        suggestions.setState((byte) (searching && query.isEmpty() && pageUrl != null ? 6 : 7));
        homeTip.bind(searching ? null : new HintManager.HintInfo());
    }

    @Override
    public void onClick(View view) {
        if (view == hintView) {
            actionHandler.handleCommand(1, 0, null);
            update();
            editText.setFocusMode(true);
        } else if (view == stateView) {
            actionHandler.handleCommand(8, 0, null);
        } else if (view == pageIcon) {
            BrowserWindowManager.getInstance().refreshPages(false, false);
        } else if (view.getId() == 11 || view.getId() == 12) {
            // The suggested address into the field; its action icon goes there at once.
            editText.setInputText(pageUrl);
            editText.activateInput();
            if (view.getId() == 12) {
                actionHandler.handleCommand(8, 0, null);
            }
        }
    }

    @Override
    public void onAction(int actionType) {
        actionHandler.handleCommand(8, 0, null);
    }

    /** The window component extension hears the whole text (onInputTextChanged); nothing more to do here. */
    @Override
    public void onTextChanged(CharSequence text) {
    }
}
