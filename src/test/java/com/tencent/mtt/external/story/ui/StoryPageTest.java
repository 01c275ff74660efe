package com.tencent.mtt.external.story.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.story.model.ImageFileInfo;
import com.tencent.mtt.external.story.animation.ThemeRegistry;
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
import java.util.List;

/**
 * The album list opens "function/storyalbum" through the host; the story plays, its bars share it,
 * edit its title and cover and change its theme.
 */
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
    public void storyIsDrawnOnItsSurface() throws Exception {
        StoryPage page = open();
        TextureView view = first(frameOf(page), TextureView.class);
        SurfaceTexture texture = new SurfaceTexture(1);
        final int[] frames = new int[1];
        texture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                frames[0]++;
            }
        });
        // As the device does once the view is laid out: the story plays from its start in it.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 360, 640);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(frames[0] > 10);
        assertTrue(page.getPlayer().getCurrentTime() < 0.6f);
    }

    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static <T extends View> T first(View root, Class<T> type) {
        return find(root, type, new ArrayList<T>()).get(0);
    }

    private static View frameOf(StoryPage page) throws Exception {
        Field frame = StoryPage.class.getDeclaredField("frame");
        frame.setAccessible(true);
        return (View) frame.get(page);
    }

    @Test
    public void editedTitleAndCoverArePlayed() throws Exception {
        StoryPage page = open();
        View frame = frameOf(page);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        first(frame, StoryActionBar.class).firstButton.performClick();
        StoryEditPage edit = first(frame, StoryEditPage.class);
        assertEquals("Trip", edit.captionEditor.getEditText().toString());
        edit.captionEditor.setEditText("Beach");
        List<StripItem> strip = find(edit, StripItem.class, new ArrayList<StripItem>());
        strip.get(1).performClick();
        for (TextView text : find(edit, TextView.class, new ArrayList<TextView>())) {
            if ("Edit center label".equals(text.getText().toString())) {
                text.performClick();
            }
        }
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals("Beach", page.getTitle());
        assertEquals(strip.get(1).getPath(), page.getThumbnailPath());
        // Played again from its start.
        assertTrue(page.getPlayer().getCurrentTime() < 0.1f);
    }

    @Test
    public void unchangedTitleClosesTheEditWithoutReplay() throws Exception {
        StoryPage page = open();
        View frame = frameOf(page);
        first(frame, StoryActionBar.class).firstButton.performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        float playedTo = page.getPlayer().getCurrentTime();
        StoryEditPage edit = first(frame, StoryEditPage.class);
        for (TextView text : find(edit, TextView.class, new ArrayList<TextView>())) {
            if ("Edit center label".equals(text.getText().toString())) {
                text.performClick();
            }
        }
        assertEquals(View.GONE, edit.getVisibility());
        assertTrue(page.getPlayer().getCurrentTime() >= playedTo);
    }

    @Test
    public void chosenThemeIsPlayedOncePanelCloses() throws Exception {
        StoryPage page = open();
        View frame = frameOf(page);
        int before = page.getPlayer().getFlags();
        first(frame, StoryActionBar.class).optionButton.performClick();
        StoryThumbnailPanel panel = first(frame, StoryThumbnailPanel.class);
        List<StoryThumbnailItem> themes = find(panel, StoryThumbnailItem.class, new ArrayList<StoryThumbnailItem>());
        assertEquals(3, themes.size());
        themes.get(2).performClick();
        // Still the old theme while the panel is open.
        assertEquals(before, page.getPlayer().getFlags());
        // The panel's toggle (its only QBImageView outside the items) hides it.
        for (com.tencent.mtt.uifw2.base.ui.widget.QBImageView button : find(panel, com.tencent.mtt.uifw2.base.ui.widget.QBImageView.class, new ArrayList<com.tencent.mtt.uifw2.base.ui.widget.QBImageView>())) {
            if (button.hasOnClickListeners()) {
                button.performClick();
            }
        }
        assertEquals(ThemeRegistry.getTemplate(ThemeRegistry.getThemes().get(2).themeId).title.hashCode(), page.getPlayer().getFlags());
        assertEquals(View.VISIBLE, first(frame, StoryActionBar.class).getVisibility());
    }

    @Test
    public void qqShareSendsTheSavedStory() throws Exception {
        // FileProvider keeps the roots of earlier tests (each has its own data dir) in a static cache.
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        StoryPage page = open();
        // The share bar's first icon (QQ, shown as QQ is installed).
        StoryShareBar bar = first(frameOf(page), StoryShareBar.class);
        for (com.tencent.mtt.uifw2.base.ui.widget.QBImageView icon : find(bar, com.tencent.mtt.uifw2.base.ui.widget.QBImageView.class, new ArrayList<com.tencent.mtt.uifw2.base.ui.widget.QBImageView>())) {
            icon.performClick();
            break;
        }
        ShadowLooper.idleMainLooper();
        Intent sent = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // A link QQ can read: the app's FileProvider, read permission granted.
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.toString().contains("story_"));
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (android.database.Cursor file = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertTrue(file.getLong(file.getColumnIndex(android.provider.OpenableColumns.SIZE)) > 0);
        }
    }
}
