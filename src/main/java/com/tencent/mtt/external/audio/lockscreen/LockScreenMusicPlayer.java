/*
 * Bridges the lock screen and the app's audio player in both directions. Control calls go to
 * whatever player AudioPlayFacade returns at that moment. Player events come back through one
 * music listener and one state listener, and each setter replaces its listener. Events flow only
 * after the first getInstance, which creates the single instance and registers it as a global
 * listener; before that call nothing reaches the lock screen.
 */
package com.tencent.mtt.external.audio.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;
import com.tencent.mtt.external.audio.extension.AudioPlayerListener;

/**
 * The app's audio player (AudioPlayFacade) as the lock screen's {@link MusicPlayer}: a new track reaches the
 * music listener as {@link Track} (title from the item's path, subtitle from its title), play and pause reach
 * the state listener; the player's close closes the lock screen.
 */
public final class LockScreenMusicPlayer implements MusicPlayer, AudioPlayerListener {

    private static LockScreenMusicPlayer instance;

    private MusicChangeListener musicListener;
    private PlayerStateListener stateListener;

    /**
     * synchronized so that two threads racing on first use cannot create two instances and
     * register both with the facade.
     */
    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new LockScreenMusicPlayer();
            AudioPlayFacade.getInstance().getListeners().addGlobalListener(instance);
        }
        return instance;
    }

    /**
     * Looked up per call rather than cached, so if the facade's player changes, the new one is
     * controlled.
     */
    private static AudioPlayer player() {
        return AudioPlayFacade.getInstance().getPlayer();
    }

    @Override
    public void setMusicChangeListener(MusicChangeListener listener) {
        musicListener = listener;
    }

    @Override
    public void setPlayerStateListener(PlayerStateListener listener) {
        stateListener = listener;
    }

    @Override
    public boolean hasPrevious() {
        // The first track has index 0, so only an index above 0 has a track before it.
        return player().getCurrentIndex() > 0;
    }

    @Override
    public boolean hasNext() {
        return player().hasNext();
    }

    /** The player's isReady plays the previous track (its playPrevious reverses the list). */
    @Override
    public void playPrevious() {
        player().isReady();
    }

    @Override
    public void play() {
        player().play();
    }

    /** The player's stop pauses the track (its pause closes the player). */
    @Override
    public void pause() {
        player().stop();
    }

    @Override
    public void playNext() {
        player().playNext();
    }

    @Override
    public void onStartNewAudio(AudioItem item, int position) {
        // A null item or a missing listener drops the event. The new track is announced as BUFFER
        // with no cover until onPlay reports PLAYING.
        if (musicListener != null && item != null) {
            musicListener.onLockScreenMusicChanged(new Track(item.path, item.title, null, ILockScreenData.PlayState.BUFFER));
        }
    }

    @Override
    public void onPlay() {
        // A null listener, as before any setPlayerStateListener call, drops the state change.
        if (stateListener != null) stateListener.onPlayerStateChanged(ILockScreenData.PlayState.PLAYING);
    }

    @Override
    public void onPause() {
        if (stateListener != null) stateListener.onPlayerStateChanged(ILockScreenData.PlayState.PAUSE);
    }

    /**
     * This and the callbacks below it up to onProgress do nothing, so these player events leave
     * the lock screen as it is.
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

    /** The player closed: the lock screen showing closes too. */
    @Override
    public void onClose() {
        Context context = ContextHolder.getAppContext();
        // setPackage keeps the broadcast inside this app, so only the app's own receivers for the
        // action see it.
        context.sendBroadcast(new Intent("audiofm.intent.action.CLOSE_LOCK_SCREEN").setPackage(context.getPackageName()));
    }

    /** One track as the lock screen shows it. */
    public static final class Track implements ILockScreenData {
        private final String title;
        private final String subtitle;
        private final String coverUrl;
        private final PlayState state;

        public Track(String title, String subtitle, String coverUrl, PlayState state) {
            this.title = title;
            this.subtitle = subtitle;
            this.coverUrl = coverUrl;
            this.state = state;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getSubtitle() {
            return subtitle;
        }

        @Override
        public String getCoverUrl() {
            return coverUrl;
        }

        @Override
        public PlayState getState() {
            return state;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(title);
            out.writeString(subtitle);
            out.writeString(coverUrl);
            // The state travels as its ordinal, so it must not be null here, and createFromParcel
            // reads the three strings and the int in this same order.
            out.writeInt(state.ordinal());
        }

        /**
         * Android's parcel framework looks for a static field named CREATOR to rebuild a Track,
         * for example from the lock screen intent's extra.
         */
        public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
            @Override
            public Track createFromParcel(Parcel in) {
                // Arguments are evaluated left to right, so the strings land in title, subtitle
                // and coverUrl as written, and the ordinal indexes back into PlayState.values().
                return new Track(in.readString(), in.readString(), in.readString(), PlayState.values()[in.readInt()]);
            }

            @Override
            public Track[] newArray(int size) {
                return new Track[size];
            }
        };
    }
}
