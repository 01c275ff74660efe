/*
 * Drives the browser host through Robolectric to check bookmarks end to end. It clears the
 * bookmark table, writes an app bookmark file onto mounted external storage and opens a page by a
 * view intent. It then uses the menu to add that page and to open the bookmark window. tapMenuRow
 * shows the menu with the menu key and taps a row by view id, idling the main looper after each
 * step so posted work lands; find walks the decor view to reach the list, so its rows can be laid
 * out and counted.
 */
package com.tencent.mtt.browser.bookmark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.Touch;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.bookmark.engine.BookmarkManager;
import com.tencent.mtt.browser.bookmark.facade.IBookMarkService;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.qbcontext.core.QBContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** A page added by the menu, and the app bookmark file, listed in the window the menu's bookmark row opens; a tap opens the page. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkWindowTest {

    /**
     * Depth-first search of the view tree: it returns the view itself if it is a BookmarkListView,
     * else the first match among its children in child order, or null when the subtree holds none.
     */
    private static BookmarkListView find(View view) {
        if (view instanceof BookmarkListView) {
            return (BookmarkListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BookmarkListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Both idles advance the looper clock by a second, so delayed posts such as the menu showing
     * run before the tap, and the tap's effects run before the caller checks them.
     */
    private static void tapMenuRow(ActivityController<MainActivity> host, int id) {
        host.get().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A user's tap at the row's centre (a disabled row takes none).
        Touch.tap(host.get().getWindow().getDecorView().findViewById(id));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void addedBookmarkOpensFromTheBookmarkWindow() throws Exception {
        // Empties the bookmark table first, so the emptiness check below starts from no rows.
        BookmarkManager.getInstance().getWritableDatabase().delete("bookmark", null, null);
        // Set before the directory lookup on the next line, so that lookup sees mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(FileUtils.getQQBrowserDir(), "bookmark/app_bookmark.bm");
        // The result of mkdirs is not checked, so a bookmark folder that already exists is fine.
        file.getParentFile().mkdirs();
        // The imported record's id, 1, is the one the page added below gets: both are kept.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Records are key:value lines; the second record has only an id, a title and a URL,
            // and the list checks below expect only the first record to appear beside the added
            // page.
            out.write(("iID:1\nsTitle:Imported\nsUrl:http://imported.example/\niParentId:0\niOrder:5\niClicks:0\n"
                    + "iID:8\nsTitle:Unfinished\nsUrl:http://unfinished.example/\n").getBytes(StandardCharsets.UTF_8));
        }
        // setup() runs create through resume; the view intent's URL is the page that the menu
        // bookmarks below.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://kept.example/page"))).setup();
        ShadowLooper.idleMainLooper();

        // The menu's add-bookmark row adds the page shown, once.
        IBookMarkService bookmarks = QBContext.getInstance().getService(IBookMarkService.class);
        // Holds because the table was cleared above; the file's records do not make the service
        // non-empty at this point.
        assertTrue(bookmarks.isBookmarkEmpty());
        tapMenuRow(host, 100);
        assertFalse(bookmarks.isBookmarkEmpty());
        BrowserPage page = BrowserWindowManager.currentWebView();
        // A second add of the same title and URL returns false, which shows the menu row added the
        // page exactly once.
        assertFalse(bookmarks.addBookmark(page.getPageTitle(), page.getUrl(), false));

        // Its bookmark row opens the window: the imported record and the page added.
        tapMenuRow(host, 101);
        assertTrue(FunctionWindowManager.getInstance().isWindowShowing("function/bookmarkhistorybm"));
        BookmarkListView list = find(host.get().getWindow().getDecorView());
        // The list is measured and laid out by hand at 480 by 800 so the RecyclerView creates its
        // row views; without a layout pass getChildCount would stay zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.recyclerView.getChildCount());
        // Row 0 is the added page, whose shown text is its URL, ahead of the imported record at
        // row 1.
        assertEquals("http://kept.example/page", ((TextView) list.recyclerView.getChildAt(0)).getText().toString());
        assertEquals("Imported", ((TextView) list.recyclerView.getChildAt(1)).getText().toString());

        // Tapping the imported row closes the window and loads that record's URL in the current
        // web view.
        list.recyclerView.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(FunctionWindowManager.getInstance().isWindowOpen("function/bookmarkhistorybm"));
        assertEquals("http://imported.example/", BrowserWindowManager.currentWebView().getUrl());
        // Takes the activity through the rest of its lifecycle before the test ends.
        host.pause().stop().destroy();
    }
}
