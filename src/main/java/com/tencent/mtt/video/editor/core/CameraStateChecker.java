package com.tencent.mtt.video.editor.core;

import com.tencent.mtt.video.editor.camera.CameraGuard;

/** The other name of {@link CameraGuard}. */
public class CameraStateChecker extends CameraGuard {
}
