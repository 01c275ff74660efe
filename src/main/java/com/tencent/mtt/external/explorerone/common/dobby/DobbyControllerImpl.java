/*
 * Holds one DobbyPage and makes it CardManager's current page, both when created and again in
 * onPreActive, each time redrawing it from the manager's cards. destroy releases that slot only if
 * no other page has taken it. Stopping or deactivating hides the keyboard, and back navigation is
 * never handled here.
 */
package com.tencent.mtt.external.explorerone.common.dobby;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.external.explorerone.inhost.ExplorerPageParams;
import com.tencent.mtt.external.explorerone.model.CardManager;

/** The shared assistant page content: one DobbyPage showing the CardManager's cards. */
public class DobbyControllerImpl implements DobbyController {
    private final DobbyPage page;
    private ExplorerPageParams params;
    private int inputMode;

    public DobbyControllerImpl(Context context, ExplorerPageParams params) {
        page = new DobbyPage(context);
        CardManager.getInstance().page = page;
        setParams(params);
        page.refresh();
    }

    /** A page opened for text (open type or mode) does not start by listening. */
    public void setParams(ExplorerPageParams params) {
        this.params = params;
        page.setParams(params);
        // Null params start with voice; otherwise either the text open type or the text-only mode
        // starts with the keyboard instead.
        page.startWithVoice = params == null
                || (params.openType != ExplorerPageParams.TYPE_TEXT && params.mode != ExplorerPageParams.MODE_TEXT_ONLY);
    }

    public DobbyPage getDobbyPage() {
        return page;
    }

    public void onPreActive() {
        CardManager.getInstance().page = page;
        page.refresh();
    }

    /** Back to the top of the conversation. */
    public void resetView() {
        page.scrollToTop();
    }

    @Override
    public void setInputMode(int mode) {
        // Also stored here so that getInputMode returns the last mode set without asking the page.
        inputMode = mode;
        page.setInputMode(mode);
    }

    public int getInputMode() {
        return inputMode;
    }

    @Override
    public void onDeactive(int reason) {
        page.inactive = true;
        page.showKeyboard(false);
    }

    @Override
    public void destroy() {
        // Another controller may have claimed the shared slot since then, and clearing it in that
        // case would drop that controller's page.
        if (CardManager.getInstance().page == page) {
            CardManager.getInstance().page = null;
        }
    }

    @Override
    public View getView() {
        return page.getContentView();
    }

    @Override
    public void goBack() {
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void onStart() {
        page.refresh();
    }

    @Override
    public void onStop() {
        page.showKeyboard(false);
    }
}
