package com.tencent.mtt.video.editor.app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.quadevo.facechanger.ui.ShareActivityTest;
import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.EventReceiver;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.dialog.LoadingDialog;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.browser.video.editor.facade.VideoMission;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.music.MusicPickerPage;
import com.tencent.mtt.video.editor.app.page.PageManager;
import com.tencent.mtt.video.editor.app.page.VideoRecordPageTest;
import com.tencent.mtt.video.editor.app.ui.MusicActionDialog;
import com.zhihu.matisse.FakeMediaProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import stubs.server.WupServer;

/** qb://videorecord/cut through the host: the cut is exported, the editor opens on it and hands its export on as a mission. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPagesTest {
    /**
     * Set by each test, directly or through openEditor, and destroyed by closeHost.
     */
    private ActivityController<MainActivity> host;

    public static class MissionReceiver {
        /**
         * Null until a videoMission event arrives; each later event overwrites it.
         */
        Object mission;

        @EventReceiver(eventName = "browser.video.editor.videoMission", createMethod = CreateMethod.NONE)
        public void onMission(EventMessage message) {
            mission = message.arg;
        }
    }

    @After
    public void closeHost() {
        host.pause().stop().destroy();
    }

    /**
     * Hands the preview a 320 by 240 surface and then clicks view id 5, the id these tests use as
     * confirm. The surface comes first because the music test shows that the editor's videoEditor
     * exists only once a surface is available.
     */
    private static void confirm(BrowserPage page) {
        EditorPreviewView preview = VideoRecordPageTest.find(page.getPageView(), EditorPreviewView.class, null);
        preview.onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 240);
        preview.findViewById(5).performClick();
    }

    @Test
    public void cutExportsThenEditorEmitsItsMission() throws Exception {
        // makeClip writes a clip file whose path goes into the URL.
        String clip = ShareActivityTest.makeClip(RuntimeEnvironment.getApplication());
        // Uri.encode also escapes the slashes, so the whole path stays one filePath query value.
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("qb://videorecord/cut?filePath=" + Uri.encode(clip)))).setup();
        ShadowLooper.idleMainLooper();
        BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
        PageManager manager = ((NativePage) page).getHost();
        assertTrue(manager.getTopPage() instanceof ExportEditorPage);

        confirm(page);
        // Ends as soon as the editor page is on top, or after 6000 rounds of 10 ms; the assert
        // below reports a timeout.
        for (int i = 0; i < 6000 && !(manager.getTopPage() instanceof VideoMissionPage); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The cut page closed and the editor edits the exported file.
        assertTrue(manager.getTopPage() instanceof VideoMissionPage);
        // The editor context is read from the page itself to check what the cut handed on.
        EditorAppContext editor = ((BaseEditorPage) manager.getTopPage()).editorContext;
        Bundle extras = editor.extras;
        String out = extras.getStringArray("filePathList")[0];
        // A non-empty file shows that the export was written and not only named.
        assertTrue(new File(out).length() > 0);
        assertEquals(out, editor.editData.inputSource);
        // The expected 300 follows from the clip that makeClip writes.
        assertEquals(300, extras.getLongArray("videoDurationArray")[0]);

        MissionReceiver receiver = new MissionReceiver();
        // Registered before confirm, so the event emitted on confirm is caught.
        EventEmiter.getDefault().register("browser.video.editor.videoMission", receiver);
        try {
            confirm(page);
            assertTrue(receiver.mission instanceof VideoMission);
            // Once the mission has gone out, the page stack is empty.
            assertNull(manager.getTopPage());
        } finally {
            // Unregistering in finally keeps a failed assert from leaving the receiver live for
            // later tests.
            EventEmiter.getDefault().unregister("browser.video.editor.videoMission", receiver);
        }
    }

    /** The editor by its URL, on a clip of the topic. */
    private BrowserPage openEditor() throws Exception {
        // The topic title travels in a Bundle under the "ext" extra; the publish test later
        // expects it as the post text.
        String clip = ShareActivityTest.makeClip(RuntimeEnvironment.getApplication());
        Bundle ext = new Bundle();
        ext.putString("talkTitle", "#Topic#");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qb://videorecord/editor?filePath=" + Uri.encode(clip)));
        host = Robolectric.buildActivity(MainActivity.class, intent.putExtra("ext", ext)).setup();
        ShadowLooper.idleMainLooper();
        return BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
    }

    @Test
    public void confirmedEditIsPublishedAndTheLoadingCloses() throws Exception {
        // WupServer records each call as JSON; the system property below points the program's
        // requests at it.
        WupServer server = new WupServer();
        System.setProperty("wup.server.url", server.url());
        BrowserPage page = openEditor();
        PageManager manager = ((NativePage) page).getHost();
        Bundle extras = ((BaseEditorPage) manager.getTopPage()).editorContext.extras;
        // Confirm: the editor closes, its export runs behind the loading dialog and the program's
        // receiver publishes the written video with its topic to the circle servant, then deletes the export it names.
        confirm(page);
        // The editor page leaves the stack at once, before the export finishes.
        assertNull(manager.getTopPage());
        // Waits until filePathList is set and its first file has been deleted, the last step of
        // publishing; null is checked first so the array is never read before it exists.
        for (int i = 0; i < 6000 && (extras.getStringArray("filePathList") == null
                || new File(extras.getStringArray("filePathList")[0]).exists()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The server is stopped and the property cleared before the asserts, so later tests never
        // see this address.
        server.stop();
        System.clearProperty("wup.server.url");
        assertFalse(new File(extras.getStringArray("filePathList")[0]).exists());
        // Only the last recorded call is checked, because the publish comes after any other call.
        JSONObject post = server.calls().get(server.calls().size() - 1);
        assertEquals("circle/publishPost", post.getString("servant") + "/" + post.getString("func"));
        assertEquals("#Topic#", post.getJSONObject("params").getString("text"));
        assertTrue(post.getJSONObject("params").getString("video").length() > 0);
        // The loading dialog must be the latest one shown and no longer showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());
    }

    @Test
    public void musicChosenBeforeThePreviewIsReadyWaitsForIt() throws Exception {
        // Registers the fake provider under the "media" authority, so MediaStore audio queries in
        // the app read its table.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        ContentValues song = new ContentValues();
        song.put("title", "Song");
        song.put("_data", "/sdcard/Music/song.mp3");
        song.put("is_music", 1);
        // Inserted through the audio URI, so the row gets media_type 2 and is_music 1.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        BrowserPage page = openEditor();
        PageManager manager = ((NativePage) page).getHost();
        BaseEditorPage editor = (BaseEditorPage) manager.getTopPage();
        EditorPreviewView preview = VideoRecordPageTest.find(page.getPageView(), EditorPreviewView.class, null);

        // No surface yet: the music button opens the picker, and the pick waits in the edit.
        preview.findViewById(4).performClick();
        assertTrue(manager.getTopPage() instanceof MusicPickerPage);
        VideoRecordPageTest.find(page.getPageView(), TextView.class, "Song").performClick();
        // Picking a song pops the picker and stores the path in the edit data without a running
        // editor.
        assertSame(editor, manager.getTopPage());
        assertEquals("/sdcard/Music/song.mp3", editor.editorContext.editData.music.path);
        // With music chosen, the button offers what to do with it.
        preview.findViewById(4).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MusicActionDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The surface arrives last; the stored music must not stop the videoEditor from being
        // created.
        preview.onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 240);
        assertNotNull(editor.videoEditor);
    }
}
