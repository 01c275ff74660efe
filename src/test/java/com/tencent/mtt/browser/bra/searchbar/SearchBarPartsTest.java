package com.tencent.mtt.browser.bra.searchbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.browser.bra.addressbar.SearchController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** Search-bar parts: the home tip brackets the bar, commands reach the controller, the suggestion icon loads its picture. */
@RunWith(RobolectricTestRunner.class)
public class SearchBarPartsTest {

    @Test
    public void tipCommandsAndSuggestionIcon() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout bar = new LinearLayout(activity);
        View middle = new View(activity);
        bar.addView(middle);
        HomeTipBar tip = new HomeTipBar(activity, bar);
        assertSame(tip, bar.getChildAt(0));
        assertTrue(bar.getChildAt(2) instanceof ShortcutButton);

        // Command 1 opens search in mode 1; commands other than 1 and 8 are not handled.
        SearchActionHandler handler = new SearchActionHandler(null);
        assertTrue(handler.handleCommand(1, 0, null));
        assertEquals(1, SearchController.getInstance().getState());
        assertFalse(handler.handleCommand(2, 0, null));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            SuggestionBar suggestions = new SuggestionBar(activity);
            suggestions.setState((byte) 6);
            assertEquals(View.VISIBLE, suggestions.getVisibility());
            ImageView first = (ImageView) suggestions.getChildAt(0);
            suggestions.loadImage("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png", true);
            for (int i = 0; i < 100 && !(first.getDrawable() instanceof BitmapDrawable); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(((BitmapDrawable) first.getDrawable()).getBitmap());
            suggestions.setState((byte) 7);
            assertEquals(View.GONE, suggestions.getVisibility());
        } finally {
            server.stop(0);
        }
    }
}
