package com.tencent.mtt.video.editor.app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.EventReceiver;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.browser.video.editor.facade.IVideoMission;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.PageManager;
import com.tencent.mtt.video.editor.app.page.VideoRecordPageTest;
import com.tencent.mtt.video.editor.media.MediaReaderTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** qb://videorecord/cut through the host: the cut is exported, the editor opens on it and hands its export on as a mission. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPagesTest {
    private ActivityController<MainActivity> host;

    public static class MissionReceiver {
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

    private static void confirm(BrowserPage page) {
        EditorPreviewView preview = VideoRecordPageTest.find(page.getPageView(), EditorPreviewView.class, null);
        preview.onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 240);
        preview.findViewById(5).performClick();
    }

    @Test
    public void cutExportsThenEditorEmitsItsMission() throws Exception {
        String clip = MediaReaderTest.makeClip(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("qb://videorecord/cut?filePath=" + Uri.encode(clip)))).setup();
        ShadowLooper.idleMainLooper();
        BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
        PageManager manager = ((NativePage) page).getHost();
        assertTrue(manager.getTopPage() instanceof ExportEditorPage);

        confirm(page);
        for (int i = 0; i < 500 && !(manager.getTopPage() instanceof VideoMissionPage); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The cut page closed and the editor edits the exported file.
        assertTrue(manager.getTopPage() instanceof VideoMissionPage);
        EditorAppContext editor = ((BaseEditorPage) manager.getTopPage()).editorContext;
        Bundle extras = editor.extras;
        String out = extras.getStringArray("filePathList")[0];
        assertTrue(new File(out).length() > 0);
        assertEquals(out, editor.editData.inputSource);
        assertEquals(300, extras.getLongArray("videoDurationArray")[0]);

        MissionReceiver receiver = new MissionReceiver();
        EventEmiter.getDefault().register("browser.video.editor.videoMission", receiver);
        try {
            confirm(page);
            assertTrue(receiver.mission instanceof IVideoMission);
            assertNull(manager.getTopPage());
        } finally {
            EventEmiter.getDefault().unregister("browser.video.editor.videoMission", receiver);
        }
    }
}
