package com.tencent.mtt.external.audio.view;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;
import com.tencent.mtt.external.audio.extension.AudioPlayerListener;

/**
 * What the docked mini player's buttons do to the app's audio player, and the docking: the mini player shows over
 * the host's windows while the player panel is left with audio playing, follows the player's tracks and play
 * state, and goes when the panel shows again or the player closes.
 */
public final class MiniAudioPlayerController {
    private static final MiniAudioPlayerController INSTANCE = new MiniAudioPlayerController();

    private MiniAudioPlayerView view;
    private boolean listening;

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

    /** Pauses the track (the player's stop; its pause closes it), as the panel's pause does. */
    public void pause() {
        player().stop();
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

    /** Docks the mini player over the host's windows with the track playing (nothing while none plays). */
    public void showMiniPlayer() {
        AudioItem item = player().getCurrentAudio();
        ViewGroup overlay = BrowserWindowManager.getInstance().getOverlay();
        if (item == null || isPaused() || overlay == null) {
            return;
        }
        if (!listening) {
            listening = true;
            AudioPlayFacade.getInstance().getListeners().addGlobalListener(new PlayerEvents());
        }
        if (view == null || view.getContext() != overlay.getContext()) {
            view = new MiniAudioPlayerView(overlay.getContext());
        }
        if (view.getParent() != overlay) {
            BrowserWindowManager.getInstance().attachOverlayView(view, view.getLayoutParams());
        }
        view.bindTrack(item, false);
        view.show();
    }

    public void hideMiniPlayer() {
        if (view != null) {
            BrowserWindowManager.getInstance().removeOverlayView(view);
        }
    }

    /** The mini player docked now; null while none is. */
    public MiniAudioPlayerView getMiniPlayer() {
        return view != null && view.getParent() != null ? view : null;
    }

    /** Player callbacks (on the main thread) shown on the docked mini player. */
    private final class PlayerEvents implements AudioPlayerListener {
        @Override
        public void onStartNewAudio(AudioItem item, int position) {
            if (getMiniPlayer() != null && item != null) {
                view.bindTrack(item, false);
            }
        }

        @Override
        public void onPlay() {
            if (getMiniPlayer() != null) {
                view.setPlaying(true);
            }
        }

        @Override
        public void onPause() {
            if (getMiniPlayer() != null) {
                view.setPlaying(false);
            }
        }

        @Override
        public void onProgress(int position) {
            if (getMiniPlayer() != null) {
                view.updateProgress(position);
            }
        }

        @Override
        public void onClose() {
            hideMiniPlayer();
        }

        @Override
        public void onEnterScene() {
        }

        @Override
        public void onExitScene() {
        }

        @Override
        public void onPlayListUpdate() {
        }

        @Override
        public void onPlayHistoryUpdate() {
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onAudioChange(AudioItem item, int type) {
        }

        @Override
        public void onChangeMode(int mode) {
        }

        @Override
        public void setAudioValid(AudioItem item, boolean valid) {
        }

        @Override
        public void onChangeCycleStatus(int status) {
        }

        @Override
        public void onCompletion(AudioItem item) {
        }

        @Override
        public void onPrepared(AudioItem item, int duration) {
        }

        @Override
        public void onError(int what, int extra) {
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onAudioProcessError() {
        }

        @Override
        public void onOpen() {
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
