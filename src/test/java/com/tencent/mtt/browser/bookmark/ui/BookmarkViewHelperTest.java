package com.tencent.mtt.browser.bookmark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.functionwindow.FunctionTitleBar.MenuItem;
import com.tencent.mtt.browser.bookmark.engine.Bookmark;
import com.tencent.mtt.browser.bookmark.engine.BookmarkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The bookmark file import into the SQLite store, and the bookmark list built over it. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkViewHelperTest {
    private static final String RECORDS = "iID:1\nsTitle:One\nsUrl:http://one.example/\niParentId:0\niType:0\niOrder:2\niClicks:0\n"
            + "iID:2\nsTitle:Two\nsUrl:http://two.example/\niParentId:0\niOrder:1\niClicks:3\n"
            + "iID:3\nsTitle:Unfinished\nsUrl:http://three.example/\n";

    private static File writeFile(String text) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(FileUtils.getQQBrowserDir(), "bookmark/app_bookmark.bm");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    @Test
    public void importedFileFillsTheBookmarkList() throws Exception {
        writeFile(RECORDS).setLastModified(1000000L);
        BookmarkViewHelper.importBookmarksFromFile();
        assertEquals(2, BookmarkManager.getInstance().getBookmarkCount());

        BookmarkPageContext ctx = new BookmarkPageContext();
        ctx.currentFolder = new Bookmark();
        BookmarkViewHelper.setupBookmarkView(ctx, ContextHolder.getAppContext(), null, true, null);
        assertEquals(2, ctx.adapter.getTotalCount());
        assertEquals(View.GONE, ctx.listView.getEmptyView().getVisibility());

        MenuItem bar = BookmarkViewHelper.createBookmarkMenuItem(ctx, v -> { });
        assertEquals(105, bar.centerButtonType);
        assertTrue(BookmarkViewHelper.updateFolderMenuItem(bar, ctx, null).centerButtonEnabled);
    }

    @Test
    public void sameFileIsImportedOnceAndAnEmptyStoreShowsTheEmptyPanel() throws Exception {
        File file = writeFile("iID:5\nsTitle:Five\niParentId:0\niClicks:0\n");
        file.setLastModified(2000000L);
        BookmarkViewHelper.importBookmarksFromFile();
        assertEquals(1, BookmarkManager.getInstance().getBookmarkCount());
        BookmarkManager.getInstance().getWritableDatabase().delete("bookmark", null, null);
        BookmarkViewHelper.importBookmarksFromFile();
        assertEquals(0, BookmarkManager.getInstance().getBookmarkCount());

        BookmarkPageContext ctx = new BookmarkPageContext();
        ctx.currentFolder = new Bookmark();
        BookmarkViewHelper.setupBookmarkView(ctx, ContextHolder.getAppContext(), null, false, null);
        assertEquals(View.VISIBLE, ctx.listView.getEmptyView().getVisibility());
        assertEquals(0, BookmarkViewHelper.createBookmarkMenuItem(ctx, null).centerButtonType);
        assertFalse(BookmarkViewHelper.updateFolderMenuItem(new MenuItem(), ctx, null).centerButtonEnabled);
    }
}
