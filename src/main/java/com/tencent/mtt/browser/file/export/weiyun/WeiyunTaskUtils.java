/*
 * Copies fields between the Weiyun SDK's task records and the file manager's beans and file infos.
 * Each call builds a new object and only reads its argument.
 */
package com.tencent.mtt.browser.file.export.weiyun;

import com.tencent.common.data.FSFileInfo;
import com.tencent.common.data.icon.FileIconUtils;
import com.tencent.mtt.browser.db.user.OfflineTaskBean;
import com.tencent.weiyun.WeiyunOfflineTask;

/** Conversions between the Weiyun SDK's records and the file manager's. */
public class WeiyunTaskUtils {
    public static OfflineTaskBean toOfflineTaskBean(WeiyunOfflineTask task) {
        OfflineTaskBean bean = new OfflineTaskBean();
        bean.taskId = task.taskId;
        bean.fileName = task.fileName;
        bean.url = task.url;
        bean.fileSize = task.fileSize;
        // The status is copied as is, with no mapping between the SDK's values and the bean's.
        bean.status = task.status;
        return bean;
    }

    /** The file type ({@link FileIconUtils#getFileType}) as a decimal string. */
    public static String getFileType(String fileName) {
        return String.valueOf(FileIconUtils.getFileType(fileName));
    }

    /**
     * The info takes the local path and the total size, so it describes the whole file even while
     * the transfer is partial.
     */
    public static FSFileInfo toFileData(WeiyunTask task) {
        FSFileInfo info = new FSFileInfo(task.filePath);
        info.fileName = task.fileName;
        info.fileSize = task.totalSize;
        return info;
    }
}
