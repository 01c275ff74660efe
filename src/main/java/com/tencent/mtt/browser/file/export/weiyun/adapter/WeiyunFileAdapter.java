/*
 * Adapts a data source of cloud files and tasks into an editable recycler list. createViewHolder
 * builds one of three item views from the view type, and bindViewHolder fills that view from the
 * item at the position and matches its edit mode to the list. onItemClick downloads a clicked file
 * on the manager's handler thread and opens the result in the image reader on the main thread. The
 * click handler and the asynchronous download callback share the volatile `loading` flag, so only
 * one download runs at a time. The callback does nothing further once the adapter's `destroyed`
 * flag is set.
 */
package com.tencent.mtt.browser.file.export.weiyun.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.data.FSFileInfo;
import com.tencent.common.data.FilePageParam;
import com.tencent.common.data.icon.FileExtConstants;
import com.tencent.common.data.icon.FileIconUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.file.export.FileManagerBusiness;
import com.tencent.mtt.browser.file.export.ui.FileListStyle;
import com.tencent.mtt.browser.file.export.ui.item.FileItemHolder;
import com.tencent.mtt.browser.file.export.ui.item.FileItemView;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunClient;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunManager;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTask;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskManager;
import com.tencent.mtt.browser.file.export.weiyun.view.WeiyunFileItemView;
import com.tencent.mtt.browser.file.export.weiyun.view.WeiyunOfflineTaskView;
import com.tencent.mtt.browser.file.export.weiyun.ui.WeiyunTaskThumbView;
import com.tencent.mtt.browser.file.weiyun.WeiyunOfflineFile;
import com.tencent.mtt.external.reader.image.facade.IImageReaderOpen;
import com.tencent.mtt.external.reader.image.facade.ImageReaderParams;
import com.tencent.mtt.external.reader.image.facade.ReaderImage;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableListType;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.weiyun.DownloadFileCallback;
import com.tencent.weiyun.WeiyunFile;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.LinkedList;

public class WeiyunFileAdapter extends WeiyunBaseAdapter {

    public WeiyunFileAdapter(FileManagerBusiness business, FilePageParam pageParam, EditableListType type) {
        super(business, pageParam, type);
    }

    /**
     * Read once from a dimension resource when the adapter is constructed; getItemSize scales it
     * per layout style.
     */
    public int itemSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.weiyun_item_height);

    @Override
    public int getItemSize(int layoutStyle, int itemIndex) {
        // Styles 0 and 2 give one item height and style 3 gives two, so with itemSize 120 px style
        // 3 returns 240; any other style returns 0.
        int itemWidth = 0;
        switch (layoutStyle) {
            case 0:
                itemWidth = itemSize;
                break;
            case 2:
                itemWidth = itemSize;
                break;
            case 3:
                itemWidth = itemSize * 2;
                break;
            default:
                break;
        }
        return itemWidth;
    }

    @Override
    public int getLayoutType(int viewType) {
        // The layout type ignores viewType and always follows the global current list style.
        return FileListStyle.getCurrentStyle();
    }

    /**
     * Written on the handler thread and in the download callback but read in onItemClick, hence
     * volatile; lastClickTime is only touched inside onItemClick.
     */
    volatile boolean loading = false;
    long lastClickTime = 0;

    @Override
    public EditableViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // View types 16 and 17 get views with this adapter as their listener, and 18 gets a plain
        // file view; any other type leaves contentView unset, so bindViewHolder later binds
        // nothing into that holder.
        FileItemHolder ret = new FileItemHolder(2);
        switch (viewType) {
            case 16:
                WeiyunTaskThumbView thumb = new WeiyunTaskThumbView(parent.getContext());
                thumb.setListener(this);
                ret.contentView = thumb;
                break;
            case 17:
                WeiyunOfflineTaskView fileView = new WeiyunOfflineTaskView(parent.getContext());
                fileView.setListener(this);
                ret.contentView = fileView;
                break;
            case 18:
                WeiyunFileItemView contentView = new WeiyunFileItemView(parent.getContext());
                ret.contentView = contentView;
                break;
            default:
                break;
        }

        ret.setEditable(true);
        return ret;
    }


    @Override
    public void onItemClick(View view, final int position, EditableViewHolder holder) {
        // ignore repeated clicks within 500 ms and clicks while a download is running
        if(System.currentTimeMillis() - lastClickTime < 500)
        {
            return;
        }
        if(loading)
            return;
        // The timestamp is recorded only after both guards pass, so rejected clicks do not push
        // the 500 ms window forward.
        lastClickTime = System.currentTimeMillis();

        View realView = null;
        if(holder != null)
        {
            realView = holder.contentView;
        }

        // Only file item views start a download; clicks on task views or on holders without
        // content are ignored here.
        if(realView != null && realView instanceof WeiyunFileItemView)
        {
            final ArrayList<FSFileInfo> allPath = dataSource.fileInfos;
            FSFileInfo info = ((WeiyunFileItemView) realView).getFileInfo();
            if(info != null)
            {
                // The file is looked up again by id, and the loop only confirms that the id is
                // still present in fileInfos; the break after the first match means one click
                // starts at most one download.
                final FSFileInfo targetInfo = dataSource.getFileInfo(info.fileId);
                for (int i = 0; targetInfo != null && i < allPath.size(); ++i) {
                    FSFileInfo tmpInfo = allPath.get(i);
                    if (!StringUtils.isStringEqual(tmpInfo.fileId, targetInfo.fileId)) {
                        continue;
                    }

                    // Set before posting so that a second click arriving before the handler runs
                    // is already rejected.
                    loading = true;
                    WeiyunManager.getInstance().getWeiyunHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            final WeiyunFile file = dataSource.getWeiyunFile(targetInfo.fileId);
                            // When no remote file matches the id, the flag is cleared right away
                            // so clicks are unblocked; otherwise it stays set until the download
                            // callback.
                            loading = file != null;
                            if (file != null && file != null) {
                                WeiyunClient.getInstance().downloadFile(file, new DownloadFileCallback() {
                                    @Override
                                    public void callback(final String result, String fileName, String extInfo, int errno) {
                                        // Cleared on both success and error, before the destroyed
                                        // check, so a later adapter state cannot leave clicks
                                        // blocked.
                                        loading = false;
                                        if(destroyed)
                                            return;
                                        // A non-zero errno is passed to the manager's shared error
                                        // handling, and no reader is opened.
                                        if (errno != 0) {
                                            WeiyunManager.getInstance().errorCodeDeal(errno);
                                        } else {
                                            // Posted to the main looper so the image reader is
                                            // opened on the UI thread, whichever thread delivers
                                            // the callback.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The callback's result is used as the path of the
                                                    // downloaded file, shown as a single local image at
                                                    // index 0 with the menu hidden.
                                                    ReaderImage imgInfo = new ReaderImage(result, null);
                                                    LinkedList<ReaderImage> imgs = new LinkedList<ReaderImage>();
                                                    imgs.add(imgInfo);

                                                    ImageReaderParams readerParams = new ImageReaderParams();
                                                    readerParams.showMenu = false;
                                                    readerParams.isLocalImage = true;

                                                    IImageReaderOpen readerOpen = QBContext.getInstance().getService(IImageReaderOpen.class);
                                                    // If the image reader service is not available, the
                                                    // downloaded file is simply not shown.
                                                    if (readerOpen != null) {
                                                        readerOpen.showImgUrlsWithThumpImgs(imgs, 0, readerParams, null);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public void bindViewHolder(EditableViewHolder holder, int position, int itemViewType) {
        View realView = holder.contentView;
        // Holders are recycled, so the enabled state is reset on every bind.
        holder.setItemEnabled(true);
        Object data = null;
        if(dataSource != null)
        {
            data = dataSource.getItem(position);
        }
        
        // With no data source or no item, the view keeps its previous content and its edit mode is
        // not updated.
        if(data == null)
        {
            return;
        }
        FileItemView itemAbs = null;
        if(realView != null)
        {
            // Each branch needs both the view class and the data class to match; a mismatched pair
            // falls through to the next branch.
            if (realView instanceof WeiyunTaskThumbView && data instanceof WeiyunTask) {
                WeiyunTask task = (WeiyunTask) data;
                WeiyunTaskThumbView taskView = (WeiyunTaskThumbView) realView;
                itemAbs = taskView;
                String key = FileIconUtils.getIconKey(task.fileName,
                        FileExtConstants.FILE_EXT_GIF);
                taskView.setIconKey(key);
                // The view is registered with the task manager under this task's id and kept in
                // taskViews before the task is bound to it.
                WeiyunTaskManager.getInstance().bindTaskView(task.taskId, taskView);
                taskViews.add(taskView);

                taskView.setListener(this);
                taskView.bindTask(task);
            } else if (realView instanceof WeiyunOfflineTaskView && data instanceof WeiyunOfflineFile) {
                WeiyunOfflineFile weiyunFileTaskWrap = (WeiyunOfflineFile) data;
                WeiyunOfflineTaskView fileView = (WeiyunOfflineTaskView) realView;
                itemAbs = fileView;
                String key = FileIconUtils.getIconKey(weiyunFileTaskWrap.fileName,
                        FileExtConstants.FILE_EXT_GIF);

                fileView.setIconKey(key);
                fileView.bindOfflineFile(weiyunFileTaskWrap);
            }
            else if(data instanceof FSFileInfo){
                // This branch casts without checking the view class, so it relies on FSFileInfo
                // items always having the file item view type; any other view would throw
                // ClassCastException.
                FSFileInfo fileInfo = (FSFileInfo) data;
                WeiyunFileItemView fileView = (WeiyunFileItemView) realView;
                itemAbs = fileView;
                String ext = FileIconUtils.getIconKey(fileInfo.fileName,
                        FileExtConstants.FILE_EXT_GIF);

                fileView.setIconKey(ext);
                fileView.bindFileInfo(fileInfo);
            }
        }
        // Edit mode is applied on every bind because a recycled view may still carry the state
        // from its previous item.
        if(itemAbs != null)
        {
            if (listView.isEditMode())
                itemAbs.enterEditMode();
            else
                itemAbs.exitEditMode();
        }
    }
}
