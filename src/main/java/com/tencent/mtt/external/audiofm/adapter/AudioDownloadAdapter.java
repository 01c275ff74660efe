/*
 * Shows the download tasks of the shared AudioFMDownloadManager as a recycler list, topped by one
 * header row with pause-all/resume-all tabs and a clear-all button. The adapter registers itself
 * with the manager when constructed and must be unregistered through release(). Task events from
 * the manager only switch the header tabs, while callers push list content through setItems,
 * updateTask and removeTask. Row views report play, toggle and delete actions back here. Delete
 * and clear go through a confirmation dialog that, once confirmed, changes the manager and reloads
 * the list from getTasks().
 */
package com.tencent.mtt.external.audiofm.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quadevo.facechanger.AppResources.CommonStringRes;
import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.download.AudioFmDownloadListener;
import com.tencent.mtt.external.audiofm.download.DownloadTask2;
import com.tencent.mtt.external.audiofm.ui.widget.ActionBarButton;
import com.tencent.mtt.external.audiofm.ui.download.DownloadItemView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.DividerHelper;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.TextButton;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;

import java.util.ArrayList;
import java.util.List;

public class AudioDownloadAdapter extends EditableRecyclerAdapter implements AudioFmDownloadListener, DownloadItemView.ActionListener, DownloadItemView.ItemClickListener
{
    private Context context;
    /**
     * The adapter's own copy of the tasks; row positions index into it, and setItems replaces its
     * contents, not the list object.
     */
    private List<DownloadTask2> items;
    private int itemHeight;
    /**
     * Created lazily by getHeaderView; until then onTaskChanged has nothing to update and returns
     * early.
     */
    private DownloadHeaderView headerView;
    private AudioFMDownloadManager downloadManager;
    private int headerHeight;
    /**
     * One padding object, 16dp top and bottom, which getPadding returns for every position.
     */
    private final DividerHelper.ItemPadding padding;

    /**
     * The confirmation dialog shown last; each show method dismisses it before building the next,
     * so only one is held.
     */
    private QBDialog dialog;

    public AudioDownloadAdapter(DividerHelper dividerHelper, Context context)
    {
        super(dividerHelper);
        this.context = context;
        this.items = new ArrayList<DownloadTask2>();
        itemHeight = ResourceUtils.getDimensionPixelSize(DimenRes.downloadItemHeight);
        downloadManager = AudioFMDownloadManager.getInstance();
        headerHeight = ResourceUtils.getDimensionPixelSize(DimenRes.downloadHeaderHeight);
        padding = new DividerHelper.ItemPadding();
        int paddingV = ResourceUtils.dip2px(16);
        padding.bottom = paddingV;
        padding.top = paddingV;

        // Pairs with the removeListener call in release(); without that call the manager still
        // holds this adapter as a listener.
        AudioFMDownloadManager.getInstance().addListener(this);
    }

    /**
     * Asks before deleting one task. When the clicked view's id is 100, the task is removed
     * through the manager and the whole list is reloaded from getTasks(), rather than dropping a
     * single row.
     */
    private void showDeleteTaskDialog(final DownloadTask2 task)
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }

        QBDialogBuilder builder = new QBDialogBuilder();
        builder.setPositiveButton(ResourceUtils.getString(CommonStringRes.delete), 2);
        builder.setNegativeButton(ResourceUtils.getString(CommonStringRes.cancel), 3);

        QBDialog newDialog = builder.create();
        if (newDialog != null)
        {
            newDialog.setMessage(ResourceUtils.getString(StringRes.deleteTaskMessage));
            newDialog.setOnButtonClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (v.getId() == 100)
                    {
                        downloadManager.removeTask(task, true);
                        setItems(downloadManager.getTasks());

                    }
                }

            });
            dialog = newDialog;
        }
        dialog.show();
    }

    /**
     * Same flow as showDeleteTaskDialog but for all tasks: on confirmation removeAllTasks(true)
     * runs and the list is reloaded. Once no tasks remain, getHeaderCount drops the header row.
     */
    private void showClearDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }

        QBDialogBuilder builder = new QBDialogBuilder();

        builder.setPositiveButton(ResourceUtils.getString(CommonStringRes.clear), 2);
        builder.setNegativeButton(ResourceUtils.getString(CommonStringRes.cancel), 3);

        QBDialog newDialog = builder.create();
        if (newDialog != null)
        {
            newDialog.setMessage(ResourceUtils.getString(StringRes.clearTasksMessage));
            newDialog.setOnButtonClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (v.getId() == 100)
                    {
                        downloadManager.removeAllTasks(true);
                        setItems(downloadManager.getTasks());
                    }
                }

            });
            dialog = newDialog;
        }

        dialog.show();
    }

    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public EditableViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        EditableViewHolder holder = new EditableViewHolder();
        holder.contentView = new DownloadItemView(context);
        return holder;
    }

    /**
     * Dispatches a row click by type: 1 plays the task, 2 toggles it through the manager, and any
     * other value is ignored.
     */
    @Override
    public void onItemClick(int clickType, View view, DownloadTask2 task)
    {
        if (clickType == 1)
        {
            downloadManager.playTask(task);
        } else
       if (clickType == 2)
        {
            downloadManager.toggleTask(task);
        }
    }

    /**
     * Fired by a row's action control; deletion always goes through the confirmation dialog
     * instead of happening at once.
     */
    @Override
    public void onAction(View v, DownloadTask2 task)
    {
        showDeleteTaskDialog(task);
    }

    /**
     * Only mirrors the task's state in the header tabs. DOWNLOADING selects the pause-all tab,
     * PAUSE or FAILED select resume-all, and any other state leaves the tabs as they are. Rows are
     * not refreshed here.
     */
    @Override
    public void onTaskChanged(DownloadTask2 task)
    {
        if (headerView == null || task == null)
        {
            return;
        }

        if (task.getState() == DownloadTask2.DownloadState.DOWNLOADING)
        {
            headerView.setDownloading(true);
        }else if (task.getState() == DownloadTask2.DownloadState.PAUSE || task.getState() == DownloadTask2.DownloadState.FAILED)
        {
            headerView.setDownloading(false);
        }
    }

    /**
     * Skips positions past the list. Both listeners are set on every bind because a recycled row
     * view may be reused for any task.
     */
    @Override
    public void onBindViewHolder(EditableViewHolder holder, int position, int type)
    {
        DownloadItemView itemView = (DownloadItemView) holder.contentView;
        if (position < items.size())
        {
            itemView.attachTask(items.get(position));
            itemView.setActionListener(this);
            itemView.setItemClickListener(this);
        }
    }

    /**
     * Copies the given tasks, so later changes to the caller's list don't show here; null just
     * empties the list. Either way the whole list is refreshed.
     */
    public void setItems(List<DownloadTask2> items)
    {
        this.items.clear();

        if (items != null)
        {
            this.items.addAll(items);
        }
        notifyDataChanged();
    }

    /** Shows the task's change: a finished task leaves the list, a new one joins it, any other row is bound again. */
    public void updateTask(DownloadTask2 task)
    {
        int index = items.indexOf(task);
        if (task.getState() == DownloadTask2.DownloadState.DONE)
        {
            removeTask(task);
        } else if (index < 0)
        {
            // A task not yet listed triggers a full reload from the manager rather than an insert,
            // so its position follows the manager's order.
            setItems(downloadManager.getTasks());
        } else
        {
            notifyItemUpdated(index);
        }
    }

    /**
     * Removes by equals() and refreshes everything; a task that isn't listed leaves the list
     * unchanged but still triggers the refresh.
     */
    public void removeTask(DownloadTask2 downloadTask)
    {
        items.remove(downloadTask);
        notifyDataChanged();
    }

    public void release()
    {
        AudioFMDownloadManager.getInstance().removeListener(this);
    }

    @Override
    public int getHeaderHeight(int section)
    {
        return headerHeight;
    }

    @Override
    public View getHeaderView(int section)
    {
        if (headerView == null)
        {
            headerView = new DownloadHeaderView(context);
        }
        return headerView;
    }

    @Override
    protected DividerHelper.ItemPadding getPadding(int position)
    {
        return padding;
    }

    @Override
    public int getItemHeight(int position)
    {
        return itemHeight;
    }

    /**
     * The header row exists only while there are tasks, so an empty list shows neither the
     * pause/resume tabs nor clear-all.
     */
    @Override
    public int getHeaderCount()
    {
        return items.size() == 0 ? 0 : 1;
    }

    /**
     * Header row: on the left a tab pair that pauses or resumes all tasks and shows which one
     * applies, on the right a clear-all text button, and along the bottom a divider.
     */
    private class DownloadHeaderView extends QBRelativeLayout implements View.OnClickListener, ActionBarButton.ActionBarListener
    {
        private final int padding;
        private final int height;
        private final boolean drawDivider;
        private Paint dividerPaint;
        private ActionBarButton tabs;
        private TextButton button;

        public DownloadHeaderView(Context context)
        {
            super(context);
            this.padding = ResourceUtils.getDimensionPixelSize(DimenRes.downloadHeaderPadding);
            setPadding(padding, 0, padding, 0);
            // Divider thickness in pixels, used by dispatchDraw.
            this.height = 1;
            this.drawDivider = true;

            dividerPaint = new Paint();
            // The divider colour is read here and again in switchSkin, so a skin change reaches
            // the paint.
            dividerPaint.setColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon28));

            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            tabs = new ActionBarButton(context);
            tabs.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon170));
            tabs.setTextColorId(ToolbarResIds.toolbarIcon02);
            tabs.addTab(1, ResourceUtils.getString(StringRes.pauseAll), DrawableRes2.pauseAllIcon, 0);
            tabs.addTab(2, ResourceUtils.getString(StringRes.resumeAll), DrawableRes2.resumeAllIcon, 0);
            // Starts on tab 2 (resume all) until a task event or a click shows that downloads are
            // running.
            tabs.selectTab(2);
            tabs.setActionBarListener(this);
            tabs.setItemSpacing(ResourceUtils.dip2px(8));

            addView(tabs, params);

            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            button = new TextButton(context, 1, false);
            button.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon170));
            button.setTextColorId(ToolbarResIds.toolbarIcon02);
            button.setLabel(ResourceUtils.getString(StringRes.clearAll));
            button.setOnClickListener(this);

            addView(button, params);
        }

        /**
         * Tab 1 pauses everything and then selects tab 2. Tab 2 selects tab 1 only when
         * resumeAll() returns true, so a failed resume leaves the tabs unchanged. Both branches
         * refresh the whole list so the rows show their new states.
         */
        @Override
        public void onButtonClick(int id, View v)
        {
            if (id == 1)
            {
                downloadManager.pauseAll();
                tabs.selectTab(2);
                AudioDownloadAdapter.this.notifyDataChanged();
            } else
            if (id == 2)
            {
                if (downloadManager.resumeAll())
                {
                    tabs.selectTab(1);
                    AudioDownloadAdapter.this.notifyDataChanged();
                }
            }
        }

        public void setDownloading(boolean downloading)
        {
            tabs.selectTab(downloading ? 1 : 2);
        }

        /**
         * Draws the divider after the children so it lies on top of them: a bar height pixels tall
         * at the bottom edge, inset by padding on each side. With width 1080, view height 120 and
         * padding 40 it covers x 40 to 1040 and y 119 to 120.
         */
        @Override
        protected void dispatchDraw(Canvas canvas)
        {
            super.dispatchDraw(canvas);
            if (drawDivider)
            {
                int top = getHeight() - height;
                canvas.drawRect(padding, top, getWidth() - padding, getHeight(), dividerPaint);
            }
        }

        /**
         * Only the clear-all button uses this listener; it opens the clear confirmation.
         */
        @Override
        public void onClick(View v)
        {
            showClearDialog();
        }

        @Override
        public void switchSkin()
        {
            super.switchSkin();

            dividerPaint.setColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon28));
        }
    }
}
