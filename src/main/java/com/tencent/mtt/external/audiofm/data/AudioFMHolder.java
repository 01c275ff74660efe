package com.tencent.mtt.external.audiofm.data;

import com.tencent.mtt.external.audiofm.ui.page.AudioFmPlayerPage2;

import java.util.ArrayList;
import java.util.List;

/**
 * The FM pages shown now, in the order they became active (the root first), and the track playing.
 */
public class AudioFMHolder {
    private static volatile String playingItem;
    private final List<AudioFmPlayerPage2> pages = new ArrayList<>();

    protected AudioFMHolder() {
    }

    public static AudioFMHolder getInstance() {
        return com.tencent.mtt.external.audiofm.core.AudioFMHolder.getInstance();
    }

    public static void setPlayingItem(String trackId) {
        playingItem = trackId;
    }


    public synchronized void register(AudioFmPlayerPage2 page) {
        pages.remove(page);
        pages.add(page);
    }

    /** The home page follows the player as any other shown page does. */
    public void addListener(AudioFmPlayerPage2 page) {
        register(page);
    }

    public synchronized void unregister(AudioFmPlayerPage2 page) {
        pages.remove(page);
    }

    public synchronized AudioFmPlayerPage2 getRootPage() {
        return pages.isEmpty() ? null : pages.get(0);
    }

    public synchronized AudioFmPlayerPage2 getTopPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** The page in front, which the list views ask to act for them. */
    public AudioFmPlayerPage2 getPlayerPage() {
        return getTopPage();
    }
}
