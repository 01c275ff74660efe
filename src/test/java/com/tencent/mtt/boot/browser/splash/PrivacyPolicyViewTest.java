package com.tencent.mtt.boot.browser.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mtt.boot.browser.splash.facade.SplashActionHandler;
import com.tencent.mtt.boot.browser.splash.facade.SplashListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The first-boot consent page: documents open over it and close, the check box gates it, close ends it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyViewTest {

    @Test
    public void documentsCheckBoxAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        final int[] closed = {0};
        ArrayList<SplashListener> listeners = new ArrayList<>();
        listeners.add(new SplashActionHandler() {
            @Override public void onSplashClosed() { closed[0]++; }
            @Override public void onSplashClicked() { }
        });
        PrivacyPolicyView page = new PrivacyPolicyView(activity, 1, listeners,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        SplashManager.SplashController controller = SplashManager.getInstance().getSplashController();
        assertTrue(controller.showSplash(host, page));
        assertSame(page, controller.getCurrentSplash());

        // First boot of a new install (Robolectric installs afresh): the agreement row is there.
        TextView license = findText(page, "视频换脸软件许可协议");
        CheckBox agree = findCheckBox(page);
        license.performClick();
        SoftwareLicenseView doc = (SoftwareLicenseView) page.getChildAt(page.getChildCount() - 1);
        WebView web = findWebView(doc);
        assertEquals("file:///android_asset/license.html", shadowOf(web).getLastLoadedUrl());
        doc.findViewById(4353).performClick();
        assertEquals(-1, page.indexOfChild(doc));

        // Unchecking disables "view now" and hides the close button.
        TextView viewNow = findText(page, "立即查看");
        agree.performClick();
        assertFalse(agree.isChecked());
        assertFalse(viewNow.isEnabled());
        agree.performClick();
        assertTrue(viewNow.isEnabled());

        View close = page.getChildAt(page.getChildCount() - 1);
        close.performClick();
        assertEquals(1, closed[0]);
        assertNull(controller.getCurrentSplash());
        assertEquals(0, host.getChildCount());
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static CheckBox findCheckBox(View v) {
        if (v instanceof CheckBox) return (CheckBox) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox c = findCheckBox(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    private static WebView findWebView(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof WebView) return (WebView) g.getChildAt(i);
        }
        return null;
    }
}
