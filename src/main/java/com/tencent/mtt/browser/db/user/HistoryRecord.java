package com.tencent.mtt.browser.db.user;

/** A row of the play history as the history page names it: the same row as {@link UserPlayRecord}. */
public class HistoryRecord extends UserPlayRecord {
}
