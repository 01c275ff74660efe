package com.tencent.mtt.video.editor.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tencent.mtt.base.webview.WebClient;
import com.tencent.mtt.base.webview.WebError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Nothing in the app creates a LoadingWebView; it is driven from its public entry, with android.webkit's page calls. */
@RunWith(RobolectricTestRunner.class)
public class LoadingWebViewTest {

    @Test
    public void overlayCoversTheFirstLoadUntilThePageFinishes() {
        final List<String> finished = new ArrayList<>();
        LoadingWebView view = new LoadingWebView(RuntimeEnvironment.getApplication());
        view.setWebClient(new WebClient() {
            @Override
            public void onPageFinished(WebError v, String url) {
                finished.add(url);
            }
        });
        int bare = view.getChildCount();
        view.loadUrl("http://127.0.0.1/page");
        assertEquals(bare + 1, view.getChildCount());

        WebView webView = view.getRealWebView().getWebView();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1/page");
        assertEquals(bare, view.getChildCount());
        assertEquals("http://127.0.0.1/page", finished.get(0));

        view.loadUrl("http://127.0.0.1/next");
        assertEquals(bare, view.getChildCount());
    }

    @Test
    public void overlayGoesAfterThreeSecondsWithoutAnAnswer() {
        LoadingWebView view = new LoadingWebView(RuntimeEnvironment.getApplication());
        int bare = view.getChildCount();
        view.loadUrl("http://127.0.0.1/slow");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(bare + 1, view.getChildCount());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(bare, view.getChildCount());
    }
}
