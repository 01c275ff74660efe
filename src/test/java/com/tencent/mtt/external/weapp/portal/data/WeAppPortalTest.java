/*
 * Opens the mini-app portal through the browser host three times: with no server, then against a
 * local stub server, then again after that server has stopped. The stub server's address reaches
 * the app through the wup.server.url system property, which tearDown clears. Between openings the
 * test checks the rows stored in the weapp table and the intent a tap starts. The two helpers work
 * together: settle pumps the main looper and lays the content out until a text appears, and find
 * then searches the laid-out tree.
 */
package com.tencent.mtt.external.weapp.portal.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.weapp.portal.WeAppSectionView;
import com.tencent.mtt.external.weapp.ui.LoadingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.WupServer;

/**
 * function/weappportal opens the mini-app portal: the portal's server gives the app list, kept in weapp.db
 * (without either the portal says the load failed); a tap launches the app and makes it recent.
 */
@RunWith(RobolectricTestRunner.class)
public class WeAppPortalTest {
    /**
     * Built by the test method; tearDown takes it through pause, stop and destroy.
     */
    private ActivityController<MainActivity> host;
    /**
     * Only assigned after the failed-load check, so the first opening sees no server address.
     */
    private WupServer server;

    /**
     * The property is cleared last so no later test picks up this run's server address.
     */
    @After
    public void tearDown() {
        host.pause().stop().destroy();
        server.stop();
        System.clearProperty("wup.server.url");
    }

    /**
     * Depth-first, pre-order search that returns the first match or null; a null text matches any
     * view of the type. A non-null text casts the match to TextView, so pass a text only when type
     * is TextView or a subclass.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs up to 200 rounds of idling the main looper, laying out at 720x1280 and looking for the
     * text. The 10 ms sleep between rounds lets background work, such as server replies, post
     * results back, for about two seconds in total. A null text stops after one round. The content
     * is returned even if the text never showed, so the caller's assertion reports the miss.
     */
    private View settle(String text) throws InterruptedException {
        View content = host.get().findViewById(android.R.id.content);
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 720, 1280);
            if (text == null || find(content, TextView.class, text) != null) break;
            Thread.sleep(10);
        }
        return content;
    }

    @Test
    public void portalListsTheServersAppsAndTapLaunchesOne() throws Exception {
        // No server and nothing stored: the placeholder says the load failed.
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("function/weappportal"))).setup();
        assertTrue(FunctionWindowManager.getInstance().isWindowShowing("function/weappportal"));
        String failed = ResourceUtils.getString(AppResources.StringRes.loadFailedTip);
        // The tip text is read from resources and must sit inside a LoadingView, not just anywhere
        // on screen.
        assertNotNull(find(find(settle(failed), LoadingView.class, null), TextView.class, failed));
        server = new WupServer();
        // Published before the portal is asked for again, so the next load can reach the stub.
        System.setProperty("wup.server.url", server.url());
        // Back leaves the portal, and the UrlRequest below asks for function/weappportal once
        // more.
        host.get().onBackPressed();
        new UrlRequest("function/weappportal").load();
        // Waiting on the second entry's title means the list has arrived and been laid out.
        View content = settle("App 2");
        assertNull(find(content, LoadingView.class, null));
        assertEquals(View.VISIBLE, find(content, WeAppSectionView.class, null).getVisibility());
        assertNotNull(find(content, TextView.class, "所有小程序"));
        // The used section is absent because nothing has been launched yet.
        assertNull(find(content, TextView.class, "使用过的小程序"));
        // Ordered by rowid, so rows come back in insertion order; the row count must equal exactly
        // one PAGE_SIZE, and position 1 is the second app.
        Cursor rows = WeAppDataManager.getInstance().db().rawQuery("SELECT appId, url FROM weapp ORDER BY rowid", null);
        assertEquals(WeAppDataManager.PAGE_SIZE, rows.getCount());
        rows.moveToPosition(1);
        assertEquals("app2", rows.getString(0));
        String url = rows.getString(1);
        rows.close();

        // The click handler sits on the entry, the title's parent, not on the title text itself.
        View entry = (View) find(content, TextView.class, "App 2").getParent();
        entry.performClick();
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The launch intent carries the URL stored for that row, read back from the database
        // above.
        assertEquals(url, started.getDataString());
        assertFalse(started.getBooleanExtra("call_mainactivity_when_exit", true));

        // Opened again with the server gone, the portal shows the kept list and the launched app among the used ones.
        server.stop();
        // With the server stopped, whatever the portal shows next can only come from what it
        // stored.
        host.get().onBackPressed();
        new UrlRequest("function/weappportal").load();
        content = settle("使用过的小程序");
        assertNotNull(find(content, TextView.class, "使用过的小程序"));
    }
}
