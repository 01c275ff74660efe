/*
 * An AudioItem list with a public current index that nothing checks against its size.
 */
package com.tencent.mtt.external.audio.extension;

import java.util.ArrayList;

/**
 * represent a playlist.
 */
public final class AudioPlaylist extends ArrayList<AudioItem> {
    public int currentIndex;
}
