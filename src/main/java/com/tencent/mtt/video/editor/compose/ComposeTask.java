package com.tencent.mtt.video.editor.compose;

import android.graphics.Bitmap;

import com.tencent.mtt.qbgl.utils.QBRatio;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;
import com.tencent.mtt.video.editor.media.MediaInfo;
import com.tencent.mtt.video.editor.media.MediaProject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The face-change task as the loading screen and the face merge build it. It speaks two
 * vocabularies for the same values (project/editInfo, faceImage/previewBitmap, sourcePath/filePath,
 * sourceBitmap/coverBitmap, imageSources/images, execute/compose, video/mediaSource); execute()
 * brings them onto the fields the player reads: inputSource, sourceMedia, templateBitmap (the
 * user's face), faceBitmap, alphaMask (maskBitmap) and faceMode (1 when mode or sourceType is 1).
 */
public class ComposeTask extends com.tencent.mtt.video.editor.task.ComposeTask {

    /** One clip the task is made of: its file, its edit and whether it has sound. */
    public static class ImageSource {
        public int type;
        public File file;
        public MediaProject project;
        public MediaProject editInfo;
        public boolean hasAudio;
        public QBRatio ratio;
    }

    public QBRatio ratio;
    public MediaProject project;
    public MediaProject editInfo;
    public Bitmap faceImage;
    public Bitmap previewBitmap;
    public String sourcePath;
    public String filePath;
    public Bitmap sourceBitmap;
    public Bitmap coverBitmap;
    public Bitmap maskBitmap;
    public int sourceType;
    public final List<ImageSource> imageSources = new ArrayList<>();
    public final List<ImageSource> images = imageSources;
    public final List<File> tempFiles = new ArrayList<>();
    /** The source's description; mediaSource and video are the player's sourceMedia. */
    public MediaInfo video;
    public MediaInfo mediaSource;

    public ComposeTask() {
    }

    public ComposeTask(int type) {
        this.type = type;
    }

    /** Makes the task ready for the player (see the class comment). */
    public void execute() {
        if (inputSource == null) {
            inputSource = sourcePath != null ? sourcePath : filePath;
        }
        if (project == null) {
            project = editInfo;
        }
        if (sourceMedia == null && inputSource != null) {
            sourceMedia = VideoInfoLoader.load(inputSource);
        }
        video = sourceMedia;
        mediaSource = sourceMedia;
        if (sourceMedia != null && sourceMedia.info != null) {
            duration = sourceMedia.info.duration;
        }
        if (templateBitmap == null) {
            templateBitmap = faceImage != null ? faceImage : previewBitmap;
        }
        if (faceBitmap == null) {
            faceBitmap = templateBitmap;
        }
        if (alphaMask == null) {
            alphaMask = maskBitmap;
        }
        faceMode = (mode == 1 || sourceType == 1) ? 1 : 0;
    }

    public void compose() {
        execute();
    }

    /** The task is done with: its temporary files are deleted. */
    public void finish() {
        for (File file : tempFiles) {
            file.delete();
        }
        tempFiles.clear();
    }

    @Override
    public ComposeTask copy() {
        ComposeTask t = (ComposeTask) copyTo(new ComposeTask(type));
        t.ratio = ratio;
        t.project = project;
        t.editInfo = editInfo;
        t.faceImage = faceImage;
        t.previewBitmap = previewBitmap;
        t.sourcePath = sourcePath;
        t.filePath = filePath;
        t.sourceBitmap = sourceBitmap;
        t.coverBitmap = coverBitmap;
        t.maskBitmap = maskBitmap;
        t.sourceType = sourceType;
        t.imageSources.addAll(imageSources);
        t.tempFiles.addAll(tempFiles);
        t.video = t.sourceMedia;
        t.mediaSource = t.sourceMedia;
        return t;
    }
}
