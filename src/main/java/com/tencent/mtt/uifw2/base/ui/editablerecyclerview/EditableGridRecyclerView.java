package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * {@link EditableRecyclerView} laid out in columns: items fill each row left to right, footers take a whole row.
 */
public class EditableGridRecyclerView extends EditableRecyclerView
{
    private int spanCount;

    public EditableGridRecyclerView(Context context, int spanCount)
    {
        super(context);
        this.spanCount = Math.max(1, spanCount);
        GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        grid.setSpanCount(this.spanCount);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                return isFooter(position) ? EditableGridRecyclerView.this.spanCount : 1;
            }
        });
    }

    @Override
    protected LayoutManager createLayoutManager(Context context)
    {
        // Called from the super constructor, before spanCount is set; the constructor sets the real count.
        return new GridLayoutManager(context, 1);
    }

    @Override
    protected int getSpanCount()
    {
        return spanCount;
    }
}
