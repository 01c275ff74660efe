package com.tencent.mtt.external.audiofm.data;

import com.tencent.mtt.external.audiofm.ui.page.AudioFmPlayerPage2;

/**
 * The FM pages: the root page (the FM home, which follows the player while it is shown) and the page in front
 * (registered while it is active), which the lists ask to act for them.
 */
public class AudioFMHolder {
    private static final AudioFMHolder INSTANCE = new AudioFMHolder();
    private AudioFmPlayerPage2 rootPage;
    private AudioFmPlayerPage2 shownPage;

    public static AudioFMHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void register(AudioFmPlayerPage2 page) {
        shownPage = page;
    }

    public synchronized void unregister(AudioFmPlayerPage2 page) {
        if (shownPage == page) {
            shownPage = null;
        }
    }

    /** The page becomes the root, the one the pages above it go back to. */
    public synchronized void addListener(AudioFmPlayerPage2 page) {
        rootPage = page;
    }

    public synchronized AudioFmPlayerPage2 getRootPage() {
        return rootPage;
    }

    public synchronized AudioFmPlayerPage2 getPlayerPage() {
        return shownPage;
    }
}
