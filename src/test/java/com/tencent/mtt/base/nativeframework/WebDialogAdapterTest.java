package com.tencent.mtt.base.nativeframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.tencent.mtt.base.page.WebError;
import com.tencent.mtt.browser.menu.context.WebContextMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Cancel, dismiss and the context menu of a web popup, forwarded to the page (WebError). */
@RunWith(RobolectricTestRunner.class)
public class WebDialogAdapterTest {

    private static final String CLEAR = "window.getSelection && window.getSelection().removeAllRanges()";

    @Test
    public void cancelAndDismissClearTheLongPress_contextMenuIsThePagesAndIsDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebError page = new WebError(activity);
        WebView webView = page.getX5WebView().getWebView();
        WebDialogAdapter adapter = new WebDialogAdapter(page);

        adapter.getCancelListener().onCancel(null);
        assertEquals(CLEAR, shadowOf(webView).getLastEvaluatedJavascript());
        WebError page2 = new WebError(activity);
        new WebDialogAdapter(page2).getDismissListener().onDismiss(null);
        assertEquals(CLEAR, shadowOf(page2.getX5WebView().getWebView()).getLastEvaluatedJavascript());

        assertNull(adapter.getContextMenu());
        adapter.dismissContextMenu(); // no menu yet: nothing to do
        shadowOf(webView).setHitTestResult(
                ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.org/"));
        // a long press on a link (the shadow WebView does not route performLongClick to the listener)
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        WebContextMenu menu = adapter.getContextMenu();
        assertSame(page.getContextMenu(), menu);
        assertTrue(menu.isShowing());
        adapter.dismissContextMenu();
        assertFalse(menu.isShowing());
    }

    @Test
    public void noOwnerIsTolerated() {
        WebDialogAdapter adapter = new WebDialogAdapter(null);
        adapter.getCancelListener().onCancel(null);
        adapter.getDismissListener().onDismiss(null);
        adapter.dismissContextMenu();
        assertNull(adapter.getWebView());
        assertNull(adapter.getContextMenu());
    }
}
