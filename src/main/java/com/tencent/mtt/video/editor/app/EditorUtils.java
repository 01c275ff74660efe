package com.tencent.mtt.video.editor.app;

import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.media.MediaInfo;

/** File helpers for the editor's exports. */
public class EditorUtils {

    /** The extension of the task's output file, without the dot; "" when it has none. */
    public static String getFileExt(ComposeTask task) {
        String path = task != null ? task.outputPath : null;
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash ? path.substring(dot + 1) : "";
    }

    /** The container a media file with a video stream is written in ("mp4", as MediaWriter writes); "" otherwise. */
    public static String getFileExt(MediaInfo info) {
        return info != null && info.hasVideo() ? "mp4" : "";
    }

    public static String getFileExtension(MediaInfo info) {
        return getFileExt(info);
    }
}
