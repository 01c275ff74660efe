package com.tencent.mtt.browser.db.user;

/** A row of the play history, as the history lists read it: the same row as {@link UserPlayRecord} and {@link HistoryRecord}. */
public class PlayRecord extends HistoryRecord {
}
