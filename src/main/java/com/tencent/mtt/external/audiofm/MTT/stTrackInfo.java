package com.tencent.mtt.external.audiofm.MTT;

/** FM protocol struct: a track of an album as the FM server lists it (place in the album, size in bytes, length in seconds, play address). */
public class stTrackInfo {
    public String albumId = "";
    public String albumName = "";
    public String trackId = "";
    public String title = "";
    public int index;
    public long size;
    public int duration;
    public String url = "";
}
