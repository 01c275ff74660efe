/*
 * The constructor first builds the panel and sets itself as the panel's action callback. With a
 * current track, it binds the track and its index and sets the play or pause look. Only then does
 * it enter the player scene with its listener, so callbacks land on a filled panel. The host's
 * active and deactive calls hide and show the mini player. destroy leaves the scene before
 * releasing the panel.
 */
package com.tencent.mtt.external.audio.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWebViewClient;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;
import com.tencent.mtt.external.audio.extension.AudioPlayerListener;
import com.tencent.mtt.external.audio.view.components.AudioInfoView;

/**
 * The player window: the panel (AudioInfoView) showing the current track. Panel actions go to the
 * player; player events come back as the panel's events (6 playing, 7 paused, 9 position,
 * 21 buffered percent). Left while audio plays, it leaves the mini player docked in its place.
 */
public class AudioPlayerPage extends FrameLayout implements BrowserPage, AudioViewBridge.ActionListener {

    /**
     * This key is used both to enter and to leave the scene, so both calls must keep the same
     * value.
     */
    private static final String SCENE = "audioplayer";

    private final String url;
    private final AudioInfoView panel;
    /**
     * A single listener serves the page's whole life. It is registered and unregistered under
     * SCENE.
     */
    private final PlayerEvents events = new PlayerEvents();

    public AudioPlayerPage(Context context, String url) {
        super(context);
        this.url = url;
        panel = new AudioInfoView(context);
        panel.setCallback(this);
        addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        AudioItem item = player().getCurrentAudio();
        if (item != null) {
            panel.bindTrack(item, player().getCurrentIndex());
            // isShuffle is read as "is playing", as the mini player controller reads it. Event 6
            // shows the playing look and 7 the paused look. With no current track the panel stays
            // unbound until onStartNewAudio.
            panel.onEvent(player().isShuffle() ? 6 : 7, null);
        }
        // The scene is entered last, after the panel holds the current track.
        AudioPlayFacade.getInstance().getListeners().enterScene(SCENE, events, true);
    }

    private static AudioPlayer player() {
        return AudioPlayFacade.getInstance().getPlayer();
    }

    AudioInfoView getPanel() {
        return panel;
    }

    @Override
    public void onAction(int action, Object extras) {
        switch (action) {
            case 4: // switched to the play icon: pause
                // stop pauses the track, matching pauseAudio below.
                player().stop();
                break;
            case 5:
                player().play();
                break;
            case 2: // next button (id 2)
                player().playNext();
                break;
            case 3: // previous button (id 1)
                player().isReady(); // AudioPlayerImpl.isReady plays the previous track (playLastAudio)
                break;
            case 8: // seek bar released at a position
                // Any extras that are not an Integer are ignored, so no seek happens.
                if (extras instanceof Integer) player().seekTo((Integer) extras);
                break;
            case 14:
                // The Integer extra is the playlist index to play; anything else is ignored.
                if (extras instanceof Integer) player().playIndex((Integer) extras);
                break;
            case 22: // sleep timer picked in AudioOptionsDialog
                // The timer choice doesn't go to the player. It is handed back to the panel as
                // event 22 with the same value.
                panel.onEvent(22, extras);
                break;
            // Any other action code is ignored.
            default:
                break;
        }
    }

    /** Player callbacks (on the main thread) turned into panel events. */
    private final class PlayerEvents implements AudioPlayerListener {
        @Override
        public void onStartNewAudio(AudioItem item, int position) {
            // The track is bound with index 0, not with the position argument, whereas the
            // constructor passes getCurrentIndex.
            if (item != null) panel.bindTrack(item, 0);
        }

        @Override
        public void onPlay() {
            panel.onEvent(6, null);
        }

        @Override
        public void onPause() {
            panel.onEvent(7, null);
        }

        @Override
        public void onProgress(int position) {
            // The position is boxed and sent as the value of event 9.
            panel.onEvent(9, position);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            // The buffered percent goes out as event 21.
            panel.onEvent(21, percent);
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
        public void onAudioProcessError() {
        }

        @Override
        public void onOpen() {
        }

        @Override
        public void onClose() {
        }
    }

    @Override
    public View getPageView() {
        return this;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getPageTitle() {
        return "";
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void setWebViewClient(BrowserWebViewClient client) {
    }

    @Override
    public void preActive() {
    }

    @Override
    public void active() {
        // The panel is on screen, so the docked mini player is removed.
        MiniAudioPlayerController.getInstance().hideMiniPlayer();
    }

    @Override
    public void preDeactive() {
    }

    @Override
    public void deactive() {
        // showMiniPlayer returns without docking unless a track is playing and the host overlay
        // exists.
        MiniAudioPlayerController.getInstance().showMiniPlayer();
    }

    @Override
    public void reload() {
    }

    @Override
    public void playAudio() {
        player().play();
    }

    @Override
    public void pauseAudio() {
        // pauseAudio uses stop because the player's pause closes it.
        player().stop();
    }

    @Override
    public void destroy() {
        // Leaving the scene first stops player callbacks before the panel they update is released.
        AudioPlayFacade.getInstance().getListeners().exitScene(SCENE);
        panel.release();
    }
}
