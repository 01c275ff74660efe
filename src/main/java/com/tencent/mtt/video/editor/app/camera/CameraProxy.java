package com.tencent.mtt.video.editor.app.camera;

import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.video.editor.camera.CameraController;

/**
 * The camera controller under the capture page's names: pause/resume are stop/restart of the
 * preview, the default mode is video focus and the alternate one photo focus, and a picture is
 * turned by the sensor orientation.
 */
public class CameraProxy extends CameraController {

    /** Opens at the preview size asked for; the view size only places the picture on screen. */
    public boolean open(QBSize previewSize, QBSize viewSize, int fps, int id) {
        return open(previewSize, fps, id);
    }
}
