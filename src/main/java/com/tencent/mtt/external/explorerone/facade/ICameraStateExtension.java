/*
 * Extension callbacks announcing that the camera became ready or was released.
 */
package com.tencent.mtt.external.explorerone.facade;

import com.tencent.common.manifest.annotation.Extension;

@Extension
public interface ICameraStateExtension {
    void onCameraReady();
    void onCameraRelease();
}
