/*
 * Wraps one inflated ListView row, tagged to its root view so a recycled convertView leads back to
 * its holder, and caches child views by id so each id is looked up once per holder. get is the
 * entry point: it builds a holder for a new row, or reuses the tagged one when its layout id
 * matches. The setters return the holder so calls can be chained.
 */
package com.yuyh.adapter.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonViewHolder {
    protected Context context;
    protected int layoutId, position;

    /**
     * Child views keyed by view id, and inflated root views keyed by layout id.
     */
    private SparseArray<View> views = new SparseArray<>();
    private SparseArray<View> layoutViews = new SparseArray<>();
    private View convertView;

    protected CommonViewHolder() {
    }

    protected CommonViewHolder(Context context, int position, ViewGroup parent, int layoutId) {
        this.convertView = layoutViews.get(layoutId);
        this.position = position;
        this.context = context;
        this.layoutId = layoutId;

        if (this.convertView == null) {
            this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            this.layoutViews.put(layoutId, this.convertView);
            // The tag is what get reads to recover this holder from a recycled row.
            this.convertView.setTag(this);
        }
    }

    public View getConvertView() {
        // valueAt(0) gives the root under the smallest layout-id key, which for a holder built by
        // the constructor is its only root.
        return layoutViews.valueAt(0);
    }

    public View getLayoutView(int layoutId) {
        return layoutViews.get(layoutId);
    }

    public CommonViewHolder setText(int viewId, String value) {
        TextView tv = findView(viewId);
        // The id must name a TextView in this row; an absent id gives null here and setText throws
        // a NullPointerException.
        tv.setText(value);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View v = findView(viewId);
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public <VH extends CommonViewHolder> VH get(Context context, int position, View convertView, ViewGroup parent, int layoutId) {
        CommonViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CommonViewHolder(context, position, parent, layoutId);
        } else {
            viewHolder = (CommonViewHolder) convertView.getTag();
            if (viewHolder.layoutId != layoutId) {
                // This means that the old view has a different stub, then can't
                // be reused, a new one must be generated.
                viewHolder = new CommonViewHolder(context, position, parent, layoutId);
            } else {
                // The reused holder is moved to the row now being shown.
                viewHolder.setPosition(position);
            }
        }
        return (VH) viewHolder;
    }

    /**
     * retrieve view from cache
     *
     * @param id view id
     * @param <V> view
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View v = views.get(id);
        if (v == null) {
            // Lookups always run against the root stored when the holder was built.
            v = convertView.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
