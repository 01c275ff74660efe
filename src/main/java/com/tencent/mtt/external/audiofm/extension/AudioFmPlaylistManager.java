package com.tencent.mtt.external.audiofm.extension;

import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audiofm.model.AudioFmPlaylistItem;

import java.util.ArrayList;
import java.util.List;

/** Hands FM tracks to the audio player as its playlist. */
public class AudioFmPlaylistManager {
    private static final AudioFmPlaylistManager INSTANCE = new AudioFmPlaylistManager();

    public static AudioFmPlaylistManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the tracks the player's playlist with {@code start} current, and plays it when {@code play}.
     * Entries that are not {@link AudioFmPlaylistItem}s or {@link AudioItem}s are skipped.
     */
    public <T> void setPlaylist(List<T> list, int start, boolean play) {
        ArrayList<AudioItem> items = new ArrayList<>();
        for (T entry : list) {
            if (entry instanceof AudioItem) {
                items.add((AudioItem) entry);
            } else if (entry instanceof AudioFmPlaylistItem) {
                AudioFmPlaylistItem track = (AudioFmPlaylistItem) entry;
                AudioItem item = new AudioItem();
                item.id = item.path = track.getFile().getPath();
                item.title = track.record.title;
                item.album = track.record.albumId;
                item.duration = track.record.duration;
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            return;
        }
        AudioPlayFacade.getInstance().getPlayer().setPlaylistAt(items, Math.max(0, Math.min(start, items.size() - 1)));
        if (play) {
            AudioPlayFacade.getInstance().getPlayer().play();
        }
    }
}
