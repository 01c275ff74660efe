/*
 * Generic ListView adapter base: subclasses fill each row in convert through a CommonViewHolder,
 * and the row layout is taken either from the ids passed to the constructor or from getLayoutId.
 * getView resolves the layout, obtains a holder for the recycled or new row, and returns that
 * holder's root view.
 */
package com.yuyh.adapter.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected LayoutInflater inflater;
    protected Context context;
    protected CommonViewHolder holder = new CommonViewHolder();
    protected int layoutIds[];

    public CommonAdapter(Context context, List<T> items, int... layoutIds) {
        this.context = context;
        this.items = items;
        this.layoutIds = layoutIds;

        inflater = LayoutInflater.from(this.context);
    }

    private int resolveLayoutId(int position) {
        // With no constructor ids, getLayoutId returns the resource itself; with ids,
        // getLayoutIndex picks an index into them. Both return 0 by default, so with ids {a, b}
        // every row uses a unless getLayoutIndex is overridden.
        return (layoutIds == null || layoutIds.length == 0) ? getLayoutId(position, items.get(position)) : layoutIds[getLayoutIndex(position, items.get(position))];
    }

    public int getLayoutIndex(int position, T item) {
        return 0;
    }

    public int getLayoutId(int position, T item) {
        return 0;
    }

    public abstract void convert(CommonViewHolder holder, int position, T item);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int layoutId = resolveLayoutId(position);
        // The returned holder is the one tagged on the recycled row when its layout id matches, or
        // a new one; the field keeps the latest holder.
        holder = holder.get(context, position, convertView, viewGroup, layoutId);
        convert(holder, position, items.get(position));
        // The row view is looked up by layout id, so it must be the root stored for that same id.
        return holder.getLayoutView(layoutId);
    }
}
