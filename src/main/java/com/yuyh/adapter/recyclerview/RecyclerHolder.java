/*
 * RecyclerView holder that records its layout id and root view, tags the root with itself, and
 * caches child views by id so each id is looked up once per holder. The setters return the holder
 * so row setup can be chained.
 */
package com.yuyh.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

public class RecyclerHolder extends RecyclerView.ViewHolder {

    protected Context context;
    private SparseArray<View> views = new SparseArray<>();
    private int layoutId;
    private View rootView;

    public RecyclerHolder(Context context, int layoutId, View itemView) {
        super(itemView);

        this.context = context;
        this.layoutId = layoutId;
        this.rootView = itemView;
        // Code holding only the root view can get the holder back through this tag.
        this.rootView.setTag(this);
    }

    public int getLayoutId() {
        return layoutId;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public RecyclerHolder setImageResource(int viewId, int icon) {
        // viewId must name an ImageView in this layout; another view type causes a
        // ClassCastException, and an absent id gives null here and a NullPointerException.
        ImageView view = getView(viewId);
        view.setImageResource(icon);
        return this;
    }

    public RecyclerHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerHolder setOnClickListener(View.OnClickListener listener) {
        // The listener goes on the whole row, not on one child view.
        rootView.setOnClickListener(listener);
        return this;
    }

    public View getRootView() {
        return rootView;
    }

}
