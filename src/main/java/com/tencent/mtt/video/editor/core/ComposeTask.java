package com.tencent.mtt.video.editor.core;

import android.graphics.Bitmap;

import com.tencent.mtt.video.editor.app.music.MusicInfo;
import com.tencent.mtt.video.editor.facemesh.MeshData;
import com.tencent.mtt.video.editor.media.MediaInfo;
import com.tencent.mtt.video.editor.model.FilterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One face-change video job: the source, the face (faceBitmap with faceMesh in faceMode 0; in faceMode 1
 * the face is taken from the video and coloured after templateBitmap, with alphaMask's alpha), the
 * music and filters, and after export the output paths. Times are in milliseconds.
 */
public class ComposeTask {

    public static class Clip {
        public int level;
        public FilterInfo filter;
    }

    public int type;
    public int mode;
    public String inputSource;
    public MediaInfo sourceMedia;
    public float duration;
    public List<Clip> clips = new ArrayList<>();
    public MusicInfo music;
    public Bitmap musicTexture;
    public Bitmap templateBitmap;
    public Bitmap faceBitmap;
    public Bitmap alphaMask;
    public MeshData.FaceMesh faceMesh;
    public int faceMode;
    public String outputPath;
    public String thumbnailPath;
    public MediaInfo mediaInfo;

    /** A copy for one player session: the lists and infos are its own, the bitmaps and mesh shared. */
    public ComposeTask copy() {
        return copyTo(new ComposeTask());
    }

    /** Fills t with this task's values as copy() gives them; t keeps its own class. */
    protected ComposeTask copyTo(ComposeTask t) {
        t.type = type;
        t.mode = mode;
        t.inputSource = inputSource;
        t.sourceMedia = sourceMedia != null ? sourceMedia.copy() : null;
        t.duration = duration;
        for (Clip c : clips) {
            Clip clip = new Clip();
            clip.level = c.level;
            clip.filter = c.filter;
            t.clips.add(clip);
        }
        t.music = music;
        t.musicTexture = musicTexture;
        t.templateBitmap = templateBitmap;
        t.faceBitmap = faceBitmap;
        t.alphaMask = alphaMask;
        t.faceMesh = faceMesh;
        t.faceMode = faceMode;
        t.outputPath = outputPath;
        t.thumbnailPath = thumbnailPath;
        t.mediaInfo = mediaInfo != null ? mediaInfo.copy() : null;
        return t;
    }

    /** Drops the export result. */
    public void reset() {
        outputPath = null;
        thumbnailPath = null;
        mediaInfo = null;
    }

    /** Frees the bitmaps the task holds. */
    public void recycle() {
        for (Bitmap b : new Bitmap[] {templateBitmap, faceBitmap, alphaMask, musicTexture}) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        templateBitmap = null;
        faceBitmap = null;
        alphaMask = null;
        musicTexture = null;
    }
}
