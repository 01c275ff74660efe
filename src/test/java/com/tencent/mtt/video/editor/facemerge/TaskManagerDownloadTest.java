package com.tencent.mtt.video.editor.facemerge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.Md5Utils;
import com.tencent.mtt.video.editor.facechange2.TemplateCacheTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Template download as LoadingActivity asks for it, from a loopback server, through the registry's video service. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerDownloadTest {
    private HttpServer server;
    private final byte[] video = new byte[50000];
    private final List<String> events = new ArrayList<>();

    private final TemplateCacheTask.CacheListener listener = new TemplateCacheTask.CacheListener() {
        public void onTaskComplete(String url, String path) { events.add("done " + path); }
        public void onTaskFailed(String url) { events.add("failed"); }
        public void onTaskProgress(String url, int percent, long received, int total) { }
    };

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/mould/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith("t.mp4");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? video.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(video);
                }
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mould/" + name;
    }

    private void waitForEvent() throws InterruptedException {
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsIntoTheCacheFileNamedByUrlAndLaterRequestsFindIt() throws Exception {
        String url = url("t.mp4");
        TaskManager.getInstance().addListener(listener, url);
        TaskManager.getInstance().startTask(url);
        waitForEvent();
        File cached = new File(FileUtils.getQQBrowserDir() + "/.facechange/", Md5Utils.getMD5(url));
        assertEquals("done " + cached.getAbsolutePath(), events.get(0));
        assertArrayEquals(video, Files.readAllBytes(cached.toPath()));
        assertTrue(TaskManager.getInstance().isTaskFinished(url));
    }

    @Test
    public void aMissingTemplateFailsLeavesNoFileAndCanBeRetried() throws Exception {
        String url = url("gone.mp4");
        TaskManager.getInstance().addListener(listener, url);
        TaskManager.getInstance().startTask(url);
        waitForEvent();
        assertEquals("failed", events.get(0));
        assertFalse(new File(FileUtils.getQQBrowserDir() + "/.facechange/", Md5Utils.getMD5(url)).exists());
        assertFalse(TaskManager.getInstance().isTaskFinished(url));
        assertEquals(null, TaskManager.getInstance().getTaskResult(url)); // dropped, so a new start downloads again
    }
}
