package com.tencent.mtt.video.editor.app.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.video.editor.app.preview.VideoMissionPage;
import com.tencent.mtt.video.editor.app.record.TabbedRecordPage;
import com.tencent.mtt.video.editor.app.record.PageContainer;
import com.tencent.mtt.video.editor.app.shoot.CameraPreviewView;
import com.tencent.mtt.video.editor.app.shoot.RecordButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** qb://videorecord through the host: the record page's picker tab, then the shoot tab records a clip. */
@RunWith(RobolectricTestRunner.class)
public class TabbedRecordPageTest {
    /**
     * Destroyed after each test, whether or not it passed.
     */
    private ActivityController<MainActivity> host;

    @After
    public void closeHost() {
        host.pause().stop().destroy();
    }

    /**
     * Goes through dispatchTouchEvent at (1,1), so the view's own touch handling sees it.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void pickerTabThenShootTabRecordsAClip() {
        // Only one camera, facing back, is known to Camera for this run.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qb://videorecord?mimeType=video/*"))).setup();
        ShadowLooper.idleMainLooper();
        // The current page is the native page whose host holds the record page stack.
        BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
        PageManager manager = ((NativePage) page).getHost();
        assertTrue(manager.getTopPage() instanceof TabbedRecordPage);

        // No tab saved: the picker comes first, with its source tabs.
        PageContainer container = VideoRecordPageTest.find(page.getPageView(), PageContainer.class, null);
        // The tab bar is the container's last child; in it, id 1 is present and id 2 absent.
        View tabs = container.getChildAt(container.getChildCount() - 1);
        assertTrue(tabs.findViewById(1) != null && tabs.findViewById(2) == null);
        tabs.findViewById(3).performClick();
        // The click also saves 3 as the last selected tab.
        assertEquals(3, AppPreferences.getInstance().getInt("video_record_last_tab_selected", 0));

        CameraPreviewView shoot = VideoRecordPageTest.find(page.getPageView(), CameraPreviewView.class, null);
        // A texture becoming available, at 720x1280, is what lets the shoot tab start its camera.
        shoot.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        RecordButton record = VideoRecordPageTest.find(shoot, RecordButton.class, null);
        touch(record, MotionEvent.ACTION_DOWN);
        // One second of looper time between press and release gives the clip its length.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        touch(record, MotionEvent.ACTION_UP);

        TabbedRecordPage tabbed = (TabbedRecordPage) manager.getTopPage();
        shoot.findViewById(4).performClick();
        // The clip goes to the editor page.
        String clip = tabbed.appContext.extras.getString("filePath");
        assertTrue(clip, clip.endsWith(".mp4") && new File(clip).getParentFile().isDirectory());
        assertTrue(manager.getTopPage() instanceof VideoMissionPage);
        assertEquals(clip, tabbed.appContext.editData.inputSource);
    }
}
