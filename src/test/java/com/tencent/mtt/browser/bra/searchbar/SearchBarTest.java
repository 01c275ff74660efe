/*
 * Launches the host on a web page and drives the search bar view that SearchController owns
 * through its states. Tapping the hint view opens the edit field with its cancel button and
 * suggestions. The state button's label shows whether the text is read as an address or as search
 * words, and submitting loads the matching page. pageUrl reads the current page's web view URL
 * after each submit, once the main looper has run the load.
 */
package com.tencent.mtt.browser.bra.searchbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.search.facade.ISearchEngineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The host's search bar: an address typed opens, words open the search engine's page, native pages hide the bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchBarTest {

    private static String pageUrl() {
        return BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView().getUrl();
    }

    @Test
    public void typedAddressOpensAndWordsSearch() {
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"))).setup();
        ShadowLooper.idleMainLooper();
        // Cast to SearchBarView to reach its package-level fields.
        SearchBarView bar = (SearchBarView) SearchController.getInstance().getAddressBarView();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, bar.editText.getVisibility());

        bar.hintView.performClick();
        assertEquals(View.VISIBLE, bar.editText.getVisibility());
        assertEquals(View.VISIBLE, bar.cancelButton.getVisibility());
        assertEquals(View.VISIBLE, bar.suggestions.getVisibility());
        bar.editText.setText("example.org/path");
        assertEquals("Go", bar.stateView.getText().toString());
        // Submitted through the IME action rather than the button; the edit field then collapses
        // again.
        bar.editText.onEditorAction(EditorInfo.IME_ACTION_GO);
        ShadowLooper.idleMainLooper();
        assertEquals("http://example.org/path", pageUrl());
        assertEquals(View.GONE, bar.editText.getVisibility());

        bar.hintView.performClick();
        bar.editText.setText("face changer");
        assertEquals("Search", bar.stateView.getText().toString());
        bar.stateView.performClick();
        ShadowLooper.idleMainLooper();
        // The search service reads the keyword back out of the resulting URL, which shows that the
        // words went to the engine's page.
        assertEquals("face changer", QBContext.getInstance().getService(ISearchEngineService.class).getSearchKeyword(pageUrl()));
        assertTrue(pageUrl().startsWith("https://"));

        // Cancel leaves search without going anywhere; the field keeps at most 2048 characters.
        bar.hintView.performClick();
        // A 3000-character run of NUL characters becomes 3000 'a's; the field caps it at 2048, so
        // the other 952 are dropped.
        bar.editText.setText(new String(new char[3000]).replace('\0', 'a'));
        assertEquals(2048, bar.editText.length());
        bar.cancelButton.performClick();
        assertEquals(View.GONE, bar.editText.getVisibility());
        assertEquals(0, SearchController.getInstance().getState());

        new UrlRequest("qb://tencentsim/status").load();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, bar.getVisibility());
        host.pause().stop().destroy();
    }
}
