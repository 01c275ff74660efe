package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.HtmlPage;
import com.tencent.mtt.external.explorerone.common.dobbyinput.DobbyInputView;
import com.tencent.mtt.external.explorerone.model.CardManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Questions typed into the assistant opened by qb://ext/voice through the host, and what each answer shows. */
@RunWith(RobolectricTestRunner.class)
public class AssistantAnswersTest {
    private ActivityController<MainActivity> host;
    private VoiceExplorePage page;

    @Before
    public void open() {
        CardManager.getInstance().getCards().clear();
        host = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qb://ext/voice?from=2")));
        ShadowLooper.idleMainLooper();
        page = ExplorerPageTest.find(host.get().getWindow().getDecorView(), VoiceExplorePage.class);
    }

    @After
    public void close() {
        host.pause().stop().destroy();
        CardManager.getInstance().getCards().clear();
    }

    /** Types the question into the bar, sends it and lets the answer come in. */
    private void ask(String question) throws InterruptedException {
        DobbyInputView bar = ExplorerPageTest.find(page, DobbyInputView.class);
        ExplorerPageTest.find(bar.textInput, EditText.class).setText(question);
        ExplorerPageTest.withDescription(bar, "right_send").performClick();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aWebAddressOpensInTheHostAndBackReturnsToTheAssistant() throws Exception {
        ask("www.example.org/vB");

        BrowserPage shown = BrowserWindowManager.getInstance().getCurrentWebView();
        assertTrue(shown instanceof HtmlPage);
        assertEquals("http://www.example.org/vB", shown.getUrl());
        assertTrue(shown.isPage(BrowserPage.PageType.HTML));

        host.get().onBackPressed();
        assertSame(page, BrowserWindowManager.getInstance().getCurrentWebView());
        assertFalse(host.get().isFinishing());

        // The answer card opens the address again when tapped.
        View card = ExplorerPageTest.withText(page, "http://www.example.org/vB");
        ((View) card.getParent().getParent()).performClick();
        assertEquals("http://www.example.org/vB", BrowserWindowManager.getInstance().getCurrentWebView().getUrl());
    }
}
