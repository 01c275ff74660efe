package com.tencent.mtt.video.editor.facemesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.mtt.video.editor.facemodel.MeshWarpRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Mesh and mask steps of the face model, fed with given landmark points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceMeshRulesTest {

    private static List<float[]> points(float... xy) {
        List<float[]> list = new ArrayList<float[]>();
        for (int i = 0; i < xy.length; i += 2) list.add(new float[] {xy[i], xy[i + 1]});
        return list;
    }

    @Test
    public void cropIsTheLandmarkBoundsInsideThePicture() {
        Bitmap picture = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        picture.setPixel(0, 20, Color.RED);
        ArrayList<Float> cropPoints = new ArrayList<Float>();
        Bitmap crop = FaceMeshBuilder.cropToPoints(picture, points(-5, 20, 40, 20, 30, 60, 20, 40), cropPoints);
        assertEquals(40, crop.getWidth());
        assertEquals(40, crop.getHeight());
        assertEquals(Color.RED, crop.getPixel(0, 0));
        assertEquals(Arrays.asList(-5f, 0f, 40f, 0f, 30f, 40f, 20f, 20f), cropPoints);
    }

    @Test
    public void maskTakesMaskAlphaInsideTheInsetHullAndZeroOutside() {
        // Square landmarks 10..90 with one inside; a 15% inset leaves the hull at 16..84.
        ArrayList<Float> pts = new ArrayList<Float>(Arrays.asList(10f, 10f, 90f, 10f, 90f, 90f, 10f, 90f, 50f, 50f));
        Bitmap face = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        MeshData.SimpleMesh mesh = FaceMeshBuilder.buildSimpleMesh(face, null, pts, (byte) 15);
        assertEquals(4 * 3, mesh.indices.length);
        Bitmap maskPicture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        maskPicture.eraseColor(0x80FFFFFF);
        Bitmap mask = MeshWarpRenderer.drawMeshToBitmap(maskPicture, 100, 100, mesh.indices, mesh.vertices);
        assertEquals(0x80, Color.alpha(mask.getPixel(50, 50)));
        assertEquals(0x80, Color.alpha(mask.getPixel(80, 20)));
        assertEquals(0, Color.alpha(mask.getPixel(12, 50)));
        assertEquals(0, Color.alpha(mask.getPixel(50, 88)));
    }

    @Test
    public void faceMeshHasOneCornerPerIndexAndNeedsThreeHullPoints() {
        ArrayList<Float> pts = new ArrayList<Float>(Arrays.asList(0f, 0f, 100f, 0f, 100f, 50f, 0f, 50f));
        Bitmap face = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        MeshData.FaceMesh mesh = FaceMeshBuilder.buildFaceMesh(face, null, pts, (byte) 0);
        // 4 triangles around the centre (50, 25), 3 corners each.
        assertEquals(36, mesh.vertices.length);
        assertEquals(24, mesh.texCoords.length);
        assertArrayEquals(new float[] {50, 25, 0, 0, 0, 0, 100, 0, 0}, Arrays.copyOf(mesh.vertices, 9), 1e-4f);
        assertArrayEquals(new float[] {0.5f, 0.5f, 0, 0, 1, 0}, Arrays.copyOf(mesh.texCoords, 6), 1e-4f);
        assertArrayEquals(new float[] {0, 0, 1}, Arrays.copyOf(mesh.normals, 3), 0f);
        assertNull(FaceMeshBuilder.buildFaceMesh(face, null, new ArrayList<Float>(Arrays.asList(0f, 0f, 10f, 10f, 20f, 20f)), (byte) 0));
    }
}
