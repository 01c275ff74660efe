/*
 * Callback contract for audio player events. AudioCallbackHandler forwards each method, and
 * SceneRegistryImpl calls onEnterScene and onExitScene.
 */
package com.tencent.mtt.external.audio.extension;

public interface AudioPlayerListener {

    void onEnterScene();

    void onExitScene();

    void onPlayListUpdate();

    void onPlayHistoryUpdate();

    void onSeekComplete();

    /**
     * AudioCallbackHandler forwards the int argument unchanged, carrying it in arg1.
     */
    void onStartNewAudio(AudioItem item, int position);

    void onAudioChange(AudioItem item, int type);

    void onChangeMode(int mode);

    void setAudioValid(AudioItem item, boolean valid);

    void onChangeCycleStatus(int status);

    void onCompletion(AudioItem item);

    void onPrepared(AudioItem item, int duration);

    void onError(int what, int extra);

    void onBufferingUpdate(int percent);

    void onAudioProcessError();

    void onOpen();

    void onPlay();

    void onProgress(int position);

    void onPause();

    void onClose();
}
