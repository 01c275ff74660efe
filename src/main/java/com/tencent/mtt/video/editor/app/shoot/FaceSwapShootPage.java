/*
 * Runs the shoot page's camera preview and records clips with MediaRecorder. The view calls back
 * into this page for surface, button and record events. onSurfaceAvailable opens the camera in
 * video mode. startRecording lends the unlocked Camera to a recorder that writes a temp file,
 * while a 100 ms main-thread tick moves the progress bar and stops at the limit. stopRecording
 * locks the camera again and keeps the file as clipPath only after a clean stop. Pause and destroy
 * end any recording before releasing the camera, and resume reopens it on the kept surface.
 */
package com.tencent.mtt.video.editor.app.shoot;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.jce.MTT.UGCVideoTalkWidgetIcon;
import com.tencent.mtt.video.editor.app.material.LoadedMaterial;
import com.tencent.mtt.video.editor.app.page.BaseEditorPage;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;
import com.tencent.mtt.video.editor.app.prop.PropItem;
import com.tencent.mtt.video.editor.camera.CameraController;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;

import java.io.File;

/**
 * The video shooting page: camera preview, hold the record button to record (up to 15 s), the
 * left button turns the camera, the right one takes the clip to the editor (page 2, extras
 * "filePath"). The topic's default music and prop (extras "material", "hasPresetProp") are readied
 * through MaterialLoadPresenter; their paths go to the extras as "musicPath" and "propPath".
 */
public class FaceSwapShootPage extends BaseEditorPage implements MaterialLoadView, MaterialLoadPresenter.MaterialCallback {
    /**
     * Tick clamps the progress bar to this value and stops the recording once the elapsed time
     * reaches it.
     */
    static final float MAX_SECONDS = 15f;

    /**
     * Built in create on the first show; callbacks that touch it assume that show has happened.
     */
    private CameraPreviewView view;
    private final CameraController camera = new CameraController();
    /**
     * Kept so a camera switch or a resume can reopen the camera on the same texture without a new
     * surface callback.
     */
    private SurfaceTexture surface;
    /**
     * A CameraInfo facing value, passed straight to CameraController.open as the camera id.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Non-null only while a recording runs; startRecording, stopRecording and onLeftClicked use it
     * as the recording flag.
     */
    private MediaRecorder recorder;
    /**
     * The file being written now; it becomes clipPath only after a clean stop.
     */
    private String recordingPath;
    /** The last finished clip; null until one is recorded. */
    String clipPath;
    private long startTime;
    private MaterialLoadPresenter materials;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: 7,350 ms after the start, seconds is 7.35 and the tick runs again 100 ms
            // later; at 15,020 ms the bar is clamped to 15 and the recording stops without
            // reposting.
            float seconds = (SystemClock.uptimeMillis() - startTime) / 1000f;
            view.setProgress(Math.min(seconds, MAX_SECONDS));
            if (seconds >= MAX_SECONDS) {
                stopRecording();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    public FaceSwapShootPage(EditorAppContext appContext, EditorPageHost host) {
        this.appContext = appContext;
        this.pageHost = host;
    }

    /** Whether the topic's default material is loaded for this page. */
    boolean loadsMaterial() {
        // PlainShootPage overrides this with false, so create never makes a presenter there.
        return true;
    }

    @Override
    public void create() {
        view = new CameraPreviewView(appContext.context, this);
        view.showControls();
        // Material is prepared only when the extras carry a "material" string; a missing
        // "hasPresetProp" reads as false.
        String material = appContext.extras == null ? null : appContext.extras.getString("material");
        if (loadsMaterial() && material != null) {
            materials = new MaterialLoadPresenter(this, this);
            materials.prepare(material, appContext.extras.getBoolean("hasPresetProp"));
        }
    }

    /** ShootPage hands its page onShow, not create: the view is built on the first show. */
    @Override
    public void onShow() {
        // The guard stops repeated shows from rebuilding the view and starting a second material
        // load.
        if (view == null) {
            create();
        }
    }

    @Override
    public View getContentView() {
        return view;
    }

    void onSurfaceAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = surface;
        camera.setSurfaceTexture(surface);
        // Asks for a 720x1280 portrait preview at 30 fps; if open fails, the camera stays released
        // and startRecording then does nothing.
        if (camera.open(new QBSize(720, 1280), 30, facing)) {
            camera.applyVideoMode();
            camera.startPreview();
        }
    }

    /** Turns to the other camera; the button is lit while the front one is on. */
    void onLeftClicked() {
        // Switching reopens the camera, which would pull the device out from under the running
        // recorder, so the click is ignored while recording.
        if (recorder != null) {
            return;
        }
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Without a surface only facing changes, and the next onSurfaceAvailable opens that
        // camera.
        if (surface != null) {
            camera.switchCamera(facing, surface);
        }
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            view.setLeftButtonActive();
        } else {
            view.setLeftButtonInactive();
        }
    }

    /** Takes the recorded clip to the editor. */
    void onRightClicked() {
        // clipPath stays null until at least one recording has stopped cleanly.
        if (clipPath == null) {
            view.showToast("请先按住按钮拍摄");
            return;
        }
        if (appContext.extras == null) {
            appContext.extras = new Bundle();
        }
        appContext.extras.putString("filePath", clipPath);
        appContext.navigator.openPage(2, appContext, host());
    }

    /** Closes the page this one is shown in (the record page on top of the stack). */
    void onCloseClicked() {
        host().popPage();
    }

    void startRecording() {
        Camera device = camera.getCamera();
        // Ignored while a recording runs or when no camera is open.
        if (recorder != null || device == null) {
            return;
        }
        // The millisecond timestamp gives each take its own file in the temp directory.
        recordingPath = new File(VideoInfoLoader.getTempDir(appContext.context),
                "shoot_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        MediaRecorder r = new MediaRecorder();
        try {
            // MediaRecorder can only take the camera after it is unlocked; both the failure path
            // and stopRecording lock it again.
            device.unlock();
            r.setCamera(device);
            r.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            r.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The sensor orientation is written as a rotation hint, so players turn the frames
            // upright.
            r.setOrientationHint(camera.getOrientation());
            r.setOutputFile(recordingPath);
            r.prepare();
            r.start();
        } catch (Exception e) {
            // On any setup failure the half-built recorder is freed and the camera locked back for
            // the preview; recorder stays null, so no recording is in progress.
            r.release();
            device.lock();
            view.showToast("无法录制视频");
            return;
        }
        // The recorder is stored only after start succeeded, so stopRecording never stops a
        // recorder that was never started.
        recorder = r;
        startTime = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    void stopRecording() {
        if (recorder == null) {
            return;
        }
        // The tick is removed first, so no pending tick runs after the recorder is gone.
        handler.removeCallbacks(tick);
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: the file holds no video.
            ok = false;
        }
        // The recorder is released whether or not stop succeeded.
        recorder.release();
        recorder = null;
        Camera device = camera.getCamera();
        if (device != null) {
            device.lock();
        }
        // A failed stop keeps any earlier clipPath and deletes the unusable file.
        if (ok) {
            clipPath = recordingPath;
            view.showDot();
        } else {
            new File(recordingPath).delete();
        }
    }

    @Override
    public void onPause() {
        // The recording is ended before the camera is released, because the recorder still holds
        // the camera.
        stopRecording();
        camera.release();
    }

    @Override
    public void onResume() {
        // Reopens only if a surface survived and onPause closed the camera; onSurfaceAvailable
        // ignores width and height, so zeros are passed.
        if (surface != null && camera.getCamera() == null) {
            onSurfaceAvailable(surface, 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Same teardown as onPause, plus the material presenter is released.
        stopRecording();
        camera.release();
        if (materials != null) {
            materials.release();
        }
    }

    @Override
    public void onMaterialLoaded(LoadedMaterial material, PropItem prop) {
        // Each path is written only when its part came back, so a topic with music but no prop
        // sets only "musicPath".
        if (material != null) {
            appContext.extras.putString("musicPath", material.path);
        }
        if (prop != null) {
            appContext.extras.putString("propPath", prop.path);
        }
    }

    @Override
    public void onWidgetIconLoaded(UGCVideoTalkWidgetIcon icon) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void showError(String message) {
        // Errors, toasts and progress messages all appear the same way, as a toast on the view.
        view.showToast(message);
    }

    @Override
    public void showToast(String message) {
        view.showToast(message);
    }

    @Override
    public void showProgress(String message) {
        view.showToast(message);
    }
}
