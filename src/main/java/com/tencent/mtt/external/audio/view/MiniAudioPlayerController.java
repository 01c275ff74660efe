package com.tencent.mtt.external.audio.view;

import android.text.TextUtils;

import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;

/** What the docked mini player's buttons do to the app's audio player. */
public final class MiniAudioPlayerController {
    private static final MiniAudioPlayerController INSTANCE = new MiniAudioPlayerController();

    private MiniAudioPlayerController() {
    }

    public static MiniAudioPlayerController getInstance() {
        return INSTANCE;
    }

    private static AudioPlayer player() {
        return AudioPlayFacade.getInstance().getPlayer();
    }

    public void play() {
        player().play();
    }

    public void pause() {
        player().pause();
    }

    /** Not playing now (the player reports playing through isShuffle, as the player page reads it). */
    public boolean isPaused() {
        return !player().isShuffle();
    }

    public long getDuration() {
        return player().getDuration();
    }

    /** Opens the web page of the track playing, as the player panel opens its original page. */
    public void openWebPlayer() {
        AudioItem item = player().getCurrentAudio();
        if (item != null && !TextUtils.isEmpty(item.url)) {
            new UrlRequest(item.url).setOpenType(1).setFromWhere((byte) 13).dispatch();
        }
    }

    /** Plays when paused, pauses when playing. */
    public void onPlayButtonClicked() {
        if (isPaused()) {
            play();
        } else {
            pause();
        }
    }
}
