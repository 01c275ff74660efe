package com.tencent.mtt.browser.bra.addressbar;

/**
 * The address bar in front of the windows. This host shows pages without an address bar, so
 * there is no current bar and its state is 0.
 */
public class SearchController {
    private static final SearchController INSTANCE = new SearchController();

    public static SearchController getInstance() {
        return INSTANCE;
    }

    public AddressBar getCurrentBar() {
        return null;
    }

    public int getState() {
        return 0;
    }
}
