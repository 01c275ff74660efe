/*
 * Builds a face model from a picked photo and reports through a callback. It detects faces, crops
 * the first one, optionally recolors the crop against a template (type 0 via lαβ, any other value
 * via RGB), warps a mask asset along a mesh of the crop, copies the mask's alpha into the
 * recolored crop, and finally builds a face mesh for it. Progress goes out at 10, 20, 30, 50, 70
 * and 90. Cancellation is checked between stages and ends the run with no further callback, and
 * any Throwable is reported as failure.
 */
package com.tencent.mtt.video.editor.facemodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.mediamagic.bridge.FaceData;
import com.tencent.mtt.video.editor.util.PerfTimer;
import com.tencent.mtt.video.editor.facemesh.FaceMeshBuilder;
import com.tencent.mtt.video.editor.facemesh.MeshData;
import com.tencent.mtt.video.editor.face.task.FaceModelTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FaceModelBuilder {

    /**
     * pickedBitmap and cancelFlag must be non-null; with a null templateBitmap the crop is neither
     * recolored nor given the mask's alpha. The callback is called directly on the calling thread.
     */
    public static void createFaceModel(Context context, Bitmap pickedBitmap, Bitmap templateBitmap, int type, FaceModelCallback callback, FaceModelTask.CancelFlag cancelFlag) {
        callback.onFaceModelCreateProgress(10);
        try {
            // setPremultiplied exists from API level 19, hence the version check.
            if (AppConfig.getSdkVersion() >= 19) {
                pickedBitmap.setPremultiplied(false);
                if (templateBitmap != null) {
                    templateBitmap.setPremultiplied(false);
                }
            }
            if (cancelFlag.cancelled) return;
            // Passed to cropToPoints and then to both mesh builders.
            ArrayList<Float> cropToPoints = new ArrayList<>();
            List<FaceData> detectFaces = FaceMeshBuilder.detectFaces(pickedBitmap, cancelFlag);
            callback.onFaceModelCreateProgress(20);
            List<FaceData> mFaceDatas = new ArrayList<>(detectFaces);
            if (detectFaces == null || detectFaces.isEmpty()) {
                callback.onFaceModelCreateFailed();
                return;
            }
            // Only the first detected face is cropped and modeled.
            Bitmap faceBitmap = FaceMeshBuilder.cropToPoints(pickedBitmap, detectFaces.get(0).points, cropToPoints);
            callback.onFaceModelCreateProgress(30);
            if (AppConfig.getSdkVersion() >= 19) {
                faceBitmap.setPremultiplied(false);
            }
            Bitmap wipeResultBitmap;
            if (templateBitmap != null) {
                // A null transfer result makes the later getWidth call throw, which the catch
                // block turns into a failure callback.
                switch (type) {
                    case 0:
                        wipeResultBitmap = ColorTransfer.transferColorLab(context, faceBitmap, templateBitmap);
                        break;
                    case 1:
                    default:
                        wipeResultBitmap = ColorTransfer.transferColorRgb(context, faceBitmap, templateBitmap);
                        break;
                }
            } else {
                wipeResultBitmap = faceBitmap;
            }
            if (cancelFlag.cancelled) return;
            callback.onFaceModelCreateProgress(50);

            MeshData.SimpleMesh buildSimpleMesh = FaceMeshBuilder.buildSimpleMesh(wipeResultBitmap, mFaceDatas, cropToPoints, (byte) 15);
            // The mask asset is decoded on every call and its stream closed in finally, with close
            // errors ignored.
            InputStream maskInput = FileUtils.getLocalAssetsInput("mask.png");
            Bitmap mask;
            try {
                mask = BitmapFactory.decodeStream(maskInput);
            } finally {
                if (maskInput != null) {
                    try {
                        maskInput.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // The mask is drawn through the mesh at the result's size, so mask and result pixels
            // line up in the alpha loop below.
            Bitmap maskBitmap = MeshWarpRenderer.drawMeshToBitmap(
                    mask, wipeResultBitmap.getWidth(), wipeResultBitmap.getHeight(), buildSimpleMesh.indices, buildSimpleMesh.vertices);
            callback.onFaceModelCreateProgress(70);

            if (AppConfig.getSdkVersion() >= 19) {
                wipeResultBitmap.setPremultiplied(false);
                maskBitmap.setPremultiplied(false);
            }

            if (cancelFlag.cancelled) return;
            {
                if (templateBitmap != null) {
                    // Keep the color channels of the result and take the alpha channel from the mask.
                    for (int x = 0; x < wipeResultBitmap.getWidth(); ++x) {
                        for (int y = 0; y < wipeResultBitmap.getHeight(); ++y) {
                            int resultColor = wipeResultBitmap.getPixel(x, y);
                            int maskColor = maskBitmap.getPixel(x, y);
                            int maskAlpha = (0xFF000000 & maskColor) >>> 24;
                            int r = (0x00FF0000 & resultColor) >>> 16;
                            int g = (0x0000FF00 & resultColor) >>> 8;
                            int b = 0x000000FF & resultColor;
                            int a = maskAlpha << 24;
                            // Example: result 0x80AABBCC with mask 0x40112233 becomes 0x40AABBCC.
                            wipeResultBitmap.setPixel(x, y, a | r << 16 | g << 8 | b);
                        }
                    }
                }
            }
            callback.onFaceModelCreateProgress(90);

            if (cancelFlag.cancelled) return;

            {
                // A null face mesh is reported as failure; on success the crop, warped mask, final
                // result and mesh are handed over.
                MeshData.FaceMesh faceMesh = FaceMeshBuilder.buildFaceMesh(wipeResultBitmap, mFaceDatas, cropToPoints, (byte) 5);
                if (faceMesh != null) {
                    PerfTimer.mark("\u4eba\u8138\u6a21\u578b\u751f\u6210\u6210\u529f");
                    callback.onFaceModelCreateSuccess(faceBitmap, maskBitmap, wipeResultBitmap, faceMesh);
                } else {
                    callback.onFaceModelCreateFailed();
                }
            }
        } catch (Throwable e) {
            callback.onFaceModelCreateFailed();
        }
    }
}
