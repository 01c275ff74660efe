package com.tencent.smtt.audio.export;

/**
 * Stand-in for the browser-core audio SDK's entry point (com.tencent.smtt.audio.export). Its one
 * presenter plays through android.media.MediaPlayer.
 */
public class TbsAudioEngine {

    private static TbsAudioEngine instance;

    private final IAudioPresenter presenter = new MediaPlayerAudioPresenter();

    public static synchronized TbsAudioEngine getsInstance() {
        if (instance == null) {
            instance = new TbsAudioEngine();
        }
        return instance;
    }

    public IAudioPresenter getAudioPresenter() {
        return presenter;
    }
}
