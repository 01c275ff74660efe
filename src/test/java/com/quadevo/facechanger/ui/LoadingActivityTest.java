package com.quadevo.facechanger.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.Md5Utils;
import com.tencent.mtt.browser.download.prompt.DownloadTaskManager;
import com.tencent.mtt.settings.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.LicenceServer;

/**
 * The loading screen as the picker opens it (a picture, and a template url or none), in the
 * graphics mode the app starts in. No licence is granted, so each run ends in the failure toast.
 * The face SDK's stand-in library (it holds no code) loads into one class loader per JVM, and the
 * suite's other tests run in another Robolectric sandbox; here AuthBridge's loadLibrary is
 * Robolectric's no-op.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFaceDetector.class, instrumentedPackages = "com.tencent.ytcommon.jni")
public class LoadingActivityTest {
    private static final String FAILED = "Face model create failed";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearSetting() {
        System.clearProperty("ytcommon.auth.url");
    }

    /** A picture with a face in it: two dark eyes on skin. */
    private String facePicture() throws IOException {
        File picture = new File(app.getCacheDir(), "face.jpg");
        Bitmap bitmap = Bitmap.createBitmap(1300, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 160, 140));
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        new Canvas(bitmap).drawCircle(550, 380, 30, paint);
        new Canvas(bitmap).drawCircle(750, 380, 30, paint);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture.getPath();
    }

    private LoadingActivity runUntilFinished(Intent intent) throws InterruptedException {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        // the clock runs with the wall clock, so that delayed work (also on the work thread) comes due
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // lets later callbacks of the same run arrive
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static File cacheFile(String url) {
        return new File(FileUtils.getQQBrowserDir() + "/.facechange/", Md5Utils.getMD5(url));
    }

    /**
     * The bundled template is copied out; the face engine asks the licence server, which refuses,
     * so the face in the picture is not looked for: the model stops at detection (20%) and fails.
     */
    @Test
    public void bundledTemplateThenLicenceRefusedByTheServerFails() throws Exception {
        LicenceServer server = new LicenceServer();
        try {
            System.setProperty("ytcommon.auth.url", server.url());
            LoadingActivity activity = runUntilFinished(new Intent(app, LoadingActivity.class)
                    .putExtra("picture", facePicture()));

            assertEquals(1, server.refused().size());
            assertTrue(server.refused().get(0).contains("\"function\":\"detectFaces\""));
            assertEquals("20%", ((TextView) activity.findViewById(AppResources.IdRes.progress_text)).getText().toString());
            assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
            File template = new File(FileUtils.getQQBrowserDir(), ".video/erkang.mp4");
            try (InputStream asset = app.getAssets().open("erkang.mp4")) {
                assertEquals(asset.available(), template.length());
            }
        } finally {
            server.stop();
        }
    }

    /** An online template is fetched from the host the download_host setting names, into the cache. */
    @Test
    public void onlineTemplateComesFromTheDownloadHost() throws Exception {
        final byte[] video = new byte[30000];
        Arrays.fill(video, (byte) 7);
        final List<String> asked = new CopyOnWriteArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                asked.add(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(200, video.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(video);
                }
            }
        });
        server.start();
        try {
            AppPreferences.getInstance().setString(DownloadTaskManager.KEY_DOWNLOAD_HOST,
                    "127.0.0.1:" + server.getAddress().getPort());
            String url = "http://video.example/browser/facechange/mould/duzi.mp4";
            runUntilFinished(new Intent(app, LoadingActivity.class)
                    .putExtra("picture", facePicture()).putExtra("videoUrl", url));

            assertEquals(Arrays.asList("/browser/facechange/mould/duzi.mp4"), asked);
            assertArrayEquals(video, Files.readAllBytes(cacheFile(url).toPath()));
            assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    /** A template cached by an earlier run is used at once, and the face model runs once. */
    @Test
    public void cachedTemplateRunsTheFaceModelOnce() throws Exception {
        String url = "http://video.example/browser/facechange/mould/saoqi.mp4";
        cacheFile(url).getParentFile().mkdirs();
        Files.write(cacheFile(url).toPath(), new byte[1000]);
        runUntilFinished(new Intent(app, LoadingActivity.class)
                .putExtra("picture", facePicture()).putExtra("videoUrl", url));

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }
}
