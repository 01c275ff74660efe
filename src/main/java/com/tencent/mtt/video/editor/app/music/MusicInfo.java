package com.tencent.mtt.video.editor.app.music;

/** A music track picked for a video. */
public class MusicInfo {
    public String path;
}
