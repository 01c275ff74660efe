package com.tencent.mtt.video.editor.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.tencent.mtt.qbgl.utils.QBSize;

import java.util.ArrayList;
import java.util.List;

/**
 * One android.hardware.Camera feeding a SurfaceTexture. Camera ids here are the facing values
 * (CameraInfo.CAMERA_FACING_BACK/FRONT); when no camera faces the way asked, the first camera is
 * opened and getCameraId tells which one it was.
 */
public class CameraController {
    private Camera camera;
    private int cameraId = -1;
    private SurfaceTexture surfaceTexture;
    private QBSize requestSize;
    private int fps;
    private QBSize outputSize;
    private int orientation;

    public void setSurfaceTexture(SurfaceTexture texture) {
        surfaceTexture = texture;
    }

    /** Opens the camera facing id with the preview size nearest to size (portrait) and fps frames per second. */
    public boolean open(QBSize size, int fps, int id) {
        release();
        requestSize = size;
        this.fps = fps;
        int count = Camera.getNumberOfCameras();
        if (count <= 0) return false;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int index = 0;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == id) {
                index = i;
                break;
            }
        }
        Camera.getCameraInfo(index, info);
        try {
            camera = Camera.open(index);
            Camera.Parameters params = camera.getParameters();
            boolean rotated = info.orientation % 180 != 0;
            Camera.Size preview = choosePreviewSize(params.getSupportedPreviewSizes(),
                    rotated ? size.mHeight : size.mWidth, rotated ? size.mWidth : size.mHeight);
            if (preview != null) params.setPreviewSize(preview.width, preview.height);
            int[] range = chooseFpsRange(params.getSupportedPreviewFpsRange(), fps * 1000);
            if (range != null) params.setPreviewFpsRange(range[0], range[1]);
            camera.setParameters(params);
            camera.setPreviewTexture(surfaceTexture);
            Camera.Size actual = camera.getParameters().getPreviewSize();
            outputSize = new QBSize(actual.width, actual.height);
        } catch (Exception e) {
            release();
            return false;
        }
        cameraId = info.facing;
        orientation = info.orientation;
        return true;
    }

    /** The smallest size covering width x height, else the largest one. */
    static Camera.Size choosePreviewSize(List<Camera.Size> sizes, float width, float height) {
        if (sizes == null) return null;
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size s : sizes) {
            if (largest == null || s.width * s.height > largest.width * largest.height) largest = s;
            if (s.width >= width && s.height >= height
                    && (best == null || s.width * s.height < best.width * best.height)) best = s;
        }
        return best != null ? best : largest;
    }

    private static int[] chooseFpsRange(List<int[]> ranges, int fps) {
        if (ranges == null) return null;
        int[] best = null;
        for (int[] r : ranges) {
            if (r[0] <= fps && fps <= r[1] && (best == null || r[1] - r[0] < best[1] - best[0])) best = r;
        }
        return best;
    }

    /** Takes a picture of the open camera; the preview stops until it is restarted. */
    public void takePicture(Camera.PictureCallback callback) {
        if (camera != null) camera.takePicture(null, null, callback);
    }

    public void startPreview() {
        if (camera != null) camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) camera.stopPreview();
    }

    /** Starts the preview again; false when there is no camera or it refuses. */
    public boolean restartPreview() {
        if (camera == null) return false;
        try {
            camera.startPreview();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The open camera (null when closed), for a recorder to take over. */
    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    /** The preview frame size as the sensor gives it (not rotated). */
    public QBSize getOutputSize() {
        return outputSize;
    }

    /** The sensor orientation in degrees. */
    public int getOrientation() {
        return orientation;
    }

    /** Reopens on the camera facing id, feeding texture, with the size and rate of the last open. */
    public void switchCamera(int id, SurfaceTexture texture) {
        setSurfaceTexture(texture);
        if (open(requestSize, fps, id)) startPreview();
    }

    /**
     * Focuses and meters on the point x, y in the camera's area coordinates (-1000..1000), as
     * PreviewSizeCalculator gives it for a touch.
     */
    public void setViewSize(float x, float y) {
        if (camera == null) return;
        int cx = Math.round(x);
        int cy = Math.round(y);
        Rect rect = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100),
                Math.min(1000, cx + 100), Math.min(1000, cy + 100));
        List<Camera.Area> areas = new ArrayList<Camera.Area>();
        areas.add(new Camera.Area(rect, 1000));
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) params.setFocusAreas(areas);
            if (params.getMaxNumMeteringAreas() > 0) params.setMeteringAreas(areas);
            camera.setParameters(params);
        } catch (RuntimeException e) {
        }
    }

    public void applyPhotoMode() {
        applyFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, false);
    }

    public void applyVideoMode() {
        applyFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, true);
    }

    private void applyFocusMode(String focusMode, boolean recording) {
        if (camera == null) return;
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFocusModes();
            if (modes != null && modes.contains(focusMode)) params.setFocusMode(focusMode);
            params.setRecordingHint(recording);
            camera.setParameters(params);
        } catch (RuntimeException e) {
        }
    }
}
