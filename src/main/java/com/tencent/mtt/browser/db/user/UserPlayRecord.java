package com.tencent.mtt.browser.db.user;

import java.util.Objects;

/** One play of a track by the user: the track and when it was played. */
public class UserPlayRecord extends AudioFavoriteBean {
    public long playTime;

    /** One row a track: plays of the same track are the same record. */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserPlayRecord && Objects.equals(trackId, ((UserPlayRecord) o).trackId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(trackId);
    }
}
