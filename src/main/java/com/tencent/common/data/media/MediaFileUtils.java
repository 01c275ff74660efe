package com.tencent.common.data.media;

import com.tencent.common.data.icon.FileIconUtils;

/** Media files, told by the extension of their name ({@link FileIconUtils}) or else by their mime type. */
public class MediaFileUtils {
    public static boolean isVideoFile(String fileName, String mimeType) {
        return FileIconUtils.getFileType(fileName) == FileIconUtils.TYPE_VIDEO
                || (mimeType != null && mimeType.startsWith("video/"));
    }

    public static boolean isAudioFile(String fileName, String extension, String mimeType) {
        return FileIconUtils.getFileType(extension != null ? "." + extension : fileName) == FileIconUtils.TYPE_AUDIO
                || (mimeType != null && mimeType.startsWith("audio/"));
    }

    /** A file the player plays: a video or an audio file by its name. */
    public static boolean isPlayableFile(String fileName) {
        int type = FileIconUtils.getFileType(fileName);
        return type == FileIconUtils.TYPE_VIDEO || type == FileIconUtils.TYPE_AUDIO;
    }
}
