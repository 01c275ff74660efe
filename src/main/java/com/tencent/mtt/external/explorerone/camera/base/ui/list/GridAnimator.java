package com.tencent.mtt.external.explorerone.camera.base.ui.list;

import android.view.ViewGroup;

import com.tencent.mtt.external.explorerone.camera.data.CameraParams;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the recognition list: the camera's recognitions so far, the latest first, each an
 * entry made by the ViewFactory for its type (a row or a tile). Without any the list shows its
 * placeholder rows. It follows the list's display: started (when it takes the recognitions made
 * meanwhile), stopped, destroyed with it.
 */
public class GridAnimator extends EditableRecyclerAdapter
{
    private final List<CameraParams> items = new ArrayList<CameraParams>();
    private boolean started;
    private boolean destroyed;

    public GridAnimator(GridRecyclerView list, boolean editable, int spacing)
    {
        super(list);
    }

    public void onStart()
    {
        started = !destroyed;
        if (started)
        {
            items.clear();
            items.addAll(CameraController.getInstance().getRecognitions());
            notifyDataChanged();
        }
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

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemType(int position)
    {
        return ViewFactory.getInstance().resolveMode(items.get(position));
    }

    @Override
    public int getItemHeight(int position)
    {
        return ViewFactory.getInstance().initModule(recyclerView.getContext(), position, getItemType(position), items.get(position));
    }

    @Override
    public EditableViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        EditableViewHolder holder = new EditableViewHolder();
        holder.contentView = ViewFactory.getInstance().createView(parent.getContext(), viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(EditableViewHolder holder, int position, int viewType)
    {
        ((ItemView) holder.contentView).bind(items.get(position));
    }
}
