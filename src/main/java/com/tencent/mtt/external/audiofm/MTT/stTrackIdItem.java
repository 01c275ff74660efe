package com.tencent.mtt.external.audiofm.MTT;

/** FM protocol struct: a track named by its album and its own id. */
public class stTrackIdItem {
    public String albumId = "";
    public String trackId = "";

    public stTrackIdItem() {
    }

    public stTrackIdItem(String albumId, String trackId) {
        this.albumId = albumId;
        this.trackId = trackId;
    }
}
