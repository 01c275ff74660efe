package com.tencent.mtt.video.editor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.video.editor.util.PreviewSizeCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraRulesTest {

    @Test
    public void touchMapsToCameraAreaThroughRotationMirrorAndCrop() {
        QBSize view = new QBSize(100, 100);
        QBSize camera = new QBSize(640, 480);
        QBSize centre = PreviewSizeCalculator.calculate(camera, 90, false, view, 50, 50);
        assertEquals(0f, centre.mWidth, 0.5f);
        assertEquals(0f, centre.mHeight, 0.5f);
        // back camera turned 90: the view's top-left is the sensor's bottom-left
        QBSize back = PreviewSizeCalculator.calculate(new QBSize(200, 100), 90, false, new QBSize(100, 200), 0, 0);
        assertEquals(-1000f, back.mWidth, 0.5f);
        assertEquals(1000f, back.mHeight, 0.5f);
        // front camera turned 270 and mirrored: the top-left is the sensor's top-left
        QBSize front = PreviewSizeCalculator.calculate(new QBSize(200, 100), 270, true, new QBSize(100, 200), 0, 0);
        assertEquals(-1000f, front.mWidth, 0.5f);
        assertEquals(-1000f, front.mHeight, 0.5f);
        // a 4:3 frame filling a square view is cropped at the sides: x 0 is a quarter in
        QBSize cropped = PreviewSizeCalculator.calculate(camera, 0, false, view, 0, 50);
        assertEquals(-750f, cropped.mWidth, 0.5f);
    }

    @Test
    public void missingFacingOpensTheCameraThereIs() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        CameraController controller = CameraControllerFactory.create();
        controller.setSurfaceTexture(new SurfaceTexture(3));
        assertTrue(controller.open(new QBSize(240, 320), 30, Camera.CameraInfo.CAMERA_FACING_FRONT));
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, controller.getCameraId());
        assertEquals(90, controller.getOrientation());
        QBSize out = controller.getOutputSize();
        assertTrue(out.mWidth >= 320 && out.mHeight >= 240);
        controller.release();
    }
}
