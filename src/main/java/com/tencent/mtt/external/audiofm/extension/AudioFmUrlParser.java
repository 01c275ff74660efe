package com.tencent.mtt.external.audiofm.extension;

import android.net.Uri;
import android.util.Pair;

/**
 * Reads an FM track's ids from its play URL: the query parameters fmId (the album) and trackId.
 */
public final class AudioFmUrlParser
{
    private AudioFmUrlParser()
    {
    }

    /** (fmId, trackId), or null when the URL does not carry both. */
    public static Pair<String, String> parse(String url)
    {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return null;
        }
        String fmId = uri.getQueryParameter("fmId");
        String trackId = uri.getQueryParameter("trackId");
        if (fmId == null || fmId.isEmpty() || trackId == null || trackId.isEmpty()) {
            return null;
        }
        return new Pair<>(fmId, trackId);
    }
}
