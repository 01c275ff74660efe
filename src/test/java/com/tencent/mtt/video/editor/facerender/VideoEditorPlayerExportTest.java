package com.tencent.mtt.video.editor.facerender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.core.ExportListener;
import com.tencent.mtt.video.editor.core.PlaybackListener;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;
import com.tencent.mtt.video.editor.media.MediaReaderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Export of the face-change preview: a 3-frame, 10 fps clip with sound is written to a new MP4. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorPlayerExportTest {

    @Test
    public void exportWritesTheClipAndAThumbnail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComposeTask task = new ComposeTask();
        task.inputSource = MediaReaderTest.makeClip(context);
        task.duration = 300;
        task.mode = 1;

        List<String> events = new ArrayList<>();
        ComposeTask[] done = new ComposeTask[1];
        Bundle[] thumb = new Bundle[1];
        VideoEditorPlayer player = new VideoEditorPlayer(context);
        player.setSurfaceTexture(new SurfaceTexture(1));
        player.setPreviewSize(new QBSize(320, 240));
        assertTrue(player.start(GraphicsEngine.getInstance(), task, new Events(events)));
        player.setExportListener(new ExportListener() {
            public void onStart() { events.add("export"); }
            public void onProgress(float progress) { }
            public void onThumbnail(Bundle data) { thumb[0] = data; }
            public void onComplete(ComposeTask t) { done[0] = t; }
        });
        for (int i = 0; i < 500 && done[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        player.stop(false);

        assertNotNull(done[0]);
        assertTrue(events.contains("start"));
        File out = new File(done[0].outputPath);
        assertEquals(new File(VideoInfoLoader.getTempDir(context)), out.getParentFile());
        assertTrue(out.getName().matches("video_\\d+\\.mp4"));
        assertTrue(out.length() > 0);
        assertFalse(new File(out.getPath().replace(".mp4", ".tmp")).exists());
        // The blank (dark) frames are refused until half the clip is written, then one is kept.
        assertEquals(done[0].thumbnailPath, thumb[0].getString("videoThumbnailPath"));
        assertTrue(new File(done[0].thumbnailPath).length() > 0);
        assertEquals(300, done[0].mediaInfo.info.duration, 0);
    }

    static class Events implements PlaybackListener {
        final List<String> events;
        Events(List<String> events) { this.events = events; }
        public void onStart() { events.add("start"); }
        public void onStop() { events.add("stop"); }
        public void onResume() { }
        public void onPause() { }
        public void onPosition(float position) { }
        public void onProgress(float position) { }
        public void onEnd() { }
        public void onExportStart() { }
        public void onExportDone(ComposeTask task) { }
        public void onExportNotify() { }
        public void onRenderStart() { }
        public void onOutputReady(String path) { }
        public void onExportCancelled(ComposeTask task) { events.add("cancelled"); }
        public void onError(int code) { events.add("error" + code); }
    }
}
