package com.tencent.mtt.external.explorerone.camera.base.ui.dialog;

/** A camera page that the camera's dialogs belong to; {@link CameraDialogManager} keeps them. */
public interface CameraDialogListener {
}
