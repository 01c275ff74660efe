/*
 * Holds one history row: either a date header with a title and no record, or a play record with no
 * title.
 */
package com.tencent.mtt.external.audiofm.adapter;

import com.tencent.mtt.browser.db.user.UserPlayRecord;

public class HistoryItem
{
    public final boolean isHeader;
    public final String title;
    public final UserPlayRecord record;

    public HistoryItem(boolean isHeader, String title, UserPlayRecord item)
    {
        this.isHeader = isHeader;
        this.title = title;
        this.record = item;
    }

    public String getTitle()
    {
        return title;
    }
}
