package com.tencent.mtt.browser.download.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.tencent.common.data.filetype.FileTypeUtils;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.security.SecurityUtils;
import com.tencent.mtt.browser.security.facade.SecurityConstants;
import com.tencent.mtt.browser.tmslite.download.ApkDownloadCard;
import com.tencent.tbs.common.download.BaseDownloadManager;
import com.quadevo.facechanger.AppResources;

/** The download dialog: the file, its size and what is known of it, with download and cancel. */
public class DownloadDialogHelper {
    /**
     * Shows the dialog for info on the activity. Download tells the listener the user confirmed,
     * cancel (or back) that the user did not. A package file gets the security app's card while
     * that app is not installed. taskExists is a {@link DownloadTaskChecker} answer; isMedia,
     * openWhenDone, privateFile, tip and createdTaskType are what the prompts know of the file and
     * are not shown here.
     */
    public void showDownloadDialog(Activity activity, boolean isMedia, boolean openWhenDone, boolean privateFile,
                                   int taskExists, boolean isVersionUpdate, String tip, int createdTaskType,
                                   final DownloadInfo info, String sizeText,
                                   final BaseDownloadManager.OnDownloadFeedbackListener listener) {
        QBDialogBuilder builder = new QBDialogBuilder();
        builder.setTitleText(info.fileName);
        builder.setPositiveButton(ResourceUtils.getString(AppResources.StringRes.download), 1);
        builder.setNegativeButton(ResourceUtils.getString(AppResources.CommonStringRes.negativeText), 3);
        final QBDialog dialog = builder.create(activity);
        String message = ResourceUtils.getString(AppResources.StringRes.download_dialog_size) + sizeText;
        if (taskExists == DownloadTaskChecker.DOWNLOADED) {
            message += "\n" + ResourceUtils.getString(AppResources.StringRes.download_dialog_exists);
        }
        if (isVersionUpdate) {
            message += "\n" + ResourceUtils.getString(AppResources.StringRes.download_dialog_new_version);
        }
        dialog.setMessage(message);
        if (FileTypeUtils.isApkFile(info.fileName) && SecurityUtils.getInstallState() == SecurityConstants.InstallState.UNINSTALL) {
            dialog.setCustomView(new ApkDownloadCard(activity, (byte) 0));
        }
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == 100) {
                    listener.onDownloadConfirmed(info);
                } else {
                    listener.onDownloadCancelled(info);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onDownloadCancelled(info);
            }
        });
        dialog.show();
    }
}
