package com.tencent.mtt.external.explorerone.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;
import com.tencent.mtt.external.explorerone.camera.page.CameraPageView;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.camera.result.ui.CameraResultView;
import com.tencent.mtt.external.explorerone.camera.result.CameraFrame;
import com.tencent.mtt.external.explorerone.facade.IExploreCameraService.ExploreType;
import com.tencent.mtt.external.qrcode.QrcodeService;
import com.tencent.mtt.external.qrcode.QrcodeSession;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

import java.io.IOException;

/**
 * The camera preview of the camera page. While the page is active (and the app started) it holds
 * the device camera and shows its preview on a surface; the camera state goes to
 * {@link CameraController}: 2 previewing, 6 unavailable (no permission, no camera, open failed).
 * A tap on the preview asks the camera to focus while the controls are enabled. A translation of
 * the current frame shows in the result view over the preview. Back first closes the result view,
 * then collapses an expanded result panel.
 */
public class CameraMainView extends QBFrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /** The shortest time between two frames sent to be recognised. */
    private static final long RECOGNIZE_INTERVAL = 1500;
    private final SurfaceView surfaceView;
    private CameraResultView resultView;
    private CameraPanel.CameraPanelListener listener;
    private CameraPageController pageController;
    private Camera camera;
    private boolean active;
    private boolean stopped;
    private boolean surfaceReady;
    private boolean controlsEnabled = true;
    private volatile boolean decoding;
    private volatile boolean recognizing;
    private long lastRecognition = -RECOGNIZE_INTERVAL;
    private ExploreType exploreType = ExploreType.EXPLORE_TYPE_DEFAULT;

    public CameraMainView(Context context, int mode, CameraPageView page) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Told when the controls over the preview should show (preview running) or hide. */
    public void setListener(CameraPanel.CameraPanelListener listener) {
        this.listener = listener;
    }

    public void setPageController(CameraPageController controller) {
        this.pageController = controller;
    }

    /** The QR code mode starts a scan. */
    public void setExploreType(ExploreType type) {
        this.exploreType = type;
        if (type == ExploreType.EXPLORE_TYPE_QRCODE) {
            QrcodeSession.getInstance().startScan();
        }
    }

    public void setControlsEnabled(boolean enabled) {
        this.controlsEnabled = enabled;
    }

    public Camera getCamera() {
        return camera;
    }

    public void preActive() {
        surfaceView.setVisibility(VISIBLE);
    }

    /** Back on the page in the QR code mode, the next scan starts. */
    public void onActive(int from) {
        active = true;
        if (!stopped) {
            openCamera();
        }
        if (exploreType == ExploreType.EXPLORE_TYPE_QRCODE) {
            QrcodeSession.getInstance().startScan();
        }
    }

    /** Leaving the page (or destroying it) ends its QR scan. */
    public void onDeactive(int from) {
        active = false;
        closeCamera();
        QrcodeService.getInstance().stop();
    }

    public void onStart() {
        stopped = false;
        if (active) {
            openCamera();
        }
    }

    public void onStop() {
        stopped = true;
        closeCamera();
    }

    public void destroy() {
        active = false;
        closeCamera();
        QrcodeService.getInstance().stop();
    }

    public boolean canGoBack() {
        return isResultShown() || CameraController.getInstance().getPanel().isExpanded();
    }

    public void back() {
        if (isResultShown()) {
            resultView.restoreState();
            resultView.setVisibility(GONE);
        } else if (canGoBack()) {
            CameraController.getInstance().getPanel().hide();
        }
    }

    /**
     * The recogniser's translation of the current frame ({@code "translate"}, in the form
     * {@link com.tencent.mtt.external.explorerone.camera.util.TranslateParser} reads, and the
     * frame's offsets {@code "offsetx"}/{@code "offsety"}): the result view shows it over the preview.
     */
    public void showTranslateResult(Bundle result) {
        if (resultView == null) {
            resultView = new CameraResultView(getContext());
            addView(resultView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        resultView.onCaptureStart(CameraController.getInstance().getState());
        resultView.applyBundle(result);
    }

    private boolean isResultShown() {
        return resultView != null && resultView.getVisibility() == VISIBLE;
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            CameraController.getInstance().setState(6);
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException failed) {
            camera = null;
        }
        if (camera == null) {
            CameraController.getInstance().setState(6);
            return;
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (surfaceReady) {
            showPreviewOn(surfaceView.getHolder());
        }
        camera.startPreview();
        CameraController.getInstance().setState(2);
        if (listener != null) {
            listener.onControlsVisibilityChanged(true);
        }
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        if (listener != null) {
            listener.onControlsVisibilityChanged(false);
        }
    }

    private void showPreviewOn(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            CameraController.getInstance().setState(6);
        }
    }

    /**
     * Each preview frame becomes the camera's current frame, unless the panel or the result view
     * shows a result (whose frame stays the current one). While a QR scan runs a frame is read for a
     * code by the QR service, one frame at a time; otherwise, in the default, afanti and translate
     * modes, a frame is sent to be recognised when none is on its way and the last went
     * RECOGNIZE_INTERVAL ago or more. A translation of the frame (its offsets: where the preview
     * lies in this view) shows in the result view.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera source) {
        Camera.Size size = source.getParameters().getPreviewSize();
        final CameraFrame frame = new CameraFrame(data, size.width, size.height);
        frame.setRotation(90);
        CameraController controller = CameraController.getInstance();
        if (controller.getPanel().isExpanded() || isResultShown()) {
            return;
        }
        controller.setFrame(frame);
        final QrcodeService qrService = QrcodeService.getInstance();
        if (!qrService.isScanning()) {
            long now = SystemClock.uptimeMillis();
            if ((exploreType == ExploreType.EXPLORE_TYPE_DEFAULT || exploreType == ExploreType.EXPLORE_TYPE_AFANTI
                    || exploreType == ExploreType.EXPLORE_TYPE_TRANSLATE)
                    && !recognizing && now - lastRecognition >= RECOGNIZE_INTERVAL) {
                recognizing = true;
                lastRecognition = now;
                final int typeCode = exploreType == ExploreType.EXPLORE_TYPE_AFANTI ? 3
                        : exploreType == ExploreType.EXPLORE_TYPE_TRANSLATE ? 4 : 1;
                controller.recognize(frame, typeCode, new Runnable() {
                    @Override
                    public void run() {
                        recognizing = false;
                        if (typeCode == 4 && frame.getResultJson() != null) {
                            Bundle result = new Bundle();
                            result.putString("translate", frame.getResultJson());
                            result.putInt("offsetx", surfaceView.getLeft());
                            result.putInt("offsety", surfaceView.getTop());
                            showTranslateResult(result);
                        }
                    }
                });
            }
            return;
        }
        if (decoding) {
            return;
        }
        decoding = true;
        final int[] pixels = luminance(data, size.width, size.height);
        final int width = size.width;
        final int height = size.height;
        final Context context = getContext();
        BrowserExecutorSupplier.postForBackgroundTasks(new Runnable() {
            @Override
            public void run() {
                try {
                    qrService.idecode(pixels, width, height, context);
                } finally {
                    decoding = false;
                }
            }
        });
    }

    /** The grey picture of an NV21 frame: its first width*height bytes are the brightness. */
    private static int[] luminance(byte[] nv21, int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length && i < nv21.length; i++) {
            int y = nv21[i] & 0xff;
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        return pixels;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            camera.stopPreview();
            showPreviewOn(holder);
            camera.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && controlsEnabled && camera != null && surfaceReady) {
            camera.autoFocus(null);
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN && controlsEnabled;
    }
}
