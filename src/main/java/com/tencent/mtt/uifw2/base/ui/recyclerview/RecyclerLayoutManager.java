package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** Layout manager of the kit's lists: one vertical column. */
public class RecyclerLayoutManager extends LinearLayoutManager
{
    public RecyclerLayoutManager(Context context)
    {
        super(context);
    }
}
