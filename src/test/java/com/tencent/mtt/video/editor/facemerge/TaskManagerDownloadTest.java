/*
 * Checks that a template download the server answers with 404 reports exactly one failure, leaves
 * no cache file, and is dropped by TaskManager so that a later start downloads again. A JDK
 * HttpServer on loopback answers every path under /mould/ with 404 and no body. The listener
 * appends each callback to a thread-safe list, which the test polls while draining the main
 * looper.
 */
package com.tencent.mtt.video.editor.facemerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A template download (as LoadingActivity asks for it) that the server does not have fails and leaves nothing. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerDownloadTest {
    private HttpServer server;
    /**
     * A copy-on-write list, because callbacks may append from another thread while the test thread
     * reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Records completion with its path and failure as a fixed word; progress is ignored, so only a
     * finishing event stops the poll.
     */
    private final TemplateCacheTask.CacheListener listener = new TemplateCacheTask.CacheListener() {
        public void onTaskComplete(String url, String path) { events.add("done " + path); }
        public void onTaskFailed(String url) { events.add("failed"); }
        public void onTaskProgress(String url, int percent, long received, int total) { }
    };

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 uses the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/mould/", exchange -> {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Stops at once, with no delay for open exchanges.
        server.stop(0);
    }

    @Test
    public void aMissingTemplateFailsLeavesNoFileAndCanBeRetried() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mould/gone.mp4";
        // The listener is added before the start, so a fast failure cannot be missed.
        TaskManager.getInstance().addListener(listener, url);
        TaskManager.getInstance().startTask(url);
        // Polls until the first event arrives, up to 6000 rounds of 10 ms.
        for (int i = 0; i < 6000 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one event, and it is a failure; a completion would add its path instead.
        assertEquals("[failed]", events.toString());
        // The cache file would be named by the MD5 of the URL inside the .facechange directory.
        assertFalse(new File(FileUtils.getQQBrowserDir() + "/.facechange/", Md5Utils.getMD5(url)).exists());
        assertFalse(TaskManager.getInstance().isTaskFinished(url));
        assertEquals(null, TaskManager.getInstance().getTaskResult(url)); // dropped, so a new start downloads again
    }
}
