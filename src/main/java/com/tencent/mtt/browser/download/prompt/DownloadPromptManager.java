/*
 * Turns download events, delivered as Android Messages to handleMessage, into what the user sees
 * and into follow-up work: confirmation and warning dialogs, toasts, tip notifications, message
 * bubbles, and the steps taken after a task completes. One shared instance keeps the task manager
 * and callback passed to attach. The message codes for download confirmation, settings prompts,
 * batch adding and rename confirmation read those fields, so attach has to run before such
 * messages arrive. For a completed auto-install apk, handleMessage hands bookkeeping and theme
 * copying to background pools, then asks a remote service for a package signature; every outcome
 * of that request ends in openDownloadedFile. The static helpers each build one dialog, bubble or
 * notification and answer its buttons by calling the task manager, the callback or framework
 * services.
 */
package com.tencent.mtt.browser.download.prompt;

import MTT.GetDistPkgSigReq;
import MTT.GetDistPkgSigRsp;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.common.data.filetype.FileTypeUtils;
import com.tencent.common.data.media.MediaFileUtils;
import com.tencent.common.http.Apn;
import com.tencent.common.http.QueenConfig;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.downloadprovider.DownloadproviderHelper;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.notification.facade.IMessageBubbleListener;
import com.tencent.mtt.base.notification.facade.IMessageBubbleService;
import com.tencent.mtt.base.notification.facade.INotify;
import com.tencent.mtt.base.notification.facade.MessageBubbleInfo;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.utils.PackageUtils;
import com.tencent.mtt.base.wup.WUPRequest;
import com.tencent.mtt.boot.facade.IBootService;
import com.tencent.mtt.browser.download.business.SignatureWriter;
import com.tencent.mtt.browser.download.business.TaskIconLoader;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.browser.download.ui.DownloadDialogHelper;
import com.tencent.mtt.browser.download.ui.DownloadTaskChecker;
import com.tencent.mtt.browser.file.facade.IFileOpenManager;
import com.tencent.mtt.browser.security.facade.ISecurityManager;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.browser.setting.manager.UserSettingManager;
import com.tencent.mtt.browser.video.facade.IVideoService;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.external.market.facade.IMarketService;
import com.tencent.mtt.external.reader.image.facade.IImageReaderOpen;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.tbs.common.download.BaseDownloadManager;

import com.quadevo.facechanger.AppResources.CommonStringRes;
import app.regions.MenuResIds;
import app.regions.SettingResIds;
import app.regions.ToolbarResIds;

import com.quadevo.facechanger.AppResources.ColorRes;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps its state only in the three instance fields; the helper methods are static and receive
 * everything they need as arguments.
 */
public class DownloadPromptManager extends DownloadPromptBase {

    Dialog dialog = null;
    /**
     * Set by attach and read when codes 25 and 32 arrive; it stays null until attach has run.
     */
    DownloadTaskManager taskManager;
    /**
     * Set by attach; code 26 stores pending info on it, and the rename confirmation of code 2
     * reports the updated task through it.
     */
    DownloadCallback feedbackCallback;

    /**
     * The one shared instance, created on the first getInstance call and never replaced
     * afterwards.
     */
    private static DownloadPromptManager instance = null;

    /**
     * Creates the instance lazily; the class-level lock stops two threads calling at first use
     * from creating two instances.
     */
    public static synchronized DownloadPromptManager getInstance() {
        if (instance == null) {
            instance = new DownloadPromptManager();
        }
        return instance;
    }

    /**
     * Each call replaces both references together, so later messages act on the most recent pair;
     * the instance lock keeps two concurrent calls from leaving a mixed pair.
     */
    @Override
    public synchronized void attach(DownloadTaskManager manager, DownloadCallback callback) {
        taskManager = manager;
        feedbackCallback = callback;
    }

    /**
     * True only while a dialog is held in the field and is currently visible; a null field gives
     * false.
     */
    @Override
    public boolean isDialogShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches on msg.what, and each case reads its own payload from msg.obj, msg.arg1 and
     * msg.arg2. Codes not listed fall to the default branch and are ignored. Most cases cast
     * msg.obj directly, so the sender must post the object type that case expects.
     */
    @Override
    public void handleMessage(Message msg) {
        // Working copy of a file name, shared by codes 1 and 11.
        String fileName = null;
        switch (msg.what) {
            case 1: {
                // Without a current activity the download dialog has no host, so the whole message
                // is dropped.
                QbActivityBase activity = FunctionWindowManager.getInstance().getCurrentActivity();

                if (activity != null) {
                    // The payload bundles the download info with the listener that the download
                    // dialog will report back to.
                    DownloadCallback.FeedbackArgs args = (DownloadCallback.FeedbackArgs) msg.obj;
                    final DownloadInfo info = args.info;
                    fileName = info.fileName;
                    long totalBytes = info.fileSize;
                    String countSize = StringUtils.getFileSizeString(totalBytes);
                    // A reported size of zero is treated as unknown, so the dialog shows the
                    // unknown-count text instead of a formatted zero.
                    if (totalBytes == 0) {
                        countSize = ResourceUtils.getString(StringRes.download_filecount_unknown);
                    }
                    final BaseDownloadManager.OnDownloadFeedbackListener callback = args.listener;
                    // Set for any video, audio or playable file; each such file also records one
                    // statistics action.
                    boolean isSdCard = false;

                    if (MediaFileUtils.isVideoFile(fileName, info.mimeType)
                            || MediaFileUtils.isAudioFile(fileName, null, info.mimeType)
                            || MediaFileUtils.isPlayableFile(fileName)) {
                        StatManager.getInstance().recordAction("N105");
                        isSdCard = true;
                    }

                    if (MediaFileUtils.isVideoFile(fileName, info.mimeType)) {
                        // Lets the video service rewrite the name from the url, page title and
                        // mime type unless the info forbids renaming; without the service the
                        // original name is kept.
                        if (!info.forbidRename) {
                            IVideoService videoService = QBContext.getInstance().getService(IVideoService.class);
                            if (videoService != null) {
                                fileName = videoService.getFileNameProvider().getVideoFileName(info.fileName, info.url,
                                        info.mWebTitle, 99, info.mimeType);
                            }
                        }
                        // A playlist file gets videoType 99 and size -1 whatever size was
                        // reported, and the size text is recomputed from -1; showDownloadConfirm
                        // later chooses its streaming text by testing videoType 99.
                        if (fileName.toLowerCase().endsWith(".m3u8")) {
                            info.videoType = 99;
                            info.fileSize = -1;
                            countSize = StringUtils.getFileSizeString(info.fileSize);
                        }
                        else {
                            // For other videos only a reported size of zero becomes -1; a real
                            // size is kept as it is.
                            info.videoType = 0;
                            if (info.fileSize == 0) {
                                // An empty video size is shown as unknown
                                info.fileSize = -1;
                                countSize = StringUtils.getFileSizeString(info.fileSize);
                            }
                        }
                        // Writes the possibly renamed name back into the info so the dialog and
                        // the created task both use it; video downloads are never pre-downloads.
                        info.fileName = fileName;
                        info.isPreDownload = false;
                    }

                    if (info.fileName != null) {
                        if (info.fileName.equals("com.tencent.android.qqdownloader")) {
                            info.fileName = fileName;
                        }
                    }
                    // Preference read with a default of 2; here it only matters whether it equals
                    // 3.
                    int YYBButtonShow = AppPreferences.getInstance().getInt("YYBButtonShow", 2);
                    int taskExists = 0;
                    int createdTaskType = 0;
                    // The file kind and the checker result decide createdTaskType. For example,
                    // "game.apk" with checkTaskExists returning 1 gives taskExists 1 and
                    // createdTaskType 2. Any other checker result for an apk leaves
                    // createdTaskType 0. "clip.mp4" skips the checker and gives taskExists 0 with
                    // createdTaskType 1.
                    if (FileTypeUtils.isApkFile(fileName)) {
                        info.isPreDownload = false;
                        taskExists = DownloadTaskChecker.checkTaskExists(info);
                        if (taskExists == 1) {
                            createdTaskType = 2;
                        }
                    }
                    else
                    {
                        createdTaskType = 1;
                    }

                    if (taskExists == 3
                            && YYBButtonShow != 3) {
                        info.isPreDownload = false;
                    }

                    // hasNewVersionApk is an int; only the value 1 counts as a version update.
                    boolean isVersionUpdate = info.hasNewVersionApk == 1;
                    // The third argument is true unless the download came from source 5; the
                    // listener from the payload is passed on so the dialog can report the user's
                    // choice.
                    new DownloadDialogHelper().showDownloadDialog(activity, isSdCard, (info.fromWhere != 5), false,
                            taskExists, isVersionUpdate, "", createdTaskType, info, countSize, args.listener);
                }
                break;
            }
            case 2: {
                // Confirm saving the task under a new file name
                final String newFileName = (String) msg.obj;
                // arg1 carries the task id and arg2 a bit set tested after confirmation; both are
                // copied into finals because the click listener runs later.
                final int openTaskId = msg.arg1;
                final int openFlag = msg.arg2;
                QBDialogBuilder autoOpenConfirmDialogBuilder = new QBDialogBuilder();
                autoOpenConfirmDialogBuilder.setPositiveButton(ResourceUtils.getString(StringRes.download_autoopen_title), 1);
                autoOpenConfirmDialogBuilder.setNegativeButton(ResourceUtils.getString(CommonStringRes.negativeText), 3);

                final QBDialog autoDlConfirmDialog = autoOpenConfirmDialogBuilder.create();
                autoDlConfirmDialog.setStyledMessage(ResourceUtils.getString(StringRes.download_autoopen_content),
                                ResourceUtils.getColor(ToolbarResIds.toolbarIcon52),
                                ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon156)
                        );

                // Only ids 100 and 101 are acted on; any other id returns without dismissing the
                // dialog.
                autoDlConfirmDialog.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View sender) {
                        switch (sender.getId()) {
                            case 100: {
                                // Stores the new name in the provider row for that id, then looks
                                // the task up and passes it to the attached callback, which
                                // requires attach to have run.
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("id", Integer.valueOf(openTaskId));
                                contentValues.put("filename", newFileName);
                                DownloadproviderHelper.updateTask(contentValues, true);
                                DownloadTaskManager taskManager = null;
                                // The manager singleton is fetched while holding the application
                                // context's monitor, the same lock taken in codes 16 and 27.
                                synchronized(ContextHolder.getAppContext())
                                {
                                    taskManager = DownloadTaskManager.getInstance();
                                }
                                DownloadTask task = taskManager.getTask(openTaskId);
                                feedbackCallback.onTaskUpdated(task);
                                // With bit 0x40000 set, the video download page opens when the
                                // video service exists and allows it, and a toast is shown
                                // otherwise. Without the bit, the download window opens only if it
                                // is not already open, so it is not stacked twice.
                                if ((openFlag & 0x40000) != 0) {
                                    IVideoService videoService = QBContext.getInstance().getService(IVideoService.class);
                                    if (videoService != null && videoService.isVideoDownloadEnabled()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putByte("PAGE_TYPE", (byte) 2);
                                        UrlRequest urlRequest = new UrlRequest("function/videodownload")
                                                .setOpenWay(2).setExtras(bundle).setActive(true);
                                        QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(urlRequest);
                                    }
                                    else {
                                        MttToaster.show(StringRes.download_logintomail, 0);
                                    }
                                }
                                else if (!FunctionWindowManager.getInstance().isWindowOpen("function/download")) {
                                    UrlRequest urlRequest = new UrlRequest("function/download")
                                            .setOpenWay(2).setExtras((Bundle) null)
                                            .setActive(true);
                                    QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(urlRequest);
                                }
                                autoDlConfirmDialog.dismiss();
                                break;
                            }
                            // Id 101 only closes the dialog and leaves the provider row unchanged.
                            case 101:
                                autoDlConfirmDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });

                autoDlConfirmDialog.show();
                break;
            }
            case 3:
                MttToaster.show(StringRes.str_download_task_deleted, 0);
                DownloadTaskManager.getInstance().getTask(msg.arg1);
                break;
            case 4:
                MttToaster.show(StringRes.download_url_open_failed, 0);
                break;
            // msg.obj must be a DownloadTask; its id is resumed through the manager singleton, not
            // through the attached manager.
            case 5:
                DownloadTaskManager.getInstance().resumeTask(((DownloadTask) msg.obj).getDownloadTaskId());
                break;
            // Codes 6, 7 and 23 each show an information dialog with a single OK button and no
            // other handling.
            case 6: {
                QBDialogBuilder dialogBuilder = new QBDialogBuilder();
                dialogBuilder.setMessage(StringRes.download_check_sdcard_permission_fail);
                dialogBuilder.setPositiveButtonText(CommonStringRes.okText);
                dialogBuilder.create().show();
                break;
            }
            case 7: {
                QBDialogBuilder dialogBuilder = new QBDialogBuilder();
                dialogBuilder.setTitle(StringRes.download_check_sdcard_space_title);
                dialogBuilder.setMessage(StringRes.download_check_sdcard_space_fail);
                dialogBuilder.setPositiveButtonText(CommonStringRes.okText);
                dialogBuilder.create().show();
                break;
            }
            // Shows the auto-resume bubble; dismissing it asks the download service to update the
            // previous task.
            case 8:
                showUpdateTaskBubble();
                break;
            case 9:
                DownloadTaskActions.onTaskFailed((DownloadTask) msg.obj);
                break;
            // A null task is ignored.
            case 10: {
                DownloadTask task = (DownloadTask) msg.obj;
                if (task != null) {
                    DownloadTaskActions.onBackgroundTaskCompleted(task);
                }
                break;
            }
            // Handles a finished task; the early exit below skips a task that was canceled unless
            // its status is 3.
            case 11: {
                final DownloadTask task = (DownloadTask) msg.obj;
                // Tasks canceled before finishing are skipped
                if (task.isCanceled() && task.getStatus() != 3) {
                    break;
                }
                // Completion bookkeeping runs on the IO pool and theme copying on the background
                // pool, so both run alongside the install logic below and alongside each other;
                // neither result is awaited.
                BrowserExecutorSupplier.postForIoTasks(new BrowserExecutorSupplier.BackgroundRunable() {
                    @Override
                    public void doRun() {
                        DownloadTaskActions.onTaskCompleted(task);
                    }
                });

                fileName = task.getFileName();
                BrowserExecutorSupplier.forBackgroundTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        copyThemePackage(task);
                    }
                });

                // Tasks reporting isFsTast and tasks without a file name get no further handling.
                if (!task.isFsTast() && !TextUtils.isEmpty(fileName)) {
                    // Only an apk while the shut phase is -1 goes on to the auto-install path;
                    // every other file ends here, and a .qbs file is installed as a skin when the
                    // phase is -1. For example, theme.qbs at phase -1 installs the skin, app.apk
                    // at phase -1 continues, and app.apk at any other phase stops.
                    if (!fileName.toLowerCase().endsWith(".apk")
                            || QBContext.getInstance().getService(IBootService.class).getShutPhase() != -1) {
                        if (fileName.toLowerCase().endsWith(".qbs")
                                && QBContext.getInstance().getService(IBootService.class).getShutPhase() == -1) {

                            SettingConfig.getInstance().installSkin(task.getFileFolderPath(),
                                    task.getFileName(), task.getAnnotation(), true);

                        }
                        break;
                    }
                    // Auto install only applies to tasks without flag 1
                    if ((task.getFlag() & 1) == 1) {
                        break;
                    }
                    // Auto install also needs the task's auto-install flag and an application
                    // context, because the context supplies the package manager and is handed to
                    // the file opener.
                    if (!task.getExtFlagAutoInstall() || ContextHolder.getAppContext() == null) {
                        break;
                    }
                    // A browser that has not started yet only records a statistic; the install
                    // path still continues.
                    if (!QBContext.getInstance().getService(IBootService.class).isStarted()) {
                        StatManager.getInstance().recordAction(DownloadTaskManager.STAT_AUTO_INSTALL_NOT_BOOTED);
                    }
                    String packageName = null;
                    int versionCode = 0;
                    String referer = null;
                    try {
                        // Reads the archive manifest straight from the downloaded file; a file
                        // that does not parse gives null and is opened without the signature step.
                        String fullFilePath = task.getFileFolderPath() + "/" + task.getFileName();
                        if (!TextUtils.isEmpty(fullFilePath)) {
                            PackageInfo packageInfo = ContextHolder.getAppContext()
                                    .getPackageManager()
                                    .getPackageArchiveInfo(fullFilePath, PackageManager.GET_ACTIVITIES);
                            if (packageInfo != null) {
                                packageName = packageInfo.packageName;
                                // An empty package name is replaced by a fixed placeholder, so the
                                // request always carries a name.
                                if (TextUtils.isEmpty(packageName)) {
                                    packageName = "nullPkgName";
                                }

                                versionCode = packageInfo.versionCode;
                                referer = task.getReferer();

                                // Ask the server for the package signature before opening the apk
                                GetDistPkgSigReq req = new GetDistPkgSigReq();
                                req.packageName = packageName;
                                req.url = task.getTaskUrl();
                                req.versionCode = versionCode;
                                req.referer = referer;
                                // sourceType is 0 for tasks started from a web page and 1
                                // otherwise.
                                req.sourceType = task.getIsFromWeb() ? 0 : 1;
                                // The server and method names select the remote call. The request
                                // object goes under the key "req", and the request is UTF-8
                                // encoded and encrypted.
                                WUPRequest wup = new WUPRequest("appdistribution",
                                        "getDistPkgSignature");
                                wup.setEncodeName("UTF-8");
                                wup.put("req", req);
                                wup.setNeedEncrypt(true);
                                // Both callbacks end in openDownloadedFile, so the file is opened
                                // whether the signature lookup succeeds, returns nothing usable or
                                // fails.
                                wup.setRequestCallBack(new IWUPRequestCallBack() {
                                    @Override
                                    public void onWUPTaskSuccess(WUPRequestBase base,
                                            WUPResponseBase ret) {

                                        boolean writeMercureRet = false;

                                        // The response sits under "rsp"; any other type leaves
                                        // writeMercureRet false and the file opens at once.
                                        Object object = ret.get("rsp");
                                        if (object instanceof GetDistPkgSigRsp) {
                                            // The signature is written only when the server result
                                            // is 0, the signature is non-empty and the stored
                                            // WRITECODE preference is 0. With no stored value the
                                            // default of 1 applies and nothing is written.
                                            int observerWriteCode = AppPreferences.getInstance().getInt("WRITECODE", 1);

                                            GetDistPkgSigRsp rsp = (GetDistPkgSigRsp) object;
                                            if (rsp.result == 0 && !TextUtils.isEmpty(rsp.signature) && observerWriteCode == 0) {

                                                try {
                                                    // Makes sure the task manager exists
                                                    DownloadTaskManager.getInstance();
                                                    // The signature goes into the file the manager maps
                                                    // to this task; an IOException counts as not
                                                    // written, and the file is then opened immediately.
                                                    SignatureWriter.writeSignature(
                                                            DownloadTaskManager.getInstance().getDownloadFileByTask(task), rsp.signature);
                                                    writeMercureRet = true;
                                                } catch (IOException e) {
                                                    writeMercureRet = false;
                                                }
                                            }
                                        }

                                        // After a successful write, opening is posted with a 1000
                                        // ms delay instead of running at once.
                                        if (writeMercureRet) {
                                            try {
                                                postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        openDownloadedFile(ContextHolder.getAppContext(),
                                                                task);

                                                    }
                                                }, 1000L);
                                            } catch (Throwable e) {
                                            }
                                        } else {
                                            openDownloadedFile(ContextHolder.getAppContext(), task);
                                        }
                                    }

                                    @Override
                                    public void onWUPTaskFail(WUPRequestBase base) {
                                        // A failed request opens the file without a signature.
                                        openDownloadedFile(ContextHolder.getAppContext(), task);
                                    }
                                });

                                // If the proxy does not accept the request, the file is opened
                                // right away instead of waiting for a callback.
                                if (!WUPTaskProxy.send(wup)) {
                                    openDownloadedFile(ContextHolder.getAppContext(), task);
                                }
                                // Leaves the switch; from here the file is opened only by the
                                // request callbacks.
                                break;
                            }

                            // Reached when the archive did not parse; the file is opened directly.
                            openDownloadedFile(ContextHolder.getAppContext(), task);
                        }
                    } catch (Exception re) {
                        // Any exception while reading the archive or while building and sending
                        // the request also falls back to opening the file directly.
                        openDownloadedFile(ContextHolder.getAppContext(), task);
                    }
                    break;
                }
                break;
            }
            case 16: {
                // Offer to continue an unfinished task for the same url
                String url = (String) msg.obj;
                final DownloadTaskManager manager;
                // Uses the application context's monitor, as the click handlers of codes 2 and 27
                // do.
                synchronized (ContextHolder.getAppContext()) {
                    manager = DownloadTaskManager.getInstance();
                }
                // Looks up an unfinished task for the url in msg.obj; if the task found is a
                // pre-download, handling ends without a prompt.
                final DownloadTask unfinishedTask = DownloadproviderHelper.getNotCompletedDownloadTask(url);
                if (unfinishedTask != null && unfinishedTask.isPreDownload()) {
                    break;
                }
                boolean isNotCompleted = false;
                int unfinishedTaskId = -1;
                String taskUrl = "";
                if (unfinishedTask != null) {
                    // The prompt needs all three: a status other than 3, a non-negative id and a
                    // non-empty url. When no task is found, the defaults -1 and "" fail the test.
                    isNotCompleted = unfinishedTask.getStatus() != 3;
                    unfinishedTaskId = unfinishedTask.getDownloadTaskId();
                    unfinishedTask.getFileName();
                    taskUrl = unfinishedTask.getTaskUrl();
                }
                if (isNotCompleted && unfinishedTaskId >= 0 && !StringUtils.isEmpty(taskUrl)) {
                    // The task is paused before the question is asked; id 100 resumes it and id
                    // 101 deletes it with the flag true.
                    manager.pauseTask(unfinishedTaskId);
                    if (!unfinishedTask.isPreDownload()) {
                        QBDialogBuilder continueBuilder = new QBDialogBuilder();
                        continueBuilder.setTitleText(null);
                        continueBuilder.setPositiveButtonText(StringRes.download_continue);
                        continueBuilder.setNegativeButtonText(CommonStringRes.negativeText);
                        final int pausedTaskId = unfinishedTaskId;
                        continueBuilder.setOnButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View sender) {
                                int id = sender.getId();
                                if (id == 100) {
                                    manager.resumeTask(unfinishedTask.getDownloadTaskId());
                                } else if (id == 101) {
                                    manager.deleteTask(pausedTaskId, true);
                                }
                            }
                        });
                        continueBuilder.setMessage(StringRes.download_unfinished_task_tip);
                        QBDialog continueDialog = continueBuilder.create();
                        // Button text uses the dialog button color resource instead of the builder
                        // default.
                        continueDialog.setButtonTextColor(ResourceUtils.getColor(ColorRes.dialogButtonColor));
                        continueDialog.show();
                    }
                }
                break;
            }
            case 17:
                MttToaster.show(StringRes.str_download_last_not_finish, 0);
                break;
            // Reads "url" and "refer" from the bundle and opens the image reader with them,
            // recording a statistic; without the reader service nothing happens.
            case 18: {
                Bundle bundle = (Bundle) msg.obj;
                String url = bundle.getString("url");
                msg.obj = bundle;
                IImageReaderOpen imageReader = QBContext.getInstance().getService(IImageReaderOpen.class);
                if (imageReader != null) {
                    StatManager.getInstance().recordAction("AHNG720_Download");
                    imageReader.showImgUrlsWithThumpImgsWithDefault(url, bundle.getString("refer"));
                }
                break;
            }
            // Forwards both int arguments and the task unchanged.
            case 21:
                DownloadTaskActions.onTaskEvent(msg.arg1, msg.arg2, (DownloadTask) msg.obj);
                break;
            case 23: {
                QBDialogBuilder sdcardErrorBuilder = new QBDialogBuilder();
                sdcardErrorBuilder.setMessage(StringRes.download_sdcard_error_tip);
                sdcardErrorBuilder.setPositiveButtonText(CommonStringRes.okText);
                sdcardErrorBuilder.create().show();
                break;
            }
            // Opens the file chooser window with no extras.
            case 24:
            {
                UrlRequest req = new UrlRequest("function/filechooser");
                req.setOpenWay(2);
                req.setExtras((Bundle) null);
                req.setActive(true);
                QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(req);
            }
                break;
            // Requires attach, because the confirmation starts the download through the attached
            // manager.
            case 25: {
                DownloadInfo info = (DownloadInfo) msg.obj;
                if(info != null)
                    showDownloadConfirm(this.taskManager, info);
                break;
            }
            case 26: {
                DownloadInfo info = (DownloadInfo) msg.obj;
                if(info != null)
                {
                    // arg1 equal to 1 selects the settings hint dialog and any other value the
                    // settings prompt. In both, the info is stored as pending first, so that
                    // cancel can clear it.
                    boolean isImportant = (msg.arg1 == 1) ? true : false;
                    if(isImportant)
                    {
                        this.feedbackCallback.setPendingInfo(info);
                        showSettingsHintDialog(this.feedbackCallback);
                    }
                    else
                    {
                        this.feedbackCallback.setPendingInfo(info);
                        showSettingPrompt(this.feedbackCallback);
                    }
                }
                break;
            }
            // Asks whether to go on with the task in obj. Id 100 resumes it and records a
            // statistic, id 101 deletes it with the flag true, and a separate statistic is
            // recorded once the dialog is shown.
            case 27: {
                final DownloadTask yybTask = (DownloadTask) msg.obj;
                QBDialogBuilder maskOnBuilder = new QBDialogBuilder();
                maskOnBuilder.setPositiveButton(ResourceUtils.getString(CommonStringRes.positiveText), 2);
                maskOnBuilder.setNegativeButton(ResourceUtils.getString(CommonStringRes.negativeText), 3);
                QBDialog maskOnDialog = maskOnBuilder.create();
                // When the builder returns no dialog, nothing is shown and no statistic is
                // recorded.
                if (maskOnDialog != null) {
                    maskOnDialog.setMessage(ResourceUtils.getString(StringRes.str_yyb_auto_download_dialog_message));
                    maskOnDialog.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case 100: {
                                    DownloadTaskManager taskManager = null;
                                    synchronized(ContextHolder.getAppContext())
                                    {
                                        taskManager = DownloadTaskManager.getInstance();
                                    }
                                    taskManager.resumeTask(yybTask.getDownloadTaskId());
                                    StatManager.getInstance().recordAction("ATNR3");
                                    break;
                                }
                                case 101:
                                {
                                    DownloadTaskManager taskManager = null;
                                    synchronized(ContextHolder.getAppContext())
                                    {
                                        taskManager = DownloadTaskManager.getInstance();
                                    }
                                    taskManager.deleteTask(yybTask.getDownloadTaskId(), true);
                                }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    maskOnDialog.show();
                    StatManager.getInstance().recordAction("ATNR2");
                }
                break;
            }
            // Codes 29 and 30 ignore a null payload.
            case 29: {
                DownloadTask networkTask = (DownloadTask)msg.obj;
                if(networkTask != null)
                {
                    showSecurityScanDialog(networkTask);
                }
                break;
            }
            case 30: {
                DownloadTask rubbishTask = (DownloadTask) msg.obj;
                if (rubbishTask != null) {
                    showRubbishCleanNotification(rubbishTask);
                }
                break;
            }
            // obj may be a DownloadTask or a DownloadInfo; a null obj shows nothing.
            case 31:
                if(msg.obj != null)
                {
                    boolean isStartOnWifiTask = false;
                    if(msg.obj instanceof DownloadTask)
                    {
                        DownloadTask task = (DownloadTask) msg.obj;
                        // This return leaves handleMessage entirely, so hidden tasks and tasks
                        // with the toast flag off show no tip.
                        if (task.isHidden() || !task.getExtFlagShowToast()) {
                            return;
                        }
                        if ((task.isStartOnWifiTask())) {
                            isStartOnWifiTask = true;
                        }
                    }
                    if(msg.obj instanceof DownloadInfo)
                    {
                        DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
                        // For an info, bit 0x20 in flag or a false hasToast suppresses the tip,
                        // and the top bit 0x80000000 sets isStartOnWifiTask.
                        if (((downloadInfo.flag & 0x20) != 0) || !downloadInfo.hasToast) {
                            return;
                        }
                        if ((downloadInfo.flag & 0x80000000) != 0) {
                            isStartOnWifiTask = true;
                        }
                    }
                    // Queue mode, meaning QueenConfig is enabled and the network is not free wifi,
                    // takes precedence over the start-on-wifi text. Only the start-on-wifi tip
                    // passes an empty second text.
                    if (QueenConfig.isQueenEnable() && !Apn.isFreeWifi()) {
                        QBContext.getInstance().getService(INotify.class).showTipNotification(ResourceUtils.getString(StringRes.qb_downloadqueneing),"点击查看");
                    }
                    else
                    {
                        if (isStartOnWifiTask) {
                            QBContext.getInstance().getService(INotify.class).showTipNotification(ResourceUtils.getString(StringRes.qb_startdownloadonwifi),"");
                        } else {
                            QBContext.getInstance().getService(INotify.class).showTipNotification(ResourceUtils.getString(StringRes.qb_downloadsfiles),"点击查看");
                        }
                    }
                }
                break;
            // obj carries the tasks and their callback; requires attach, because the tasks are
            // added through the attached manager.
            case 32: {
                DownloadCallback.BatchAddArgs batchArgs = (DownloadCallback.BatchAddArgs) msg.obj;
                if(batchArgs != null)
                    showBatchAddDialog(this.taskManager, batchArgs.tasks, batchArgs.callback);
                break;
            }
            // Codes 33 and 34 take the file name for the bubble text from obj.
            case 33: {
                showDownloadDoneBubble((String) msg.obj);
                break;
            }
            case 34: {
                showDownloadStartedBubble((String) msg.obj);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Copies a downloaded theme apk into a fixed folder on external storage and broadcasts that it
     * arrived; code 11 runs it on a background pool.
     */
    private void copyThemePackage(DownloadTask task) {
        final String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/tencent/qlauncher_themes/";
        // A null task or a non-apk file returns before any file access.
        if (task == null || !FileTypeUtils.isApkFile(task.getFileName()))
            return;
        try {
            String savePath = task.getFileFolderPath()  + "/"
                    + task.getFileName();
            if (TextUtils.isEmpty(savePath))
                return;

            // Only archives whose package name starts with the fixed theme prefix are copied;
            // other packages, and files that do not parse, are left alone.
            PackageInfo info = ContextHolder.getAppContext().getPackageManager()
                    .getPackageArchiveInfo(savePath, PackageManager.GET_ACTIVITIES);
            if (info == null || TextUtils.isEmpty(info.packageName)
                    || !info.packageName.startsWith("com.tencent.qlauncher.theme")) {
                return;
            }
            // Creates the folder so the copy has a destination. Any exception from creating,
            // copying or broadcasting is swallowed, and the broadcast is sent only after the copy
            // returns normally.
            FileUtils.forceMkdir(new File(path));
            FileUtils.copyFile(
                            task.getFileFolderPath() + "/"
                                    + task.getFileName(), path + "/"
                                    + task.getFileName());
            // The broadcast carries the package name and the state string "success" as extras.
            Intent intent = new Intent("com.android.qlauncher.lite.action.THEME_DOWNLOAD_COMPLETE");
            intent.putExtra("theme_packageName", info.packageName);
            intent.putExtra("theme_downloadState", "success");
            ContextHolder.getAppContext().sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Posts a system notification naming the file; tapping it opens the cleanup page.
     */
    private static void showRubbishCleanNotification(DownloadTask task) {
        String text = ResourceUtils.formatString(StringRes.download_rubbish_clean_text, new Object[] { task.getFileName() });
        String description = ResourceUtils.getString(StringRes.download_rubbish_clean_description);

        Intent start = new Intent();
        start.setAction("com.tencent.QQBrowser.action.VIEW_IN_FUNC_WND");
        start.setPackage("com.tencent.mtt");
        start.setData(Uri.parse("qb://rubbishclean"));
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_ONE_SHOT lets the pending intent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                ContextHolder.getAppContext(), 0, start, PendingIntent.FLAG_ONE_SHOT);
        // Draws the badge into the icon bitmap itself, so getTaskIcon must return a mutable
        // bitmap. For a 96 by 96 icon and a 32 by 32 badge, the badge is drawn at 64,64, flush
        // with the bottom right corner. With no icon, the notification gets a null bitmap.
        Bitmap bitmap = DownloadTaskActions.getTaskIcon(task);
        if (bitmap != null) {
            // Draw the badge in the bottom right corner of the icon
            Canvas canvas = new Canvas(bitmap);
            Bitmap badgeIcon = ResourceUtils.getBitmap(DrawableRes2.badgeIcon);
            canvas.drawBitmap(badgeIcon, bitmap.getWidth() - badgeIcon.getWidth(), bitmap.getHeight()
                    - badgeIcon.getHeight(), null);
        }
        Notification notification = QBContext.getInstance().getService(INotify.class)
                .createNotification(null,
                        SettingResIds.settingIcon03,
                        bitmap, text, text, description, pendingIntent,
                        false, false, null, null, null, null);
        NotificationManager notificationManager = (NotificationManager) ContextHolder
                .getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id comes from the notify service; an exception while posting is
        // swallowed.
        try {
            notificationManager.notify(QBContext.getInstance().getService(INotify.class).getNotificationId(), notification);
        } catch (Exception e) {
        }
    }

    /**
     * Clicking records a statistic and opens the download window unless it is already open.
     */
    public static void showUpdateTaskBubble() {
        MessageBubbleInfo msg = new MessageBubbleInfo();
        msg.title = ResourceUtils.getString(StringRes.download_kankan_acclerate);
        msg.content = ResourceUtils.getString(StringRes.download_auto_resume_tip);
        msg.clickable = true;
        QBContext.getInstance().getService(IMessageBubbleService.class).showBubble(
                msg, new IMessageBubbleListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClick() {
                        StatManager.getInstance().recordAction("BVadl06");
                        if (!FunctionWindowManager.getInstance().isWindowOpen("function/download")) {
                            UrlRequest urlRequest = new UrlRequest("function/download")
                                    .setOpenWay(2).setExtras((Bundle) null)
                                    .setActive(true);
                            QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(urlRequest);
                        }
                    }

                    // On dismissal the download service is asked to update the previous task.
                    @Override
                    public void onDismiss() {
                        QBContext.getInstance().getService(IBussinessDownloadService.class).updatePreviousTask();
                    }
                });
    }

    /**
     * The file name is placed in front of the fixed suffix; by Java string concatenation a null
     * name shows as "null".
     */
    public static void showDownloadStartedBubble(String fileName) {
        MessageBubbleInfo msg = new MessageBubbleInfo();
        msg.title = ResourceUtils.getString(StringRes.download_kankan_acclerate);
        msg.content = fileName + ResourceUtils.getString(StringRes.download_started);
        msg.clickable = true;
        QBContext.getInstance().getService(IMessageBubbleService.class).showBubble(
                msg, new IMessageBubbleListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClick() {
                        StatManager.getInstance().recordAction("BVadl04");
                        if (!FunctionWindowManager.getInstance().isWindowOpen("function/download")) {
                            UrlRequest urlRequest = new UrlRequest("function/download")
                            .setOpenWay(2).setExtras((Bundle) null)
                            .setActive(true);
                            QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(urlRequest);
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }

    /**
     * Opens a finished download. Apks go through an installer on the timeout-task pool, and other
     * files open through the file open manager on the calling thread. A null context or task does
     * nothing.
     */
    public static void openDownloadedFile(final Context context, final DownloadTask task) {
        if (context == null || task == null)
            return;
        // The task id is passed as a string to whichever opener is used.
        final String taskId = task.getDownloadTaskId() + "";
        if (task.isApkFile()) {
            BrowserExecutorSupplier.postForTimeoutTasks(new BrowserExecutorSupplier.BackgroundRunable() {
                @Override
                public void doRun() {
                    // When the task's package name equals the hard-coded package, the apk is
                    // launched with the system view intent instead of the market installer.
                    if ((!TextUtils.isEmpty(task.getPackageName())) && task.getPackageName().equals("com.tencent.mtt")) {
                        Intent intent = new android.content.Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file://"+task.getFullFilePath()),
                                    "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ContextHolder.getAppContext().startActivity(intent);
                        try
                        {
                            // On Android 5.0 and 5.1 the own processes are killed before updating itself
                            int sdk = Build.VERSION.SDK_INT;
                            // Only on API levels 21 and 22: every running process whose name
                            // starts with the same prefix, other than this one, is killed, and
                            // then this process kills itself.
                            if (21 == sdk || 22 == sdk)
                            {
                                android.app.ActivityManager am = (android.app.ActivityManager) ContextHolder.getAppContext().getSystemService(
                                        Context.ACTIVITY_SERVICE);
                                List<android.app.ActivityManager.RunningAppProcessInfo> appListRti = am.getRunningAppProcesses();
                                if (appListRti != null)
                                {
                                    int myPid = android.os.Process.myPid();
                                    for ( android.app.ActivityManager.RunningAppProcessInfo processInfo : appListRti )
                                    {
                                        if (processInfo != null && !TextUtils.isEmpty(processInfo.processName) && processInfo.processName.startsWith("com.tencent.mtt") && processInfo.pid != myPid)
                                            android.os.Process.killProcess(processInfo.pid);
                                    }
                                    // Killing its own pid ends the current process, so nothing
                                    // after this runs on those API levels.
                                    android.os.Process.killProcess(myPid);
                                }
                            }
                        }
                        catch(Exception e){}
                    }
                    else {
                        // Other apks go to the market service's installer. If that service is
                        // absent nothing happens, and only a Throwable from it falls back to
                        // opening the file with mode 11.
                        try {
                            IMarketService marketService = QBContext.getInstance().getService(IMarketService.class);
                            if(marketService != null) {
                                marketService.getApkInstaller().installApk(task, taskId, context);
                            }
                        } catch (Throwable e) {
                            IFileOpenManager openFileManager = QBContext.getInstance().getService(IFileOpenManager.class);
                            if(openFileManager != null) {
                            openFileManager.openFile(task.getFileFolderPath(), task.getFileName(), taskId,
                                    11,null,null);
                            }
                            }
                        }
                    }
            });
        }
        else {
            // Non-apk files open with the same mode 11 and null extras as the installer fallback.
            IFileOpenManager openFileManager = QBContext.getInstance().getService(IFileOpenManager.class);
            if(openFileManager != null) {
                openFileManager.openFile(task.getFileFolderPath(), task.getFileName(), taskId,
                        11,null,null);
            }
        }
    }

    /**
     * Clicking opens the download window unless it is already open; both click and dismissal mark
     * finished tasks as notified.
     */
    public static void showDownloadDoneBubble(String fileName) {
        MessageBubbleInfo msg = new MessageBubbleInfo();
        msg.title = ResourceUtils.getString(StringRes.download_kankan_acclerate);
        msg.content = fileName + ResourceUtils.getString(StringRes.download_done);
        msg.clickable = true;
        QBContext.getInstance().getService(IMessageBubbleService.class).showBubble(
                msg, new IMessageBubbleListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClick() {
                        StatManager.getInstance().recordAction("BVadl08");
                        if (!FunctionWindowManager.getInstance().isWindowOpen("function/download")) {
                            UrlRequest urlRequest = new UrlRequest(
                                    "function/download")
                                    .setOpenWay(2).setExtras((Bundle) null)
                                    .setActive(true);
                            QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(
                                    urlRequest);
                        }

                        try {
                            // Marks every task with status 3 as notified for install. Any
                            // exception while listing or marking is swallowed, so one failure
                            // stops marking the tasks after it.
                            List<DownloadTask> list = DownloadproviderHelper.getAllDownloadList();
                            Iterator<DownloadTask> it = list.iterator();
                            while (it.hasNext()) {
                                DownloadTask task = it.next();
                                if (task.getStatus() == 3) {
                                    task.setExtFlagNotifiedInstall(true, true);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onDismiss() {
                        // The same marking runs on dismissal, so it happens whether or not the
                        // bubble is tapped.
                        try {
                            List<DownloadTask> list = DownloadproviderHelper.getAllDownloadList();
                            Iterator<DownloadTask> it = list.iterator();
                            while (it.hasNext()) {
                                DownloadTask task = it.next();
                                if (task.getStatus() == 3) {
                                    task.setExtFlagNotifiedInstall(true, true);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Confirms adding a batch of tasks. If create returns null, no dialog appears and the callback
     * is never called.
     */
    private static void showBatchAddDialog(final DownloadTaskManager taskManager, final ArrayList<DownloadTask> list, final BaseDownloadManager.OnBatchAddedCallback callback)
    {
        String content = ResourceUtils.getString(StringRes.download_filecount_shiyongwifi);
        String setNowStr = ResourceUtils.getString(StringRes.download_change_download);
        QBDialogBuilder confirmDialogBuilder = new QBDialogBuilder();
        confirmDialogBuilder.setPositiveButton(setNowStr, 1);
        confirmDialogBuilder.setNegativeButton(ResourceUtils.getString(CommonStringRes.negativeText), 3);
        final QBDialog confirmDialog = confirmDialogBuilder.create();
        if (confirmDialog != null) {
            confirmDialog.setMessage(content);
            confirmDialog.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View sender) {
                            switch (sender.getId()) {
                            // Adds all tasks through the given manager and passes the list the
                            // manager returns to onBatchAdded.
                            case 100:
                                ArrayList<DownloadTask> retList = taskManager.addTasks(list);
                                if (callback != null) {
                                    callback.onBatchAdded(retList);
                                }
                                confirmDialog.dismiss();
                                break;
                            // Cancel reports onBatchCanceled and closes the dialog.
                            case 101:
                                if (callback != null) {
                                    callback.onBatchCanceled();
                                }
                                confirmDialog.dismiss();
                            default:
                                break;
                            }
                        }
                    });
            confirmDialog.show();
        }

    }

    /**
     * Offers to open download settings for the pending info stored by code 26.
     */
    private static void showSettingPrompt(final DownloadCallback feedbackCallback)
    {

        String titleStr;
        final String setNowStr = ResourceUtils.getString(StringRes.str_download_set_info);
        QBDialogBuilder builder = new QBDialogBuilder();
        builder.setPositiveButton(setNowStr, 1);
        builder.setNegativeButton(ResourceUtils.getString(CommonStringRes.negativeText), 3);
        final QBDialog dlg = builder.create();
        if (dlg != null) {
            // The first part of the message depends on whether the download mode is 0; the
            // created-file text is always appended.
            if (UserSettingManager.getInstance().getDownloadMode() == 0) {
                titleStr = ResourceUtils.getString(StringRes.download_automatically_enabled);
            }
            else {
                titleStr = ResourceUtils.getString(StringRes.download_set_order);
            }
            titleStr += ResourceUtils.getString(StringRes.download_created_download_file);
            dlg.setMessage(titleStr);
            dlg.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View sender) {

                    // Id 100 opens the settings page with the view values 1, 44 and 25 and leaves
                    // the pending info in place; id 101 clears it.
                    switch (sender.getId()) {
                        case 100:
                            Bundle bundle = new Bundle();
                            bundle.putInt("ViewID", 1);
                            bundle.putInt("showSecondView", 44);
                            bundle.putInt("showthirdview", 25);

                            UrlRequest req = new UrlRequest("function/setting");
                            req.setOpenWay(2);
                            req.setExtras(bundle);
                            req.setActive(true);

                            QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(req);

                            dlg.dismiss();
                            break;
                        case 101:
                            dlg.dismiss();
                            feedbackCallback.setPendingInfo((DownloadInfo) null);
                            break;
                        default:
                            break;
                    }
                }
            });
            dlg.show();
        }
    }

    /**
     * Same buttons and actions as showSettingPrompt, but with one fixed message whatever the
     * download mode.
     */
    private static void showSettingsHintDialog(final DownloadCallback feedbackCallback)
    {
        String content = ResourceUtils.getString(StringRes.download_prompt_autodownload);
        String setNowStr = ResourceUtils.getString(StringRes.str_download_set_info);
        QBDialogBuilder builder = new QBDialogBuilder();
        builder.setPositiveButton(setNowStr, 1);
        builder.setNegativeButton(ResourceUtils.getString(CommonStringRes.negativeText), 3);
        final QBDialog  dlg = builder.create();
        dlg.setMessage(content);
        dlg.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View sender) {

                switch (sender.getId()) {
                    case 100:
                        Bundle bundle = new Bundle();
                        bundle.putInt("ViewID", 1);
                        bundle.putInt("showSecondView", 44);
                        bundle.putInt("showthirdview", 25);

                        UrlRequest req = new UrlRequest("function/setting");
                        req.setOpenWay(2);
                        req.setExtras(bundle);
                        req.setActive(true);

                        QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(req);
                        
                        dlg.dismiss();
                        break;
                    case 101:
                        dlg.dismiss();
                        feedbackCallback.setPendingInfo((DownloadInfo) null);
                        break;
                    default:
                        break;
                }
            }
        });
        dlg.show();
    }
    
    /**
     * Asks before starting the download described by info; the answer goes to info.observer when
     * one is set.
     */
    private static void showDownloadConfirm(final DownloadTaskManager taskManager, final DownloadInfo info)
    {

        String content;
        String btnText;
        long totalSize = info.fileSize;
        QBDialogBuilder confirmDialogBuilder = new QBDialogBuilder();
        // videoType 99 selects the streaming text with the formatted size, for example the -1 size
        // set for a playlist in code 1, and a plain positive button. Every other type gets the
        // generic text and the change-download button.
        if(info.videoType != 99)
        {

            content = ResourceUtils.getString(StringRes.download_filecount_shiyongwifi);

            btnText = ResourceUtils.getString(StringRes.download_change_download);
        }
        else
        {

            content = ResourceUtils.formatString(StringRes.download_filecount_hls,new Object[]{StringUtils.getFileSizeString(totalSize)});

            btnText = ResourceUtils.getString(CommonStringRes.positiveText);
        }

        confirmDialogBuilder.setPositiveButton(btnText, 1);
        confirmDialogBuilder.setNegativeButton(ResourceUtils.getString(CommonStringRes.negativeText), 3);
        final QBDialog confirmDialog = confirmDialogBuilder.create();
        if (confirmDialog != null) {
            confirmDialog.setMessage(content);
            confirmDialog.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View sender) {
                            switch (sender.getId()) {
                            // Starts the download through the manager. The icon is saved only when
                            // a task came back and the info has a non-empty icon url. The observer
                            // gets onTaskCreated even when no task was returned.
                            case 100:
                                DownloadTask task = taskManager.startDownloadTask(info);
                                if (task != null 
                                        && !TextUtils.isEmpty(info.mIconUrl)) {
                                    task.setIconUrl(info.mIconUrl);
                                    TaskIconLoader.saveIcon(task.getIconUrl(),
                                            task.getFileName(), task.getFileFolderPath());
                                }
                                if (info.observer != null) {
                                    info.observer.onTaskCreated(task);
                                }
                                confirmDialog.dismiss();
                                break;
                            // Cancel reports the original info through onTaskCancelled and closes
                            // the dialog.
                            case 101:
                                if (info.observer != null) {
                                    info.observer
                                            .onTaskCancelled(info);
                                }
                                confirmDialog.dismiss();
                            default:
                                break;
                            }

                        }

                    });
            confirmDialog.show();
        }
    }

    /**
     * Builds a notice about scanning the downloaded file.
     */
    private static void showSecurityScanDialog(final DownloadTask task)
    {
        // Whether a fixed package is installed decides the layout. If it is, the dialog shows a
        // scan button plus cancel, and the note text is followed by the install text. If not, the
        // dialog shows only an OK negative button registered with 1, and the note text alone.
        PackageInfo mercurePkgInfo = PackageUtils.getInstalledPackageInfo("com.tencent.qqpimsecure", ContextHolder.getAppContext());
        String message;
        QBDialogBuilder scanBuilder = new QBDialogBuilder();

        final QBDialog scanDialog;
        if(mercurePkgInfo != null)
        {
            scanBuilder.setPositiveButton(ResourceUtils.getString(StringRes.download_yyb_security_scan), 1);
            scanBuilder.setNegativeButton(ResourceUtils.getString(CommonStringRes.negativeText), 3);
        }
        else
        {
            scanBuilder.setNegativeButton(ResourceUtils.getString(CommonStringRes.okText), 1);
        }

        scanDialog = scanBuilder.create();

        if(mercurePkgInfo != null)
        {
           String content = ResourceUtils.getString(StringRes.mobile_manager_note_content);
           String secTitle = ResourceUtils.getString(StringRes.download_install_mobile_manager);
           message = content+secTitle;
           scanDialog.setMessage(message);
        }
        else
        {
            message = ResourceUtils.getString(StringRes.mobile_manager_note_content);
            scanDialog.setMessage(message);
        }

        // Id 100 opens the security scan through the security manager service and closes the
        // dialog; id 101 only closes it.
        scanDialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View sender) {
                switch (sender.getId()) {
                case 100:
                    QBContext.getInstance().getService(ISecurityManager.class).openSecurityScan();
                    scanDialog.dismiss();
                    break;
                case 101:
                    scanDialog.dismiss();
                    break;
                default:
                    break;
                }
            }
        });
        scanDialog.show();
    }
}
