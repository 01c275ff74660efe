package com.quadevo.facechanger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.tencent.common.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import stubs.server.LicenceServer;

/** The loading screen as the picker opens it: a picture and no video, so the bundled template. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @After
    public void clearSetting() {
        System.clearProperty("ytcommon.auth.url");
    }

    /** The template is copied out, the licence is refused, so no face model: the failure toast and back. */
    @Test
    public void bundledTemplateThenLicenceRefusedFails() throws Exception {
        LicenceServer server = new LicenceServer();
        try {
            System.setProperty("ytcommon.auth.url", server.url());
            Application app = RuntimeEnvironment.getApplication();
            File picture = new File(app.getCacheDir(), "face.jpg");
            Bitmap bitmap = Bitmap.createBitmap(1300, 900, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(200, 160, 140));
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Intent intent = new Intent(app, LoadingActivity.class).putExtra("picture", picture.getPath());
            LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();

            for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.isFinishing());
            assertEquals("Face model create failed", ShadowToast.getTextOfLatestToast());
            File template = new File(FileUtils.getQQBrowserDir(), ".video/erkang.mp4");
            try (InputStream asset = app.getAssets().open("erkang.mp4")) {
                assertEquals(asset.available(), template.length());
            }
        } finally {
            server.stop();
        }
    }
}
