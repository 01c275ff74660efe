package com.tencent.mtt.external.audiofm.data;

import java.util.ArrayList;

/**
 * Answer of an {@link AudioFMManager} query: {@code queryTracks} answers through onTrackListLoaded,
 * {@code queryRecords} through onRecordsLoaded; a caller implements the one it asks for.
 */
public interface AudioFmQueryCallback<T> {
    default void onTrackListLoaded(boolean success, ArrayList<T> result, boolean hasMore) {
    }

    default void onRecordsLoaded(boolean success, ArrayList<T> result, boolean isFullData) {
    }
}
