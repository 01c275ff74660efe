/*
 * Checks the camera screen reached from the home page's first-run guide, against two shadow
 * cameras registered before each test. The preview texture is handed to the screen by hand, after
 * which clicks on views with fixed ids take a picture, retake, switch camera and confirm, and
 * confirming must start LoadingActivity with a written picture. A second test puts the audio mode
 * into a call and expects a tip toast and no started activity. waitFor polls with real sleeps and
 * looper idles so that work finishing outside the main looper can post its results.
 */
package com.quadevo.facechanger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.video.editor.preview.PreviewTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** The camera screen as the home page opens it: preview, shutter, retake, switch camera, confirm. */
@RunWith(RobolectricTestRunner.class)
public class PicSelectActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Camera info is cleared first so each test sees exactly these two: index 0 facing back at
        // 90 degrees, index 1 facing front at 270.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Camera and storage are granted here; startWithPreview also grants the home page's full
        // set.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The camera screen as the home page's first-run guide opens it. */
    private PicSelectActivity startWithPreview() {
        HomePageActivityTest.grantAll();
        HomePageActivity home = HomePageActivityTest.launch();
        // The guide's first button starts the camera screen with the extras the guide sets, so the
        // screen is built from that intent.
        ShadowDialog.getLatestDialog().findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        PicSelectActivity activity = Robolectric.buildActivity(PicSelectActivity.class, intent).setup().get();
        // the platform hands the texture over once the window draws with hardware layers
        PreviewTextureView preview = find(activity.getWindow().getDecorView(), PreviewTextureView.class);
        // The listener is called directly with a new texture at the view's current size; without
        // this call the screen never receives a surface to preview on.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(7), preview.getWidth(), preview.getHeight());
        return activity;
    }

    @Test
    public void shootRetakeSwitchAndConfirm() throws Exception {
        final PicSelectActivity activity = startWithPreview();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the front camera first

        activity.findViewById(3).performClick(); // shutter
        // The result of view 3's click arrives later, so the test waits until view 5 shows, and
        // view 6 must then be visible as well.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(5).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(6).getVisibility());

        activity.findViewById(5).performClick(); // retake
        // Clicking view 5 hides view 6 at once, with no waiting.
        assertEquals(View.GONE, activity.findViewById(6).getVisibility());

        activity.findViewById(4).performClick(); // switch camera
        // Clicking view 4 reopens a camera, now index 0, the back-facing one.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        activity.findViewById(3).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(6).getVisibility() == View.VISIBLE;
            }
        });
        activity.findViewById(6).performClick(); // confirm

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quadevo.facechanger.ui.LoadingActivity", next.getComponent().getClassName());
        // The picture extra must name a non-empty file, so the captured picture was written before
        // the start.
        assertTrue(new File(next.getStringExtra("picture")).length() > 0);
        assertNull(next.getStringExtra("videoUrl")); // the bundled template
    }

    @Test
    public void cameraHeldByCallShowsTipAndOpensNothing() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_CALL);
        ShadowCamera.clearCameraInfo(); // any open would fail loudly now
        PicSelectActivity activity = startWithPreview();
        shadowOf(Looper.getMainLooper()).idle();

        // The latest toast must contain the expected call tip text, and the screen stays open
        // instead of finishing.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("通话中"));
        assertFalse(activity.isFinishing());
        activity.findViewById(3).performClick(); // no renderer: nothing happens
        shadowOf(Looper.getMainLooper()).idle();
        // No activity was started by the click.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Polls the condition up to 6000 times with 10 ms sleeps, about a minute, idling the main
     * looper between polls; the final assert fails if the condition never became true.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 6000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Depth-first search returning the first view of the given type at or under view, or null when
     * there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
