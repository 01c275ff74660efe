package com.tencent.mtt.browser.db.user;

/** An FM track in the user's own lists (favourites, play history): its album, id, title and the address it plays from. */
public class AudioFavoriteBean {
    public String albumId;
    public String trackId;
    public String title;
    public String url;
}
