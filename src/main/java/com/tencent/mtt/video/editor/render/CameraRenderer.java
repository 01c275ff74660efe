/*
 * Renders a camera SurfaceTexture into a display SurfaceTexture on a dedicated HandlerThread,
 * which owns the GL context, the window surface and the camera input. Every GL step runs on that
 * thread through handler. Callers set the display texture and size, the camera texture and size,
 * the orientation and the facing, then call start. Each new camera frame is then drawn and swapped
 * on that thread. restart rebuilds the input from the current settings, and takePicture reads back
 * what was last drawn. Errors, start results and pictures are posted to the main thread, and the
 * listener is checked when each message runs.
 */
package com.tencent.mtt.video.editor.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.qbgl.opengl.QBGLContext;
import com.tencent.mtt.qbgl.opengl.QBGLInput;
import com.tencent.mtt.qbgl.opengl.QBGLSurface;
import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.qbgl.utils.QBUtils;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Draws the camera texture onto the display texture on its own GL thread, and takes the picture
 * shown there. Results go to the listener on the main thread. Error codes: 1 GL setup, 2 picture.
 */
public class CameraRenderer implements SurfaceTexture.OnFrameAvailableListener {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraRenderListener listener;
    private GraphicsEngine engine;
    private SurfaceTexture displayTexture;
    private QBSize displaySize;
    private SurfaceTexture cameraTexture;
    private QBSize cameraSize;
    private int cameraId;
    private boolean frontCamera;
    private int orientation;
    /**
     * Callers write this on any thread and the render thread reads it in onFrameAvailable, hence
     * volatile; while it is true, no incoming frame is drawn.
     */
    private volatile boolean paused;

    /**
     * thread and handler are created in start and cleared in release; a null handler makes post
     * run tasks inline on the caller's thread.
     */
    private HandlerThread thread;
    private Handler handler;
    /**
     * Stays null until setup runs on the render thread, and is null again after release; restart
     * and takePicture rely on that to do nothing or to report failure.
     */
    private QBGLContext glContext;
    private Surface surface;
    private QBGLSurface glSurface;
    private QBGLInput input;

    public CameraRenderer(Context context) {
        this.context = context;
    }

    public void init(CameraRenderListener listener, GraphicsEngine engine) {
        this.listener = listener;
        this.engine = engine;
    }

    public void setDisplayTexture(SurfaceTexture texture) {
        displayTexture = texture;
    }

    public void setDisplaySize(QBSize size) {
        displaySize = size;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setCameraTexture(SurfaceTexture texture) {
        cameraTexture = texture;
    }

    public void setCameraSize(QBSize size) {
        cameraSize = size;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Needs the display texture, display size and camera size set first: the posted task builds a
     * Surface on displayTexture, and openInput reads cameraSize.
     */
    public void start() {
        thread = new HandlerThread("CameraRenderer");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                glContext = new QBGLContext();
                surface = new Surface(displayTexture);
                glSurface = new QBGLSurface();
                // On failure no input is opened, so onFrameAvailable draws nothing. Error 1 and
                // onStateChanged(false) reach the listener in that order because both are posted
                // to the same main-thread handler.
                if (!glContext.create(2) || !glSurface.create(glContext, surface)) {
                    report(1, "相机预览初始化失败");
                    notifyState(false);
                    return;
                }
                // The context is made current before openInput, so the input is created with this
                // context bound on this thread.
                glContext.makeCurrent(glSurface);
                openInput();
                notifyState(true);
            }
        });
    }

    /** Takes up the camera settings given since start (after a camera switch or reopen). */
    public void restart() {
        post(new Runnable() {
            @Override
            public void run() {
                // Null before setup has run or after release, when there is no context to rebuild
                // the input in.
                if (glContext == null) return;
                closeInput();
                openInput();
            }
        });
    }

    private void openInput() {
        // the camera frame turned upright, shown at the display's size
        boolean rotated = orientation % 180 != 0;
        QBSize upright = rotated ? new QBSize(cameraSize.mHeight, cameraSize.mWidth) : cameraSize;
        input = new QBGLInput();
        input.update(displaySize, upright, orientation);
        input.setSurface(cameraTexture);
        // Passing handler makes frame callbacks arrive on the render thread, where the GL context
        // is current; a null camera texture leaves the input with no frames.
        if (cameraTexture != null) cameraTexture.setOnFrameAvailableListener(this, handler);
    }

    private void closeInput() {
        if (input != null) {
            input.close();
            input = null;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // The texture check drops callbacks from a camera texture that setCameraTexture has since
        // replaced but whose listener was registered earlier.
        if (paused || input == null || texture != cameraTexture) return;
        input.draw(frontCamera, false);
        glContext.swapBuffers(glSurface);
    }

    /** Reads the frame shown, saves it as a JPEG and hands path and bitmap to onPictureTaken. */
    public void takePicture() {
        post(new Runnable() {
            @Override
            public void run() {
                // The read covers the full display size of the surface current on this thread, so
                // it captures what onFrameAvailable last drew. A missing or non-positive size is
                // reported as error 2, the same as a write failure.
                int w = displaySize == null ? 0 : (int) displaySize.mWidth;
                int h = displaySize == null ? 0 : (int) displaySize.mHeight;
                if (glContext == null || w <= 0 || h <= 0) {
                    report(2, "拍照失败，请重试");
                    return;
                }
                final Bitmap bitmap = QBUtils.readBitmapFromGL(w, h);
                final File file = new File(VideoInfoLoader.getTempDir(context), "photo_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (Exception e) {
                    report(2, "拍照失败，请重试");
                    return;
                } finally {
                    // A failed close is ignored, so a picture whose compress succeeded is still
                    // handed on.
                    try {
                        if (out != null) out.close();
                    } catch (Exception e) {
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onPictureTaken(file.getAbsolutePath(), bitmap);
                    }
                });
            }
        });
    }

    /** Runs r on the render thread (at once when the renderer is not running). */
    public void post(Runnable r) {
        // Before start there is no handler, so the task runs synchronously on the calling thread;
        // takePicture then finds glContext null and reports error 2.
        if (handler != null) handler.post(r);
        else r.run();
    }

    public void release() {
        // Does nothing if start was never called.
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                closeInput();
                if (glSurface != null) glSurface.destroy();
                if (glContext != null) glContext.destroy();
                if (surface != null) surface.release();
                glContext = null;
                // Clearing the listener drops main-thread callbacks still pending, because report,
                // notifyState and takePicture check it only when they run.
                listener = null;
            }
        });
        // quitSafely lets messages already queued, including the cleanup posted above, run before
        // the looper stops; clearing handler makes later post calls run inline.
        thread.quitSafely();
        handler = null;
    }

    /**
     * The listener is read when the main-thread message runs, not when it is posted.
     */
    private void report(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(code, msg);
            }
        });
    }

    private void notifyState(final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStateChanged(success);
            }
        });
    }
}
