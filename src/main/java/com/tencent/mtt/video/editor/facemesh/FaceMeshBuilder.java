package com.tencent.mtt.video.editor.facemesh;

import android.graphics.Bitmap;

import com.tencent.mtt.mediamagic.bridge.FaceData;
import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.video.editor.face.task.FaceModelTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Face model geometry: landmark detection through the engine, the crop around the landmarks,
 * and the meshes over the cropped landmarks. Both meshes are a fan from the landmarks' centroid
 * over their convex hull, each hull point pulled towards the centroid by the given percentage.
 */
public class FaceMeshBuilder {

    /** Faces of the picture; an empty list when there is none or the job is cancelled. */
    public static List<FaceData> detectFaces(Bitmap picture, FaceModelTask.CancelFlag cancelFlag) {
        if (picture == null || (cancelFlag != null && cancelFlag.cancelled)) {
            return new ArrayList<FaceData>();
        }
        return GraphicsEngine.getInstance().detectFaces(picture);
    }

    /**
     * Crops the picture to the bounding box of the points (inside the picture). When cropPoints is
     * given it receives the points as x,y pairs relative to the crop.
     */
    public static Bitmap cropToPoints(Bitmap picture, List<float[]> points, ArrayList<Float> cropPoints) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (float[] p : points) {
            minX = Math.min(minX, p[0]);
            minY = Math.min(minY, p[1]);
            maxX = Math.max(maxX, p[0]);
            maxY = Math.max(maxY, p[1]);
        }
        int left = Math.max(0, (int) Math.floor(minX));
        int top = Math.max(0, (int) Math.floor(minY));
        int right = Math.min(picture.getWidth(), (int) Math.ceil(maxX));
        int bottom = Math.min(picture.getHeight(), (int) Math.ceil(maxY));
        int w = Math.max(1, right - left);
        int h = Math.max(1, bottom - top);
        left = Math.min(left, picture.getWidth() - w);
        top = Math.min(top, picture.getHeight() - h);
        // Copied pixel by pixel: the picture may be unpremultiplied, which a Canvas cannot draw.
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, left, top, w, h);
        Bitmap crop = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        crop.setPremultiplied(picture.isPremultiplied());
        crop.setPixels(pixels, 0, w, 0, 0, w, h);
        if (cropPoints != null) {
            cropPoints.clear();
            for (float[] p : points) {
                cropPoints.add(p[0] - left);
                cropPoints.add(p[1] - top);
            }
        }
        return crop;
    }

    /** The 2D mesh (pixels of the face bitmap) that the alpha mask is drawn through. */
    public static MeshData.SimpleMesh buildSimpleMesh(Bitmap face, List<FaceData> faces, ArrayList<Float> cropPoints, byte insetPercent) {
        float[] fan = hullFan(cropPoints, insetPercent);
        MeshData.SimpleMesh mesh = new MeshData.SimpleMesh();
        mesh.vertices = fan;
        mesh.indices = fanIndices(fan.length / 2 - 1);
        return mesh;
    }

    /**
     * The textured face mesh: vertices x,y,0 in pixels of the face bitmap, texture coordinates
     * scaled to 0..1 by its size, normals facing +z. Null when there are fewer than 3 hull points.
     */
    public static MeshData.FaceMesh buildFaceMesh(Bitmap face, List<FaceData> faces, ArrayList<Float> cropPoints, byte insetPercent) {
        float[] fan = hullFan(cropPoints, insetPercent);
        int n = fan.length / 2;
        if (n < 4) {
            return null;
        }
        ArrayList<Float> vertices = new ArrayList<Float>();
        ArrayList<Float> texCoords = new ArrayList<Float>();
        ArrayList<Float> normals = new ArrayList<Float>(Arrays.asList(0f, 0f, 1f));
        for (int i = 0; i < n; i++) {
            vertices.add(fan[2 * i]);
            vertices.add(fan[2 * i + 1]);
            vertices.add(0f);
            texCoords.add(fan[2 * i] / face.getWidth());
            texCoords.add(fan[2 * i + 1] / face.getHeight());
        }
        MeshData indices = new MeshData();
        for (int index : fanIndices(n - 1)) {
            indices.vertexIndices.add(index);
            indices.texCoordIndices.add(index);
            indices.normalIndices.add(0);
        }
        return new MeshBuilder(vertices, texCoords, normals, indices).buildMesh();
    }

    /** Centroid, then the convex hull of the points in order, each moved insetPercent towards the centroid. */
    static float[] hullFan(List<Float> xy, int insetPercent) {
        int count = xy.size() / 2;
        float cx = 0, cy = 0;
        List<float[]> pts = new ArrayList<float[]>();
        for (int i = 0; i < count; i++) {
            float[] p = {xy.get(2 * i), xy.get(2 * i + 1)};
            pts.add(p);
            cx += p[0] / count;
            cy += p[1] / count;
        }
        List<float[]> hull = convexHull(pts);
        float keep = 1f - insetPercent / 100f;
        float[] fan = new float[2 * (hull.size() + 1)];
        fan[0] = cx;
        fan[1] = cy;
        for (int i = 0; i < hull.size(); i++) {
            fan[2 * i + 2] = cx + (hull.get(i)[0] - cx) * keep;
            fan[2 * i + 3] = cy + (hull.get(i)[1] - cy) * keep;
        }
        return fan;
    }

    /** Triangles (0, i, i+1) around the centre vertex 0 over hull vertices 1..hullSize, closed. */
    private static int[] fanIndices(int hullSize) {
        if (hullSize < 3) {
            return new int[0];
        }
        int[] indices = new int[3 * hullSize];
        for (int i = 0; i < hullSize; i++) {
            indices[3 * i] = 0;
            indices[3 * i + 1] = i + 1;
            indices[3 * i + 2] = (i + 1) % hullSize + 1;
        }
        return indices;
    }

    // Andrew's monotone chain; collinear points are dropped.
    private static List<float[]> convexHull(List<float[]> pts) {
        List<float[]> sorted = new ArrayList<float[]>(pts);
        Collections.sort(sorted, new Comparator<float[]>() {
            @Override
            public int compare(float[] a, float[] b) {
                return a[0] != b[0] ? Float.compare(a[0], b[0]) : Float.compare(a[1], b[1]);
            }
        });
        if (sorted.size() < 3) {
            return sorted;
        }
        float[][] hull = new float[2 * sorted.size()][];
        int k = 0;
        for (float[] p : sorted) {
            while (k >= 2 && cross(hull[k - 2], hull[k - 1], p) <= 0) k--;
            hull[k++] = p;
        }
        for (int i = sorted.size() - 2, lower = k + 1; i >= 0; i--) {
            float[] p = sorted.get(i);
            while (k >= lower && cross(hull[k - 2], hull[k - 1], p) <= 0) k--;
            hull[k++] = p;
        }
        List<float[]> result = new ArrayList<float[]>();
        for (int i = 0; i < k - 1; i++) result.add(hull[i]);
        return result;
    }

    private static float cross(float[] o, float[] a, float[] b) {
        return (a[0] - o[0]) * (b[1] - o[1]) - (a[1] - o[1]) * (b[0] - o[0]);
    }
}
