package com.tencent.mtt.external.audiofm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mtt.browser.window.HtmlPage;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmAccountView;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmRecordView;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmTopicView;
import com.tencent.mtt.external.audiofm.ui.download.DownloadListAdapter;
import com.tencent.mtt.external.audiofm.ui.page.AudioFMPageContext;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmDownloadPage;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmPlayerPage;
import com.tencent.mtt.external.audiofm.ui.page.AudioSearchPage;
import com.tencent.mtt.external.audiofm.ui.page.FmDownloadPage;
import com.tencent.mtt.external.audiofm.ui.page.FmHistoryPage;
import com.tencent.mtt.external.audiofm.ui.page.FmHomePage;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** qb://ext/audiofm opens the FM home in the host: its tabs, its search (with the FM server's albums), and the "mine" tab's sections. */
@RunWith(RobolectricTestRunner.class)
public class FmHomeTest {
    private FmHost fm;

    @After
    public void tearDown() {
        fm.close();
    }

    /** The home shows its three tabs, the recommended one first when online; search opens in the shown tab's channel. */
    @Test
    public void homeTabsAndSearchInTheShownChannel() throws Exception {
        fm = new FmHost();
        View screen = fm.open("qb://ext/audiofm");
        FmHomePage home = (FmHomePage) fm.page();
        assertNotNull(FmHost.find(screen, TextView.class, "Audiofm tab classify"));
        assertEquals("Audiofm tab recommend", home.getCurrentChannelName());

        fm.tap("Audiofm tab mine");
        assertEquals("Audiofm tab mine", home.getCurrentChannelName());
        fm.tap("Audiofm page title");
        assertTrue(fm.page() instanceof AudioSearchPage);
        assertEquals("Audiofm tab mine", ((AudioSearchPage) fm.page()).getKeyword());

        fm.activity().onBackPressed();
        assertEquals(home, fm.page());
    }

    /**
     * The words searched go to the FM server, once a search: none of its albums shows the empty list; its albums are
     * listed, a tapped one opens its tracks.
     */
    @Test
    public void searchListsTheServersAlbumsOfTheWords() throws Exception {
        fm = new FmHost();
        fm.open("qb://ext/audiofm");
        View screen = fm.tap("Audiofm page title");
        EditText input = FmHost.find(screen, EditText.class, null);
        input.setText("an");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        fm.settleUntil(showsEmptyTip(FmHost.find(screen, EditableRecyclerView.class, null)));

        // One press of the keyboard's Enter key (down and up, through the window) is one search.
        input.setText("jazz night");
        input.requestFocus();
        View window = fm.activity().getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertNotNull(FmHost.find(fm.settle("Album night"), TextView.class, "Album jazz"));
        int searches = 0;
        for (JSONObject call : fm.server.calls()) {
            searches += call.getString("func").equals("searchAlbums") ? 1 : 0;
        }
        assertEquals(2, searches);
        fm.tap("Album jazz");
        assertTrue(fm.page() instanceof AudioFmDownloadPage);
        assertNotNull(FmHost.find(fm.settle("jazz track 1"), TextView.class, "jazz track 1"));
    }

    /** Whether the list draws the FM lists' empty tip. */
    private static Callable<Boolean> showsEmptyTip(final View list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final List<String> drawn = new ArrayList<>();
                list.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)) {
                    @Override
                    public void drawText(String text, float x, float y, Paint paint) {
                        drawn.add(text);
                    }
                });
                return drawn.contains("Empty content tip");
            }
        };
    }

    /** "Mine": the signed-out account header, then recent plays, downloads and history, each opening its page; feedback opens its web page. */
    @Test
    public void mineSectionsOpenTheirPages() throws Exception {
        fm = new FmHost();
        fm.open("qb://ext/audiofm");
        View screen = fm.tap("Audiofm tab mine");
        assertTrue(FmHost.find(screen, AudioFmAccountView.class, null).isClickable());
        assertNotNull(FmHost.find(screen, TextView.class, "Audiofm login prompt"));

        assertHeaderOpens(FmHost.find(screen, AudioFmRecordView.class, null), FmHistoryPage.class);
        assertHeaderOpens(FmHost.find(fm.settle(null), DownloadListAdapter.class, null), FmDownloadPage.class);
        assertHeaderOpens(FmHost.find(fm.settle(null), AudioFmTopicView.class, null), AudioFMPageContext.class);

        fm.tap("Audiofm feedback");
        assertTrue(fm.page() instanceof HtmlPage);
        assertEquals("http://fm.example/feedback", fm.page().getUrl());
    }

    /** A URL with a "url" parameter opens the web player page on that address, titled by the caller; its bar follows the page shown. */
    @Test
    public void webPlayerPageLoadsTheGivenAddress() throws Exception {
        fm = new FmHost();
        String address = fm.server.url().replace("/wup", "/weapp/radio/");
        Bundle extras = new Bundle();
        extras.putString("key_title_bar_left_title", "Radio");
        View screen = fm.open("qb://ext/audiofm/player?url=" + URLEncoder.encode(address, "UTF-8"), extras);
        assertTrue(fm.page() instanceof AudioFmPlayerPage);
        assertNotNull(FmHost.find(screen, TextView.class, "Radio"));
        WebView web = FmHost.find(screen, WebView.class, null);
        assertEquals(address, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", address);
        assertNotNull(FmHost.find(fm.settle(null), TextView.class, "unreachable"));
    }

    /** A tap on the section's header opens the page; back returns. */
    private void assertHeaderOpens(ViewGroup section, Class<?> page) throws Exception {
        section.getChildAt(0).performClick();
        fm.settle(null);
        assertEquals(page, fm.page().getClass());
        fm.activity().onBackPressed();
    }
}
