package com.tencent.mtt.video.editor.core;

import android.graphics.Bitmap;

import com.tencent.mtt.qbgl.utils.QBRatio;
import com.tencent.mtt.video.editor.app.music.MusicInfo;
import com.tencent.mtt.video.editor.facemesh.MeshData;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;
import com.tencent.mtt.video.editor.media.MediaInfo;
import com.tencent.mtt.video.editor.media.MediaProject;
import com.tencent.mtt.video.editor.model.FilterInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One face-change video job: the source, the face (faceBitmap with faceMesh in faceMode 0; in faceMode 1
 * the face is taken from the video and coloured after templateBitmap, with alphaMask's alpha), the
 * music and filters, and after export the output paths. Times are in milliseconds. The loading screen
 * and the face merge build it from clips (imageSources) and call execute() before the player reads it.
 */
public class ComposeTask {

    public static class Clip {
        public int level;
        public FilterInfo filter;
    }

    /** One clip the task is made of: its file, its edit and whether it has sound. */
    public static class ImageSource {
        public int type;
        public File file;
        public MediaProject editInfo;
        public boolean hasAudio;
        public QBRatio ratio;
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
    public QBRatio ratio;
    public MediaProject editInfo;
    public Bitmap sourceBitmap;
    public final List<ImageSource> imageSources = new ArrayList<>();
    public final List<File> tempFiles = new ArrayList<>();

    public ComposeTask() {
    }

    public ComposeTask(int type) {
        this.type = type;
    }

    /**
     * Makes the task ready for the player: the source's description (and its duration) is read from
     * inputSource, the face defaults to templateBitmap, and faceMode is 1 when mode is 1.
     */
    public void execute() {
        if (sourceMedia == null && inputSource != null) {
            sourceMedia = VideoInfoLoader.load(inputSource);
        }
        if (sourceMedia != null && sourceMedia.info != null) {
            duration = sourceMedia.info.duration;
        }
        if (faceBitmap == null) {
            faceBitmap = templateBitmap;
        }
        faceMode = mode == 1 ? 1 : 0;
    }

    /** The task is done with: its temporary files are deleted. */
    public void finish() {
        for (File file : tempFiles) {
            file.delete();
        }
        tempFiles.clear();
    }

    /** A copy for one player session: the lists and infos are its own, the bitmaps and mesh shared. */
    public ComposeTask copy() {
        ComposeTask t = new ComposeTask(type);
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
        t.ratio = ratio;
        t.editInfo = editInfo;
        t.sourceBitmap = sourceBitmap;
        t.imageSources.addAll(imageSources);
        t.tempFiles.addAll(tempFiles);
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
