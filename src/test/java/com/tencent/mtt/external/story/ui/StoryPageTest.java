package com.tencent.mtt.external.story.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.story.model.ImageFileInfo;
import com.tencent.mtt.external.story.model.StoryAlbum;
import com.tencent.mtt.qbcontext.core.QBContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** The album list opens "function/storyalbum" through the host; the story plays and shares. */
@RunWith(RobolectricTestRunner.class)
public class StoryPageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeWindows() {
        FunctionWindowManager.getInstance().closeAll();
    }

    private StoryPage open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<ImageFileInfo> images = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            File file = folder.newFile(name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.add(new ImageFileInfo(file.getPath()));
        }
        StoryAlbum album = new StoryAlbum(1);
        album.title = "Trip";
        album.coverPath = images.get(0).path;
        // As the album list opens a new album.
        Bundle extra = new Bundle();
        extra.putParcelable("album", album);
        extra.putParcelableArrayList("album_img_list", images);
        extra.putInt("album_edit_type", 1);
        QBContext.getInstance().getService(IFrameworkDelegate.class)
                .doLoad(new UrlRequest("function/storyalbum").setWindowType(2).setExtras(extra));

        // Shown over the browser windows of MainActivity, as the last view of its content.
        assertTrue(FunctionWindowManager.getInstance().isWindowShowing("function/storyalbum"));
        ViewGroup content = main.findViewById(android.R.id.content);
        FunctionWindowHost host = (FunctionWindowHost) content.getChildAt(content.getChildCount() - 1);
        Field window = FunctionWindowHost.class.getDeclaredField("window");
        window.setAccessible(true);
        return (StoryPage) window.get(host);
    }

    @Test
    public void openedStoryPlaysItsFrames() throws Exception {
        StoryPage page = open();
        assertEquals("Trip", page.getTitle());
        assertEquals(6f, page.getDuration(), 0f);
        float before = page.getPlayer().getCurrentTime();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(page.getPlayer().getCurrentTime() > before + 0.25f);
    }

    @Test
    public void qqShareSendsTheSavedStory() throws Exception {
        StoryPage page = open();
        page.share(8);
        ShadowLooper.idleMainLooper();
        Intent sent = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertTrue(stream.toString().contains("story_"));
    }
}
