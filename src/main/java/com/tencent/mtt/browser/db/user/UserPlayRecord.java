package com.tencent.mtt.browser.db.user;

/** One play of a track by the user: the track and when it was played. */
public class UserPlayRecord {
    public String trackId;
    public long playTime;
}
