package com.tencent.mtt.video.editor.facemesh;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.tencent.mtt.mediamagic.bridge.FaceData;
import com.tencent.mtt.qbgl.utils.QBUtils;

import java.util.List;

/**
 * Draws the face mesh, textured with the sticker bitmap, over the first tracked face. GL is not
 * rebuilt here: the texture gets an id and draw() computes the clip-space
 * positions of the mesh placed on the face, which a GL program would draw as triangles.
 */
public class TextureMeshRenderer {

    private int textureId = 0;
    private MeshData.FaceMesh mesh;
    private List<FaceData> faces;
    private float[] clipPositions;

    public void uploadTexture(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (textureId == 0) {
            textureId = QBUtils.genTexture();
        }
    }

    public void setMesh(MeshData.FaceMesh mesh) {
        this.mesh = mesh;
    }

    public void setFaces(List<FaceData> faces) {
        this.faces = faces;
    }

    /** Fits the mesh's x,y bounds to the face points' bounds and projects each vertex. */
    public void draw() {
        if (textureId == 0 || mesh == null || mesh.vertices == null || faces == null || faces.isEmpty()
                || faces.get(0).points.isEmpty()) {
            return;
        }
        float[] meshBounds = bounds(mesh.vertices, 3);
        float[] facePoints = new float[faces.get(0).points.size() * 2];
        for (int i = 0; i < facePoints.length / 2; i++) {
            facePoints[2 * i] = faces.get(0).points.get(i)[0];
            facePoints[2 * i + 1] = faces.get(0).points.get(i)[1];
        }
        float[] faceBounds = bounds(facePoints, 2);
        float sx = (faceBounds[2] - faceBounds[0]) / Math.max(1e-6f, meshBounds[2] - meshBounds[0]);
        float sy = (faceBounds[3] - faceBounds[1]) / Math.max(1e-6f, meshBounds[3] - meshBounds[1]);
        float[] mvp = MatrixHelper.getMvpMatrix();
        int n = mesh.vertices.length / 3;
        float[] out = new float[n * 4];
        float[] in = new float[4];
        for (int i = 0; i < n; i++) {
            in[0] = faceBounds[0] + (mesh.vertices[3 * i] - meshBounds[0]) * sx;
            in[1] = faceBounds[1] + (mesh.vertices[3 * i + 1] - meshBounds[1]) * sy;
            in[2] = mesh.vertices[3 * i + 2];
            in[3] = 1f;
            Matrix.multiplyMV(out, 4 * i, mvp, 0, in, 0);
        }
        clipPositions = out;
    }

    /** The clip-space x,y,z,w of each mesh corner from the last draw(), or null. */
    float[] getClipPositions() {
        return clipPositions;
    }

    public void release() {
        textureId = 0;
        clipPositions = null;
    }

    private static float[] bounds(float[] values, int stride) {
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i + 1 < values.length; i += stride) {
            b[0] = Math.min(b[0], values[i]);
            b[1] = Math.min(b[1], values[i + 1]);
            b[2] = Math.max(b[2], values[i]);
            b[3] = Math.max(b[3], values[i + 1]);
        }
        return b;
    }
}
