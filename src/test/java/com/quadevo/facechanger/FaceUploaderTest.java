package com.quadevo.facechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.mtt.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.UploadServer;

/** Upload of the exported video to the upload server (a loopback stand-in set through the setting). */
@RunWith(RobolectricTestRunner.class)
public class FaceUploaderTest {

    private UploadServer server;
    private final List<String> events = new ArrayList<>();
    private final FaceUploader.UploadListener listener = new FaceUploader.UploadListener() {
        public void onError() { events.add("error"); }
        public void onResponse(int rspCode, String response) { events.add(rspCode + "|" + response); }
    };

    @Before
    public void setUp() throws Exception {
        server = new UploadServer();
        AppPreferences.getInstance().setString(FaceUploader.KEY_UPLOAD_URL, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadsTheFileAndPassesTheReturnedLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File video = new File(context.getCacheDir(), "out.mp4");
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Files.write(video.toPath(), data);

        new FaceUploader(context, video, listener).run();

        assertEquals(1, server.uploads().size());
        UploadServer.Upload upload = server.uploads().get(0);
        assertArrayEquals(data, upload.body);
        assertEquals("out.mp4", upload.headers.getFirst("filename"));
        assertEquals("changeface", upload.headers.getFirst("filter"));
        assertEquals(1, events.size());
        // ShareActivity takes the second word as the share link.
        String link = events.get(0).split(" ")[1];
        assertEquals("200|rspCode=200", events.get(0).split(" ")[0]);
        assertTrue(link.startsWith("http://127.0.0.1:") && link.endsWith("/v/1"));
    }

    @Test
    public void cancelStopsARunningUpload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File video = new File(context.getCacheDir(), "big.mp4");
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            f.setLength(64L << 20);
        }
        FaceUploader uploader = new FaceUploader(context, video, listener);
        Thread thread = new Thread(uploader);
        thread.start();
        long t0 = System.nanoTime();
        uploader.cancel();
        long cancelMs = (System.nanoTime() - t0) / 1000000;
        thread.join(30000);

        assertTrue("cancel waited " + cancelMs + " ms", cancelMs < 50);
        assertEquals(0, server.uploads().size());
        assertTrue(events.isEmpty());
    }
}
