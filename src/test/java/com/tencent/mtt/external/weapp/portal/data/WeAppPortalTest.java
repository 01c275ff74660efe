package com.tencent.mtt.external.weapp.portal.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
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

/** function/weappportal opens the mini-app portal over weapp.db; a tap launches the app and makes it recent. */
@RunWith(RobolectricTestRunner.class)
public class WeAppPortalTest {
    private ActivityController<MainActivity> host;

    @After
    public void tearDown() {
        host.pause().stop().destroy();
    }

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
    public void portalShowsCachedAppsAndTapLaunchesOne() throws Exception {
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("function/weappportal"))).setup();
        View content = settle(null);
        assertTrue(FunctionWindowManager.getInstance().isWindowShowing("function/weappportal"));
        // No cached list: the loading placeholder stays and the sections are hidden.
        assertNotNull(find(content, LoadingView.class, null));
        assertEquals(View.INVISIBLE, find(content, WeAppSectionView.class, null).getVisibility());

        SQLiteDatabase db = WeAppDataManager.getInstance().db();
        db.execSQL("INSERT INTO weapp VALUES (?,?,?,?,?)", new Object[]{"a1", "Maps", "Find places", null, "https://maps.example/"});
        db.execSQL("INSERT INTO weapp VALUES (?,?,?,?,?)", new Object[]{"a2", "Notes", "Write things", null, "https://notes.example/"});
        host.get().onBackPressed();
        new UrlRequest("function/weappportal").load();
        content = settle("Notes");
        assertNull(find(content, LoadingView.class, null));
        assertNotNull(find(content, TextView.class, "所有小程序"));
        assertNull(find(content, TextView.class, "使用过的小程序"));

        View entry = (View) find(content, TextView.class, "Notes").getParent();
        entry.performClick();
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://notes.example/", started.getDataString());
        assertFalse(started.getBooleanExtra("call_mainactivity_when_exit", true));

        // Opened again, the portal lists the launched app among the used ones.
        host.get().onBackPressed();
        new UrlRequest("function/weappportal").load();
        content = settle("使用过的小程序");
        assertNotNull(find(content, TextView.class, "使用过的小程序"));
    }
}
