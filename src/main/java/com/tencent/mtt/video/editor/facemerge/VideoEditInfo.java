package com.tencent.mtt.video.editor.facemerge;

import android.graphics.Bitmap;

import com.tencent.mtt.video.editor.facemesh.MeshData.FaceMesh;

/**
 * Mutable state shared by editor pages through EditorController; fields are public and written
 * directly.
 */
public class VideoEditInfo {
	public String title;
	public String remoteVideoUrl;
	public String facePicUrl;
	public int colorType;
	public String videoId;

	public Bitmap previewBitmap;
	public Bitmap coverBitmap;
	public Bitmap resultBitmap;
	public FaceMesh resultData;

	public Bitmap facePicBitmap;

	/** Who is told of the merge's result; unset, the task takes the face from the video (mode 1). */
	public Object callback;
}
