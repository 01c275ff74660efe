package com.tencent.smtt.audio.export;

import android.content.Context;

import com.tencent.smtt.audio.export.interfaces.IAudioClient;
import com.tencent.smtt.audio.export.interfaces.RemoteMediaPlayer;

import java.util.ArrayList;

/**
 * Stand-in for the browser-core audio SDK's presenter (com.tencent.smtt.audio.export). Cycle types:
 * 0 play one, 1 list loop, 2 shuffle, 3 repeat one. Times are milliseconds.
 */
public interface IAudioPresenter {
    void init(Context context, IAudioView view);

    void setIAudioClient(IAudioClient client);

    void start();

    void pause();

    void exit();

    boolean isPlaying();

    void setMode(int mode);

    int getModeType();

    int getCycleType();

    void setCycpeType(int cycleType);

    void seek(int position);

    void seekBeforePrepare(int position);

    void playAudioInIndex(int index);

    void startAudioWithoutQueryApnType(int index);

    boolean goForward(int millis);

    boolean goBack(int millis);

    boolean playNextAudio();

    boolean playLastAudio();

    void setPlayList(ArrayList<TbsAudioEntity> list);

    PlayListBase getCurrentPlayList();

    TbsAudioEntity getCurrentEntity();

    RemoteMediaPlayer getRemoteMediaPlayer();
}
