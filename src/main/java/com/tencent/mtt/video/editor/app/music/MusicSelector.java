package com.tencent.mtt.video.editor.app.music;

/** Picking the music of a video. */
public class MusicSelector {
    /** Told the music chosen; null when the music was removed. */
    public interface Callback {
        void onMusicSelected(MusicInfo music);
    }
}
