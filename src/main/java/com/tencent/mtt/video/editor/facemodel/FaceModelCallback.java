/*
 * Receives createFaceModel's results: progress percentages, then either the crop, mask, result
 * bitmap and mesh on success, or a failure.
 */
package com.tencent.mtt.video.editor.facemodel;

import android.graphics.Bitmap;

import com.tencent.mtt.video.editor.facemesh.MeshData;

public interface FaceModelCallback {

    void onFaceModelCreateSuccess(Bitmap faceBitmap, Bitmap maskBitmap, Bitmap resultBitmap, MeshData.FaceMesh faceMesh);

    void onFaceModelCreateFailed();

    void onFaceModelCreateProgress(int progress);
}
