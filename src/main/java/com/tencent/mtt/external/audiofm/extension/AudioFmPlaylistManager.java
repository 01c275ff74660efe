/*
 * Turns FM tracks into the audio player's playlist and records FM tracks the player starts in the
 * play history. setPlaylist maps downloaded tracks and favourites to type 1 AudioItems, passes
 * AudioItems through unchanged, and registers this object as a global player listener on its first
 * non-empty call. When the player starts an item, onStartNewAudio reads the album and track ids
 * back from the item's url. It gives the resulting play record to the FM player page if one is
 * shown, else to the data manager.
 */
package com.tencent.mtt.external.audiofm.extension;

import android.util.Pair;

import com.tencent.mtt.browser.db.user.AudioFavoriteBean;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;
import com.tencent.mtt.external.audio.extension.AudioPlayerListener;
import com.tencent.mtt.external.audiofm.data.AudioFMHolder;
import com.tencent.mtt.external.audiofm.data.AudioFMManager;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.model.AudioFmPlaylistItem;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmPlayerPage2;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands FM tracks to the audio player as its playlist (type 1 items whose url names the album and track, see
 * {@link AudioFmUrlParser}; a downloaded track plays from its file), and keeps each FM track the player starts
 * in the play history (through the FM page in front, else the data manager).
 */
public class AudioFmPlaylistManager implements AudioPlayerListener {
    private static final AudioFmPlaylistManager INSTANCE = new AudioFmPlaylistManager();

    /**
     * Set on the first non-empty playlist so that the global listener is added only once.
     */
    private boolean listening;

    public static AudioFmPlaylistManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the tracks the player's playlist with {@code start} current, and plays it when {@code play}.
     * Entries that are not FM tracks ({@link AudioFmPlaylistItem}, {@link AudioFavoriteBean}) or {@link AudioItem}s
     * are skipped.
     */
    public <T> void setPlaylist(List<T> list, int start, boolean play) {
        ArrayList<AudioItem> items = new ArrayList<>();
        AudioFMDownloadManager downloads = AudioFMDownloadManager.getInstance();
        for (T entry : list) {
            if (entry instanceof AudioItem) {
                items.add((AudioItem) entry);
            } else if (entry instanceof AudioFmPlaylistItem) {
                AudioFmPlaylistItem track = (AudioFmPlaylistItem) entry;
                // A downloaded track gets a generated url carrying its ids, and plays from the
                // file inside its album's directory.
                AudioItem item = item(track.record.albumId, track.record.trackId, track.record.title, null);
                item.id = track.getFile().getPath();
                item.duration = track.record.duration;
                items.add(item);
            } else if (entry instanceof AudioFavoriteBean) {
                AudioFavoriteBean track = (AudioFavoriteBean) entry;
                AudioItem item = item(track.albumId, track.trackId, track.title, track.url);
                // A favourite plays from its local file once downloaded, else from its url.
                // Because its url is kept as given, it reaches the play history only if that url
                // itself carries fmId and trackId.
                item.id = downloads.isDownloaded(track.albumId, track.trackId)
                        ? downloads.getTrackPath(track.albumId, track.trackId) : track.url;
                items.add(item);
            }
        }
        // With nothing playable, the player is left as it was and no listener is registered.
        if (items.isEmpty()) {
            return;
        }
        if (!listening) {
            listening = true;
            AudioPlayFacade.getInstance().getListeners().addGlobalListener(this);
        }
        AudioPlayer player = AudioPlayFacade.getInstance().getPlayer();
        // Clamps start into the list. For example, start 7 with 3 items gives 2, and start -1
        // gives 0.
        int index = Math.max(0, Math.min(start, items.size() - 1));
        player.setPlaylist(items);
        if (play) {
            player.playIndex(index);
        } else {
            // Without play, the current position is set but playback does not start.
            player.setPlaylistAt(items, index);
        }
    }

    /** An FM track as the player takes it: the title shown is its path, the url names album and track. */
    private static AudioItem item(String albumId, String trackId, String title, String url) {
        AudioItem item = new AudioItem();
        item.type = 1;
        item.path = title != null ? title : trackId;
        item.url = url != null ? url : "qb://ext/audiofm/track?fmId=" + albumId + "&trackId=" + trackId;
        return item;
    }

    @Override
    public void onStartNewAudio(AudioItem item, int position) {
        // Items that are not type 1, or whose url lacks either id, are not recorded.
        Pair<String, String> ids = item == null || item.type != 1 ? null : AudioFmUrlParser.parse(item.url);
        if (ids == null) {
            return;
        }
        UserPlayRecord record = new UserPlayRecord();
        record.albumId = ids.first;
        record.trackId = ids.second;
        record.title = item.path;
        // A generated qb: url is stored as null, so only real stream addresses are kept.
        record.url = item.url.startsWith("qb:") ? null : item.url;
        record.playTime = System.currentTimeMillis();
        AudioFmPlayerPage2 page = AudioFMHolder.getInstance().getPlayerPage();
        if (page != null) {
            page.playItem(record);
        } else {
            AudioFMManager.getInstance().addPlayRecord(record);
        }
    }

    /**
     * Only onStartNewAudio acts; the other player callbacks are left empty.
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
    public void onPlay() {
    }

    @Override
    public void onProgress(int position) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onClose() {
    }
}
