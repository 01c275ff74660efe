/*
 * Base RecyclerView adapter for a grid or list of templates in which at most one item can be
 * selected. Subclasses fill items in loadItems; refresh then recomputes the selection flag and
 * redraws. Selection state is split between each item's selected flag and the adapter-wide
 * selectionMade and selectedItem fields, which setItemSelected, bind and the holder's click
 * handler keep in step, reporting each change to an optional SelectionListener.
 */
package com.quadevo.facechanger.ui.template;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mtt.ContextHolder;
import com.quadevo.facechanger.AppResources;
import com.quadevo.facechanger.ui.PreviewActivity;

import java.util.List;

public abstract class TemplateListAdapter extends RecyclerView.Adapter {
    /**
     * True while some item holds the single selection; checked before allowing a new one.
     */
    protected boolean selectionMade = false;
    /**
     * The item that holds the selection, or null when there is none.
     */
    protected TemplateItem selectedItem;
    protected List<? extends TemplateItem> items;
    protected SelectionListener selectionListener;

    public TemplateListAdapter() {
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    protected abstract void loadItems();

    public void setItems(List<? extends TemplateItem> items) {
        this.items = items;
    }

    /**
     * Returns true only when the item's flag actually flipped; for example, selecting an already
     * selected item returns false and fires no callback. The listener is told only when the
     * adapter-wide flag changes, so it hears true on the first selection and false when it is
     * cleared.
     */
    public boolean setItemSelected(TemplateItem item, boolean selected) {
        boolean changed = false;
        if (item != null) {
            if (selected) {
                if (!item.selected) {
                    item.selected = true;
                    if (!selectionMade) {
                        selectionMade = true;
                        selectedItem = item;
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(true);
                        }
                    }
                    changed = true;
                }
            } else {
                if (item.selected) {
                    item.selected = false;
                    if (selectionMade) {
                        selectionMade = false;
                        selectedItem = null;
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(false);
                        }
                    }
                    changed = true;
                }
            }
        }
        return changed;
    }

    public boolean hasSelection() {
        return selectionMade;
    }

    public TemplateItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Derives selectionMade from the items' flags: a null or empty list, or one with no flagged
     * item, means no selection.
     */
    private void updateSelectionState() {
        if (items == null || items.isEmpty()) {
            selectionMade = false;
            return;
        }

        for (TemplateItem item : items) {
            if (item.selected) {
                selectionMade = true;
                return;
            }
        }
        selectionMade = false;
    }

    /**
     * Order matters: the new items must be loaded before their flags are scanned, and the scan
     * must finish before the redraw, because bind reads selectionMade.
     */
    public void refresh() {
        loadItems();
        updateSelectionState();
        notifyDataSetChanged();
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView coverView;
        private TextView titleView;
        private ImageView previewButton;
        private ImageView selectIcon;

        private TemplateItem item;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(AppResources.IdRes.template_cover);
            previewButton = (ImageView) itemView.findViewById(AppResources.IdRes.template_preview);
            selectIcon = (ImageView) itemView.findViewById(AppResources.IdRes.template_select);
            titleView = (TextView) itemView.findViewById(AppResources.IdRes.template_title);

            previewButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Binding also reconciles selection: an item that arrives flagged becomes the selection if
         * none exists yet, and otherwise loses its flag, so after binding at most one item shows
         * as selected.
         */
        public void bind(TemplateItem item) {
            this.item = item;
            this.coverView.setImageURI(item.cover);
            previewButton.setImageResource(AppResources.DrawableRes2.ic_preview);
            if (item.selected) {
                // Only one item may stay selected: the first bound one keeps it
                if (!selectionMade) {
                    selectionMade = true;
                    selectedItem = item;
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(true);
                    }
                    selectIcon.setImageResource(AppResources.DrawableRes2.ic_selected);
                } else {
                    item.selected = false;
                    selectIcon.setImageResource(AppResources.DrawableRes2.ic_unselected);
                }
            } else {
                // The bound item was the selection but its flag has been cleared, so the
                // adapter-wide state is reset and the listener told, keeping both in step.
                if (selectionMade && selectedItem == item) {
                    // reset
                    selectionMade = false;
                    selectedItem = null;
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(false);
                    }
                }
                selectIcon.setImageResource(AppResources.DrawableRes2.ic_unselected);
            }

            titleView.setText(item.title);
        }

        /**
         * Clicks on the preview button open the preview; a click anywhere else on the row toggles
         * selection.
         */
        @Override
        public void onClick(View v) {
            if (item == null) {
                return;
            }

            if (v.getId() == AppResources.IdRes.template_preview) {
                // preview
                Context context = ContextHolder.getAppContext();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(context, PreviewActivity.class);
                // The app context is not an activity, so starting an activity from it needs a new
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only video items carry a video address; for other items the preview opens with
                // no "videoUrl" extra.
                if (item instanceof TemplateAdapter.VideoTemplateItem) {
                    intent.putExtra("videoUrl", ((TemplateAdapter.VideoTemplateItem) item).videoUrl);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                // select
                if (item.selected) {
                    if (setItemSelected(item, false)) {
                        selectIcon.setImageResource(AppResources.DrawableRes2.ic_unselected);
                    }
                } else if (selectionMade) {
                    Toast.makeText(v.getContext(), "最多只能选择一个视频", Toast.LENGTH_SHORT).show();
                } else {
                    if (setItemSelected(item, true)) {
                        selectIcon.setImageResource(AppResources.DrawableRes2.ic_selected);
                    }
                }
            }
        }
    }

    public static class TemplateItem {
        public Uri cover;
        public String title;
        public boolean selected;
    }

    public interface SelectionListener {
        public void onSelectionChanged(boolean hasSelectedItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_template, parent, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items != null && !items.isEmpty()) {
            if (holder instanceof TemplateViewHolder) {
                // Positions outside the list leave the holder as it was instead of throwing.
                if (position >= 0 && position < items.size()) {
                    ((TemplateViewHolder) holder).bind(items.get(position));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null && !items.isEmpty()) {
            return items.size();
        }
        return 0;
    }
}
