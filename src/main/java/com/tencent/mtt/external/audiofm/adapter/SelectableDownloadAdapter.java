/*
 * Lists download tasks with check boxes, wrapping each task in a SelectItem that holds its checked
 * flag and whether it may be selected. setItems builds these wrappers, and in editable mode it
 * marks finished or downloading tasks as not selectable, so setEditable has to be called before
 * setItems. Row check changes come back through onCheckChanged, which updates the wrapper and
 * reports to the SelectionListener how many items are both checked and selectable. selectAll and
 * deselectAll do the same for every row at once. updateTaskState writes a new state into a
 * matching task's record and makes that task unselectable.
 */
package com.tencent.mtt.external.audiofm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.browser.db.pub.AudioRecord;
import com.tencent.mtt.external.audiofm.download.DownloadTask2;
import com.tencent.mtt.external.audiofm.ui.download.AudioDownloadTaskItem;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.tencent.mtt.base.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SelectableDownloadAdapter extends EditableRecyclerAdapter
        implements AudioDownloadTaskItem.OnCheckChangeListener, EditableRecyclerAdapter.OnItemClickListener {
    private List<SelectItem> items;
    private int itemHeight;
    private Context context;
    private final EditableRecyclerView.ItemPadding itemPadding;
    /**
     * Read by setItems and onBindViewHolder; changing it does not rebuild wrappers that already
     * exist.
     */
    private boolean editable;
    private SelectionListener listener;

    public SelectableDownloadAdapter(EditableRecyclerView controller, final Context context) {
        super(controller);
        this.context = context;
        items = new ArrayList<>();
        itemHeight = ResourceUtils.getDimensionPixelSize(DimenRes.downloadItemHeight);

        // The adapter is its own item click listener, and it returns false for long clicks.
        setOnItemClickListener(this);

        itemPadding = new EditableRecyclerView.ItemPadding();
        itemPadding.rightPadding = itemPadding.leftPadding = ResourceUtils.dip2px(16);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public EditableViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        EditableViewHolder holder = new EditableViewHolder();
        holder.contentView = new AudioDownloadTaskItem(context);
        return holder;
    }

    @Override
    public void onViewDetached(final View view, int position, EditableViewHolder holder) {
        AudioDownloadTaskItem item = (AudioDownloadTaskItem) holder.contentView;
        item.toggleChecked();
    }

    @Override
    public boolean onItemLongClick(View v, int position) {
        return false;
    }

    @Override
    public void onCheckChanged(int position, boolean checked) {
        // position is the row index passed to the view in onBindViewHolder.
        items.get(position).checked = checked;
        notifyCheckedCount();
    }

    @Override
    public void onItemFocusChanged(View v, int position, boolean hasFocus) {

    }

    @Override
    public void onViewAttached(View v, int position, EditableViewHolder holder) {

    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(EditableViewHolder holder, int position, int type) {
        AudioDownloadTaskItem view = (AudioDownloadTaskItem) holder.contentView;
        // Rows show a check box only in editable mode.
        view.setSelectable(editable);
        SelectItem item = items.get(position);
        view.bind(position, item.task);
        view.setChecked(item.checked);
        view.setOnCheckChangeListener(this);
    }

    /**
     * Per-row state kept beside the task; checked starts false.
     */
    private class SelectItem {
        DownloadTask2 task;
        boolean checked;
        boolean selectable;

        public SelectItem(DownloadTask2 task, boolean selectable) {
            this.task = task;
            this.selectable = selectable;
        }
    }

    public interface SelectionListener {
        void onCheckedCountChanged(int checkedCount);
    }

    public void setItems(List<DownloadTask2> list) {
        items.clear();

        if (list != null) {
            for (DownloadTask2 task : list) {
                // When editable is false, every task is selectable. When it is true, a DONE or
                // DOWNLOADING task gets false and any other state gets true.
                boolean selectable = !editable || (task.getState() != DownloadTask2.DownloadState.DONE
                        && task.getState() != DownloadTask2.DownloadState.DOWNLOADING);
                items.add(new SelectItem(task, selectable));
            }
        }

        notifyDataChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Returns a new list of tasks that are both checked and selectable, in list order.
     */
    public List<DownloadTask2> getCheckedItems() {
        List<DownloadTask2> tasks = new LinkedList<>();
        for (SelectItem item : items) {
            if (item.checked && item.selectable) {
                tasks.add(item.task);
            }
        }
        return tasks;
    }

    public int getCheckedCount() {
        int count = 0;

        // Counts items whose selectable flag is set, whatever their checked flag; in editable
        // mode, 4 tasks with one DONE give 3.
        for (SelectItem item : items) {
            if (item.selectable) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Finds the first wrapper whose record has this trackId and skips records that are null. It
     * stores the state's ordinal, marks the wrapper unselectable and refreshes only that row.
     */
    public void updateTaskState(String id, DownloadTask2.DownloadState state) {
        for (int i = 0; i < items.size(); ++i) {
            AudioRecord record = items.get(i).task.getRecord();

            if (record != null && record.trackId.equals(id)) {
                record.downloadState = state.ordinal();
                items.get(i).selectable = false;
                notifyItemUpdated(i);
                break;
            }
        }
    }

    /**
     * Only selectable wrappers change; unselectable ones keep their earlier flag.
     */
    private void setAllChecked(boolean checked) {
        for (SelectItem item : items) {
            if (item.selectable) {
                item.checked = checked;
            }
        }
        notifyDataChanged();
        notifyCheckedCount();
    }

    /**
     * Counts wrappers that are both checked and selectable; 3 checked items of which one is
     * unselectable give 2.
     */
    private void notifyCheckedCount() {
        int count = 0;
        for (SelectItem item : items) {
            if (item.checked && item.selectable) {
                ++count;
            }
        }
        if (listener != null) {
            this.listener.onCheckedCountChanged(count);
        }
    }


    @Override
    protected boolean isSwipeEnabled(int position) {
        return true;
    }

    @Override
    protected EditableRecyclerView.ItemPadding getItemPadding(int type) {
        return itemPadding;
    }

    @Override
    public int getItemHeight(int position) {
        return itemHeight;
    }

    public void selectAll() {
        setAllChecked(true);
    }

    public void deselectAll() {
        setAllChecked(false);
    }
}
