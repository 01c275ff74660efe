package com.tencent.smtt.audio.export;

/**
 * Stand-in for the browser-core audio SDK's view callbacks (com.tencent.smtt.audio.export): what
 * the presenter reports about the player state.
 */
public interface IAudioView {
    void OnSeekComplete();

    void onAudioPause();

    void onAudioPlay();

    void onAudioProcessError();

    void onBufferingUpdate(int percent);

    void onChangeCycleStatus(int cycleType);

    void onChangeMode(int mode);

    void onCompletion(TbsAudioEntity entity);

    void onError(int type, int code);

    void onPlayListUpdate();

    void onPrepared(long duration, TbsAudioEntity entity);

    void onReleaseView();

    /** Return true to let the presenter start the audio itself; false when the view starts it. */
    boolean onShowConfirmDialog(int index);

    void onShowControllerView();

    void onStartNewAudio(TbsAudioEntity entity, int index, int errorCode);

    void setAudioValid(TbsAudioEntity entity, boolean valid);
}
