package com.tencent.mtt.video.editor.facemesh;

import java.util.ArrayList;

/**
 * Index lists of an indexed mesh, as MeshBuilder reads them, and the two mesh forms the face
 * model produces.
 */
public class MeshData {

    public ArrayList<Integer> vertexIndices = new ArrayList<Integer>();
    public ArrayList<Integer> texCoordIndices = new ArrayList<Integer>();
    public ArrayList<Integer> texCoordQuadIndices = new ArrayList<Integer>();
    public ArrayList<Integer> normalIndices = new ArrayList<Integer>();

    /** Per-corner arrays: vertices x,y,z; normals x,y,z; texCoords u,v. */
    public static class FaceMesh {
        public float[] vertices;
        public float[] normals;
        public float[] texCoords;
    }

    /** Triangles (three indices each) over 2D vertices (x,y pairs, in pixels). */
    public static class SimpleMesh {
        public int[] indices;
        public float[] vertices;
    }
}
