package com.tencent.mtt.browser.bra.addressbar;

import android.view.View;

import com.tencent.mtt.browser.bra.toolbar.Toolbar;
import com.tencent.mtt.browser.multiwindow.facade.MultiWindowListener;
import com.tencent.mtt.browser.window.BrowserPage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The address bar in front of the windows (the host's search bar; none while no host shows one), told which
 * page the windows show. Its state is the search mode while search is active, else 0.
 */
public class SearchController {
    private static final SearchController INSTANCE = new SearchController();
    private AddressBarView bar;

    public static SearchController getInstance() {
        return INSTANCE;
    }

    public void setAddressBarView(AddressBarView bar) {
        this.bar = bar;
    }

    /** The windows show this page (null: none). */
    public void onPageShown(BrowserPage page) {
        if (bar != null) {
            bar.onPageShown(page);
        }
    }

    public AddressBar getCurrentBar() {
        return bar;
    }

    public AddressBarView getAddressBarView() {
        return bar;
    }

    /** The height of the address bar view in front; 0 while none shows. */
    public static int getAddressBarHeight() {
        AddressBarView view = INSTANCE.getAddressBarView();
        return view == null ? 0 : view.getHeight();
    }

    /** The bottom bar; none in this host. */
    public Toolbar getToolbar() {
        return null;
    }

    /** Whether the bottom bar shows; this host has none. */
    public boolean isToolbarVisible() {
        Toolbar toolbar = getToolbar();
        return toolbar != null && toolbar.getVisibility() == View.VISIBLE;
    }

    private boolean active;
    private int mode;

    /** Told when search mode ends. */
    public interface SearchListener {
        void onSearchHidden();
    }

    private final List<SearchListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(SearchListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(SearchListener listener) {
        listeners.remove(listener);
    }

    public void setActive(boolean active) {
        boolean hidden = this.active && !active;
        this.active = active;
        if (hidden) for (SearchListener listener : listeners) {
            listener.onSearchHidden();
            // The search shows in the host's own window, so no resume of the host follows its end (as one follows a
            // search in a window of its own): a listener that waits for that resume, a page's tip, hears it here.
            if (listener instanceof MultiWindowListener) ((MultiWindowListener) listener).onResumed();
        }
    }

    public void switchMode(int mode) {
        this.mode = mode;
    }

    public int getState() {
        return active ? mode : 0;
    }
}
