/*
 * Lists downloaded audio records in an editable recycler view and shows one footer with a play-all
 * button and a sort toggle. setTasks copies records into the adapter's own list. Each bound row
 * sends taps to onRecordClick, which opens a menu whose share or delete action works on that
 * record. A delete first asks for confirmation. It then removes the record from the download
 * manager and from the list, refreshes the footer count, and goes back to home once the list is
 * empty. Selection changes set selectMode, which disables the footer buttons while rows are being
 * selected, and the footer exists only while the list is non-empty.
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
import com.tencent.mtt.browser.db.pub.AudioRecord;
import com.tencent.mtt.external.audiofm.download.DownloadInfo2;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.data.AudioFMHolder;
import com.tencent.mtt.external.audiofm.data.AudioFMManager;
import com.tencent.mtt.external.audiofm.ui.download.AudioRecordItem;
import com.tencent.mtt.external.audiofm.ui.download.MenuDialog;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmPlayerPage2;
import com.tencent.mtt.external.audiofm.ui.widget.ActionBarButton;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;
import com.quadevo.facechanger.AppResources.StyleRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 已下载列表适配器
 */
public class DownloadListAdapter extends EditableRecyclerAdapter implements AudioRecordItem.OnRecordClickListener {
    private static int CHECKED_VALUE = 1;
    /**
     * onSelectionChanged compares the checked count with this value, so any count other than 0
     * turns select mode on.
     */
    private static int UNCHECKED_VALUE = 0;
    /**
     * The adapter owns this list: setTasks copies into it, and getTasks returns this same
     * instance, so callers see later sorts and deletes.
     */
    private List<AudioRecord> tasks;
    private Context context;
    private EditableRecyclerView.ItemPadding itemPadding;
    private int itemHeight;
    private int footerHeight;
    private FooterView footerView;
    private AudioFMManager fmManager;
    private MenuDialog menuDialog;
    private String sourceTag;

    /**
     * Set by onSelectionChanged and applied to every row when it is bound.
     */
    private boolean selectMode;
    private AudioFmPlayerPage2 actionListener;
    /**
     * When false, tapping a row opens no menu.
     */
    private boolean menuEnabled = true;
    private DownloadInfo2 downloadInfo;
    /**
     * The record that the menu and the delete dialog act on; it is set when the menu opens and set
     * again when delete is chosen.
     */
    private AudioRecord selectedItem;
    /**
     * Kept so that an earlier delete dialog can be dismissed before a new one is shown.
     */
    private QBDialog confirmDialog;

    public DownloadListAdapter(DownloadInfo2 downloadInfo, AudioFmPlayerPage2 actionListener,
                               EditableRecyclerView controller, Context context, String sourceTag) {
        super(controller);
        this.downloadInfo = downloadInfo;
        this.actionListener = actionListener;
        this.sourceTag = sourceTag;
        this.context = context;
        tasks = new ArrayList<>();
        // One fixed height for every row; getTotalHeight multiplies it by the count, e.g. 10
        // records at 72px give 720px.
        itemHeight = ResourceUtils.getDimensionPixelSize(DimenRes.downloadItemHeight);
        footerHeight = ResourceUtils.getDimensionPixelSize(DimenRes.downloadFooterHeight);

        itemPadding = new EditableRecyclerView.ItemPadding();
        // 16dp on both sides, converted to pixels and shared by all rows through getItemPadding.
        itemPadding.rightPadding = itemPadding.leftPadding = ResourceUtils.dip2px(16);
        fmManager = AudioFMManager.getInstance();
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public EditableViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new ItemHolder(context);
    }

    @Override
    public void onRecordClick(View v, AudioRecord record) {
        showItemMenu(record);
    }

    /**
     * 显示节目菜单
     */
    private void showItemMenu(final AudioRecord record) {
        if (!menuEnabled) {
            return;
        }
        // Dismisses any menu still open so that only one menu is up at a time.
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
        this.selectedItem = record;
        menuDialog = new MenuDialog(this.context, StyleRes.menuDialogTheme);
        menuDialog.setOnMenuItemClickListener(new MenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int actionId, String title, View modelView) {
                // Action 0 shares the record under the fmId of downloadInfo, action 1 asks to
                // confirm a delete, and any other id does nothing.
                if (actionId == 0) {
                    AudioFMUtils.shareRecord(DownloadListAdapter.this.downloadInfo.fmId, record);
                } else if (actionId == 1) {
                    // Sets the record captured by this listener again, so the delete works on the
                    // row whose menu was tapped even if selectedItem changed since.
                    DownloadListAdapter.this.selectedItem = record;
                    showDeleteDialog();
                }
            }
        });
        menuDialog.show();
    }

    private void showDeleteDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        QBDialogBuilder builder = new QBDialogBuilder();
        builder.setPositiveButton(ResourceUtils.getString(CommonStringRes.dialogConfirm), 2);
        builder.setNegativeButton(ResourceUtils.getString(CommonStringRes.dialogCancel), 3);
        QBDialog dialog = builder.create();
        if (dialog != null) {
            dialog.setMessage(ResourceUtils.getString(StringRes.deleteConfirmMessage));
            dialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the button with id 100 deletes; any other button leaves the list as it
                    // is.
                    if (v.getId() == 100) { // 删除任务
                        // Deletes from the download manager, then from the local list, and updates
                        // the footer label before notifying so the count shown matches the rows.
                        AudioFMDownloadManager.getInstance().deleteRecords(Arrays.asList(selectedItem));
                        tasks.remove(selectedItem);
                        if (footerView != null) {
                            footerView.updateCountButton();
                        }
                        notifyDataChanged();
                        // Removing the last record sends the page back to home.
                        if (tasks.isEmpty() && actionListener != null) {
                            actionListener.backToHome();
                        }
                    }
                }
            });
            confirmDialog = dialog;
        }
        confirmDialog.show();
    }

    @Override
    public void onBindViewHolder(EditableViewHolder holder, int position, int type) {
        // The cast holds because onCreateViewHolder always builds an ItemHolder whose content is
        // an AudioRecordItem.
        AudioRecordItem view = (AudioRecordItem) holder.contentView;
        AudioRecord task = tasks.get(position);
        view.bind(task);
        // Holders are recycled, so select mode and the listener are set again on every bind.
        view.setSelectMode(selectMode);
        view.setOnRecordClickListener(this);
    }

    /**
     * Replaces the contents rather than the list instance; a null argument just empties it. The
     * footer count is then refreshed.
     */
    public void setTasks(List<AudioRecord> tasks) {
        this.tasks.clear();
        if (tasks != null) {
            this.tasks.addAll(tasks);
        }
        if (footerView != null) {
            footerView.updateCountButton();
        }
        notifyDataChanged();
    }

    public void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
    }

    /**
     * @param checkedCount: CHECKED_VALUE或UNCHECKED_VALUE
     */
    @Override
    public void onSelectionChanged(int checkedCount) {
        super.onSelectionChanged(checkedCount);

        // For example, a count of 3 turns select mode on and disables the footer buttons, and a
        // count of 0 turns it off and enables them.
        selectMode = checkedCount != UNCHECKED_VALUE;

        if (footerView != null) {
            footerView.setButtonsEnabled(selectMode);
        }
    }

    /**
     * Editable holder whose row is an AudioRecordItem; entering and leaving edit mode switch that
     * row's select mode.
     */
    class ItemHolder extends EditableViewHolder {
        public ItemHolder(Context context) {
            setEditable(true); // support editable
            contentView = new AudioRecordItem(context);
        }

        @Override
        public void onEditModeEntered() {
            ((AudioRecordItem) contentView).setSelectMode(true);
        }

        @Override
        public void onEditModeExited() {
            ((AudioRecordItem) contentView).setSelectMode(false);
        }
    }

    @Override
    public int getItemType(int position) {
        // Every position returns the same type constant, so all rows share one kind of view
        // holder.
        return 2147483543;
    }

    public List<AudioRecord> getTasks() {
        return tasks;
    }

    @Override
    public int getFooterHeight(int index) {
        return footerHeight;
    }

    @Override
    public View createFooterView(int index) {
        // Built once and then reused, so calls to updateCountButton reach the footer that is on
        // screen.
        if (footerView == null) {
            footerView = new FooterView(context, footerHeight);
        }
        return footerView;
    }

    /**
     * Footer row with the play-all button, which shows the task count, on the left and the sort
     * toggle on the right, plus a divider drawn along its bottom edge.
     */
    class FooterView extends QBRelativeLayout
            implements ActionBarButton.ActionBarListener {
        private int footerPadding = ResourceUtils.getDimensionPixelSize(DimenRes.downloadFooterPadding);
        private ActionBarButton countButton;
        private ActionBarButton sortButton;
        private Paint dividerPaint;
        private int dividerHeight;
        private boolean showDivider;

        public FooterView(Context context, int height) {
            super(context);
            setPadding(footerPadding, 0, footerPadding, 0);
            dividerHeight = 1;
            showDivider = true;
            dividerPaint = new Paint();
            dividerPaint.setColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon28));

            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            RelativeLayout.LayoutParams countLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            countLp.addRule(ALIGN_PARENT_LEFT);
            countLp.addRule(CENTER_VERTICAL);
            countButton = new ActionBarButton(context);
            countButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon170));
            countButton.setBackgroundId(ToolbarResIds.toolbarIcon02);
            countButton.setSpacing(ResourceUtils.dip2px(8));
            // Sets the count label at construction so the footer shows the current count at once.
            updateCountButton();
            countButton.setListener(this);
            addView(countButton, countLp);

            RelativeLayout.LayoutParams sortLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            sortLp.addRule(ALIGN_PARENT_RIGHT);
            sortLp.addRule(CENTER_VERTICAL);
            sortButton = new ActionBarButton(context);
            sortButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon170));
            sortButton.setBackgroundId(ToolbarResIds.toolbarIcon02);
            // The sort button has two states, 3 and 4, with the same label and different icons,
            // and it starts in state 3.
            sortButton.addState(3, ResourceUtils.getString(StringRes.sortLabel),
                    DrawableRes2.sortIcon, 0);
            sortButton.addState(4,ResourceUtils.getString(StringRes.sortLabel),
                    DrawableRes2.sortReverseIcon, 0);
            sortButton.setSpacing(ResourceUtils.dip2px(8));
            sortButton.setState(3);
            sortButton.setListener(this);
            addView(sortButton, sortLp);
        }

        private void updateCountButton() {
            // Adds state 2 again with a freshly formatted count, then selects it so the new text
            // shows; with 5 tasks the label is formatted with 5.
            countButton.addState(2, ResourceUtils.formatString(StringRes.playAllCount, new Object[]{getTaskCount()}),
                    DrawableRes2.playAllIcon, 0); // 全部播放
            countButton.setState(2);
        }

        @Override
        public void onButtonClick(int state, View button) {
            // State 2 plays the whole current list from position 0.
            if (state == 2) { // 全部播放
                // Plays through the player page held by AudioFMHolder; if there is no page,
                // nothing happens.
                AudioFmPlayerPage2 mediaPlayerPageWrapper = AudioFMHolder.getInstance().getPlayerPage();
                if (mediaPlayerPageWrapper != null) {
                    mediaPlayerPageWrapper.playTrackList(tasks, 0);
                }
            } else if (state == 3) {
                // Tapping in state 3 switches to 4 and sorts with ascending true, and tapping in
                // state 4 switches back and sorts with false, so each tap flips the order.
                sortButton.setState(4);
                sortTasks(true);
            } else if (state == 4) {
                sortButton.setState(3);
                sortTasks(false);

            }
        }

        /**
         * 进入编辑状态后, 禁用全部播放, 排序按钮
         */
        public void setButtonsEnabled(boolean enabled) {
            // The argument is selectMode, so both buttons are disabled while rows are being
            // selected and enabled otherwise.
            countButton.setEnabled(!enabled);
            sortButton.setEnabled(!enabled);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // 首先绘制children
            super.dispatchDraw(canvas);

            // Drawn after the children so it lies on top of them: a strip dividerHeight pixels
            // tall at the bottom, inset by footerPadding on each side.
            if (showDivider) {
                canvas.drawRect(
                        footerPadding,
                        getHeight() - dividerHeight,
                        getWidth() - footerPadding,
                        getHeight(),
                        dividerPaint);
            }
        }

        @Override
        public void switchSkin() {
            super.switchSkin();
            // The paint keeps its colour, so it has to be read again when the skin changes.
            dividerPaint.setColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon28));
        }
    }

    private void sortTasks(final boolean ascending) {
        // Compares by the order field. With ascending true, orders 1,3,2 become 3,2,1; with false
        // they become 1,2,3.
        Collections.sort(tasks, new Comparator<AudioRecord>() {
            public int compare(AudioRecord leftItem, AudioRecord rightItem) {
                if (ascending) {
                    return rightItem.order - leftItem.order;
                } else {
                    return leftItem.order - rightItem.order;
                }
            }
        });
        // Notifies after sorting so rows are bound again in the new order.
        notifyDataChanged();
    }

    private int getTaskCount() {
        return tasks.size();
    }

    @Override
    public int getFooterCount() {
        // The footer appears only when there is at least one task.
        return getTaskCount() == 0 ? 0 : 1;
    }

    @Override
    public int getTotalHeight() {
        // Counts rows only; the footer height is not included.
        return itemHeight * tasks.size();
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
    public void clearTasks() {
        // With the list empty, getFooterCount returns 0 and the footer is no longer laid out.
        tasks.clear();
        notifyDataChanged();
    }

    @Override
    public int getItemHeight(int position) {
        return itemHeight;
    }
}
