/*
 * Drives the face-changer route end to end inside a Robolectric MainActivity. A stored config
 * string seeds the template list, and the URL is opened through the host. The test then finds
 * views by a depth-first search, clicks a template, checks that a playing preview page is on top,
 * pops it, and clicks the exit label to check which activity is started next. Each test builds the
 * host controller in open, and closeHost destroys it after the test; other tests reuse the public
 * find helper.
 */
package com.tencent.mtt.video.editor.app.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableGridRecyclerView;
import com.tencent.mtt.video.editor.facechange2.TemplateSelectView;
import com.tencent.mtt.video.editor.facepreview.FacePreviewPage;
import com.quadevo.facechanger.ui.PlaySelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** qb://videorecord/facechanger through the host: the template page in the editor's page stack. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordPageTest {
    /**
     * Set by open and torn down by closeHost after each test.
     */
    private ActivityController<MainActivity> host;

    /**
     * Pre-order depth-first search that returns the first view that is an instance of type and,
     * when text is non-null, whose text equals it, or null if none matches; with a non-null text
     * the view is cast to TextView, so type must then be a TextView kind.
     */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // Children are searched in index order and the first hit returns at once, so the earliest
        // match in layout order wins.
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

    private BrowserPage open(String url) {
        // setup() runs the activity through create, start and resume with the qb URL as the
        // intent's data.
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
        // Drains main-looper work posted while handling the intent, so the page it opens is in
        // place before it is read.
        ShadowLooper.idleMainLooper();
        return BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
    }

    @After
    public void closeHost() {
        host.pause().stop().destroy();
    }

    @Test
    public void faceChangerUrlShowsTheTemplatesAndOpensOne() {
        // Config list 274 from the settings store replaces the built-in templates.
        AppPreferences.getInstance().setString("wup_config_list_274",
                "http://127.0.0.1/a.mp4|http://127.0.0.1/a.png|http://127.0.0.1/a1.png|A|0|id1\nshort|entry");
        BrowserPage page = open("qb://videorecord/facechanger?mimeType=video/*");
        // A null text means a match on type alone.
        TemplateSelectView templates = find(page.getPageView(), TemplateSelectView.class, null);
        assertNotNull(templates);
        EditableGridRecyclerView grid = find(templates, EditableGridRecyclerView.class, null);
        // The local pick cell, the one well-formed entry (the short one is skipped) and the footer.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Gives the grid exact 720 by 1280 bounds and lays it out so it creates its item views;
        // find only reaches views that exist in the hierarchy.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        // Clicks the first UrlImageView in the grid's child order.
        find(grid, UrlImageView.class, null).performClick();
        ShadowLooper.idleMainLooper();
        // The page is reached as a NativePage to get the PageManager that holds its page stack.
        PageManager manager = ((com.tencent.mtt.base.nativeframework.NativePage) page).getHost();
        assertTrue(manager.getTopPage() instanceof FacePreviewPage);
        // The preview shown plays the template's video.
        VideoView video = find(page.getPageView(), VideoView.class, null);
        assertTrue(video != null && video.isPlaying());

        // Taking the preview off shows the templates again.
        manager.popPage();
        assertNotNull(find(page.getPageView(), TemplateSelectView.class, null));

        // Clicks the text view whose text equals this label; the next started activity is read
        // from the shadow application.
        find(templates, TextView.class, "退出").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlaySelectActivity.class.getName(), started.getComponent().getClassName());
    }
}
