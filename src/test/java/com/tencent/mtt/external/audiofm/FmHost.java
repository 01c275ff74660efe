package com.tencent.mtt.external.audiofm;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.audiofm.download.AudioFmDownloadStore;
import com.tencent.mtt.external.audiofm.download.DownloadInfo2;
import com.tencent.mtt.external.audiofm.ui.download.AudioDownloadTaskItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.WupServer;

import java.util.concurrent.Callable;

/** The FM pages as the host opens them by URL, with the WUP stand-in (the FM server) on loopback. */
final class FmHost {
    final WupServer server;
    private ActivityController<MainActivity> host;

    FmHost() throws Exception {
        server = new WupServer();
        System.setProperty("wup.server.url", server.url());
    }

    /** Opens the URL (the host starts with the first one) and lets it settle. */
    View open(String url) throws InterruptedException {
        return open(url, null);
    }

    /** Opens the URL with the extras (the page's arguments). */
    View open(String url, Bundle extras) throws InterruptedException {
        if (host == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (extras != null) {
                intent.putExtras(extras);
            }
            host = Robolectric.buildActivity(MainActivity.class, intent).setup();
        } else {
            new UrlRequest(url).setExtras(extras).load();
        }
        return settle(null);
    }

    /** Runs the main looper and lays the screen out until the text shows (any text: a short while), then the screen. */
    View settle(String text) throws InterruptedException {
        View content = host.get().findViewById(android.R.id.content);
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 720, 1280);
            if (text == null ? i >= 20 : find(content, TextView.class, text) != null) {
                break;
            }
            Thread.sleep(10);
        }
        return content;
    }

    /** Runs the main looper (the downloads and the server answer on other threads) until the condition holds. */
    View settleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            settle(null);
        }
        assertTrue(condition.call());
        return settle(null);
    }

    /** Taps the view showing the text (or its nearest clickable parent) and lets the screen settle. */
    View tap(String text) throws InterruptedException {
        click(text);
        return settle(null);
    }

    /** Taps the view showing the text (or its nearest clickable parent); nothing runs after it yet. */
    void click(String text) {
        View view = find(host.get().findViewById(android.R.id.content), TextView.class, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Downloads all the tracks of the album through its track picker (qb://ext/audiofm/download?albumId=..); their number. */
    int downloadAlbum(final String albumId) throws Exception {
        open("qb://ext/audiofm/download?albumId=" + albumId);
        final int tracks = count(settle(albumId + " track 3"), AudioDownloadTaskItem.class);
        tap("Select all");
        tap("Download");
        settleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DownloadInfo2 album = AudioFmDownloadStore.getInstance().getAlbumInfo(albumId);
                return album != null && album.getTasks().size() == tracks;
            }
        });
        return tracks;
    }

    BrowserPage page() {
        return BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
    }

    MainActivity activity() {
        return host.get();
    }

    void close() {
        host.pause().stop().destroy();
        server.stop();
        System.clearProperty("wup.server.url");
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && root.isShown()
                && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int count(View root, Class<? extends View> type) {
        int n = type.isInstance(root) ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            n += count(((ViewGroup) root).getChildAt(i), type);
        }
        return n;
    }

    static int countText(View root, String text) {
        int n = root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            n += countText(((ViewGroup) root).getChildAt(i), text);
        }
        return n;
    }
}
