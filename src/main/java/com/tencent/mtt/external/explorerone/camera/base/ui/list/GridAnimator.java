package com.tencent.mtt.external.explorerone.camera.base.ui.list;

import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;

/**
 * Adapter of the recognition list. No recognition history is carried in this build, so it holds no items and the
 * list shows its placeholder rows. It follows the list's display: started, stopped, destroyed with it.
 */
public class GridAnimator extends EditableRecyclerAdapter
{
    private boolean started;
    private boolean destroyed;

    public GridAnimator(GridRecyclerView list, boolean editable, int spacing)
    {
        super(list);
    }

    public void onStart()
    {
        started = !destroyed;
    }

    public void onStop()
    {
        started = false;
    }

    public void onDestroy()
    {
        started = false;
        destroyed = true;
    }
}
