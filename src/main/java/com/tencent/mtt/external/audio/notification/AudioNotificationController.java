/*
 * One shared instance follows the player for the media notification. The first onAudioScene
 * registers it once as a global player listener and builds the notification if none exists. It
 * then pushes the current track. Play and pause update a cached play state, which every later
 * track update reuses, so a new track shows the right button. onClose cancels and drops the
 * notification, so the next onAudioScene builds a fresh one.
 */
package com.tencent.mtt.external.audio.notification;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.control.IAudioSceneExtension;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayerListener;

/**
 * Creates the media notification when the player opens (the player's scene hook) and keeps it in
 * step with the player: track title and artist, play/pause button, removal on close.
 */
@ExtensionImpl(extension = IAudioSceneExtension.class, createMethod = CreateMethod.GET)
public final class AudioNotificationController implements IAudioSceneExtension, AudioPlayerListener {

    private static final AudioNotificationController INSTANCE = new AudioNotificationController();

    private AudioNotification notification;
    /**
     * This guards against registering twice. It is never cleared, so the registration outlives a
     * close.
     */
    private boolean listening;
    /**
     * This is the last play state reported. It is passed with every track update because track
     * callbacks don't carry it.
     */
    private boolean playing;

    public static AudioNotificationController getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAudioScene() {
        if (!listening) {
            listening = true;
            AudioPlayFacade.getInstance().getListeners().addGlobalListener(this);
        }
        // The notification is built at most once per open. After onClose sets it to null, it is
        // rebuilt here.
        if (notification == null) {
            notification = new AudioNotification();
            notification.showNotification();
            notification.makeOngoing();
        }
        AudioItem item = AudioPlayFacade.getInstance().getPlayer().getCurrentAudio();
        // With no current track, the notification keeps whatever it already shows.
        if (item != null) {
            notification.update(null, item.path, item.title, playing);
        }
    }

    @Override
    public void onStartNewAudio(AudioItem item, int position) {
        // New tracks are ignored while no notification exists, before the first scene or after a
        // close.
        if (notification != null && item != null) {
            notification.update(null, item.path, item.title, playing);
        }
    }

    @Override
    public void onPlay() {
        playing = true;
        if (notification != null) notification.setPlaying(true);
    }

    @Override
    public void onPause() {
        playing = false;
        if (notification != null) notification.setPlaying(false);
    }

    @Override
    public void onClose() {
        // The flag is reset so a notification rebuilt after reopening shows paused until onPlay
        // arrives.
        playing = false;
        if (notification != null) {
            notification.cancel();
            notification = null;
        }
    }

    /**
     * None of the remaining callbacks affect the notification.
     */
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

    @Override
    public void onProgress(int position) {
    }
}
