/*
 * Turns an indexed mesh, given as flat attribute lists plus the per-corner index lists in
 * MeshData, into flat per-corner arrays in a MeshData.FaceMesh. Each index picks a group of floats
 * (3 for positions and normals, 2 or 4 for texture coordinates) out of the source list and writes
 * it at that corner's slot in the output.
 */
package com.tencent.mtt.video.editor.facemesh;

import java.util.ArrayList;

public class MeshBuilder
{
  private ArrayList<Float> vertices = null;
  private ArrayList<Float> texCoords = null;
  private ArrayList<Float> normals = null;
  private MeshData indices = null;
  
  public MeshBuilder(ArrayList<Float> vertices, ArrayList<Float> texCoords, ArrayList<Float> normals, MeshData indices)
  {
    this.vertices = vertices;
    this.texCoords = texCoords;
    this.normals = normals;
    this.indices = indices;
  }
  
  // Expands the indexed attribute lists into flat per-vertex arrays.
  public MeshData.FaceMesh buildMesh()
  {
    MeshData meshData = this.indices;
    // Each output array is sized from its index count. Texture coordinates take the larger of 2
    // per pair index or 4 per quad index, so either layout fits.
    float[] vertexArray = new float[meshData.vertexIndices.size() * 3];
    float[] texCoordArray = new float[Math.max(meshData.texCoordIndices.size() * 2, meshData.texCoordQuadIndices.size() * 4)];
    float[] normalArray = new float[meshData.normalIndices.size() * 3];
    int i = 0;
    int k;
    int j;
    while (i < meshData.vertexIndices.size())
    {
      // Index 5 reads floats 15, 16 and 17 of vertices into output slots i*3 to i*3+2.
      k = meshData.vertexIndices.get(i).intValue() * 3;
      j = i * 3;
      try
      {
        vertexArray[j] = this.vertices.get(k).floatValue();
        vertexArray[(j + 1)] = this.vertices.get(k + 1).floatValue();
        vertexArray[(j + 2)] = this.vertices.get(k + 2).floatValue();
      }
      catch (ArrayIndexOutOfBoundsException ignored) {}
      i += 1;
    }
    // When there are no texture coordinates, the texture array stays all zeros at its full size.
    if ((this.texCoords != null) && (this.texCoords.size() > 0))
    {
      i = 0;
      while (i < meshData.texCoordIndices.size())
      {
        k = meshData.texCoordIndices.get(i).intValue() * 2;
        j = i * 2;
        texCoordArray[j] = this.texCoords.get(k).floatValue();
        texCoordArray[(j + 1)] = this.texCoords.get(k + 1).floatValue();
        i += 1;
      }
    }
    i = 0;
    // The quad pass also writes from slot 0, so when both index lists are present it overwrites
    // the pairs written above.
    while ((this.texCoords != null) && (this.texCoords.size() > 0) && (i < meshData.texCoordQuadIndices.size()))
    {
      k = meshData.texCoordQuadIndices.get(i).intValue() * 4;
      j = i * 4;
      texCoordArray[j] = this.texCoords.get(k).floatValue();
      texCoordArray[(j + 1)] = this.texCoords.get(k + 1).floatValue();
      texCoordArray[(j + 2)] = this.texCoords.get(k + 2).floatValue();
      texCoordArray[(j + 3)] = this.texCoords.get(k + 3).floatValue();
      i += 1;
    }
    i = 0;
    while (i < meshData.normalIndices.size())
    {
      k = meshData.normalIndices.get(i).intValue() * 3;
      int m = i * 3;
      // Any normal index combined with an empty normal list stops the build with a
      // RuntimeException rather than producing unset normals.
      if (this.normals.size() == 0)
      {
        StringBuilder message = new StringBuilder();
        message.append("[");
        message.append(getClass().getName());
        message.append("] There are no mNormals specified for this model. Please re-export with mNormals.");
        throw new RuntimeException(message.toString());
      }
      // j and m are reused here: the three writes go to slots m, m+1 and m+2 and read normals k,
      // k+1 and k+2.
      j = m + 1;
      normalArray[m] = this.normals.get(k).floatValue();
      m = k + 1;
      normalArray[j] = this.normals.get(m).floatValue();
      normalArray[(j + 1)] = this.normals.get(m + 1).floatValue();
      i += 1;
    }
    MeshData.FaceMesh mesh = new MeshData.FaceMesh();
    mesh.vertices = vertexArray;
    mesh.normals = normalArray;
    mesh.texCoords = texCoordArray;
    return mesh;
  }
}
