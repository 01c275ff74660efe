/*
 * Shows the composed face-change video and lets the user save it to local storage or share it. A
 * FaceChangePresenter built from the "pageData" and "eventHelper" entries in ObjectCache renders
 * the video. Both buttons call its exportVideo when no saved file exists. Its onVideoSaved
 * override records the path, then either shows a toast or, depending on shareRequested, opens the
 * share chooser and starts a FaceUploader on the IO pool. The upload reports back through onError
 * and onResponse, which switch to the main thread, close the progress dialog and call
 * finishExport; progressDialog, savedVideoPath, shareRequested and shareCallback are the state
 * these paths share.
 */
package com.quadevo.facechanger.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.SystemShareUtils;
import com.tencent.mtt.base.nativeframework.ActivityPage;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.facemerge.EditorController;
import com.tencent.mtt.video.editor.facechange.FaceChangePresenter;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.quadevo.facechanger.FaceUploader;
import com.quadevo.facechanger.ObjectCache;
import com.quadevo.facechanger.R;

import java.io.File;
import java.util.HashMap;

/**
 * 分享活动
 */
public class ShareActivity extends Activity implements FaceUploader.UploadListener {

    /**
     * Holds the FaceChangePresenter created in onCreate; every export, finishExport and teardown
     * goes through it.
     */
    private FaceChangePresenter uploader = null;
    /**
     * Each path creates the dialog only when this is null, and each completion path dismisses it
     * and sets it back to null, so repeated taps do not stack dialogs.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Set by onClickShare so that the next onVideoSaved opens the share chooser instead of the
     * saved toast. It is cleared once used, when the compose task changes and on destroy.
     */
    boolean shareRequested = false;
    /**
     * The upload started after a share export; it is kept so that a compose-task change or
     * onDestroy can cancel it.
     */
    FaceUploader shareCallback = null;

    /**
     * Path of the last saved export; it stays empty until onVideoSaved runs, and both buttons
     * check that the file still exists before reusing it.
     */
    String savedVideoPath = "";
    /**
     * Set to the short link from the last successful upload response.
     */
    String sharedUrl = "";

    public void onClickSaveLocal(View view) {
        // Example: on the first tap the path is empty, so the dialog shows and an export starts.
        // Once onVideoSaved has stored the path and the file is on disk, a later tap only shows
        // the saved toast.
        if (TextUtils.isEmpty(savedVideoPath) || !new File(savedVideoPath).exists()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(ResourceUtils.getString(R.string.saving_video));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            if (uploader != null) {
                uploader.exportVideo();
            }
        } else {
            MttToaster.show(ResourceUtils.getString(R.string.video_saved), 1);
        }
        StatManager.getInstance().reportEvent("FACE_CHANGER_CLICK_SAVE_LOCAL", new HashMap());
    }

    public void onClickShare(View view) {
        StatManager.getInstance().reportEvent("FACE_CHANGER_CLICK_SHARE", new HashMap());
        // A file that already exists is shared directly as a video stream, with read permission
        // granted to the receiver; this path starts no upload.
        if (!TextUtils.isEmpty(savedVideoPath)) {
            File file = new File(savedVideoPath);
            if (file.exists()) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, SystemShareUtils.getShareUri(ShareActivity.this, file));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("video/*");
                startActivity(Intent.createChooser(shareIntent, ResourceUtils.getString(R.string.share_chooser_title)));
                return;
            }
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(ResourceUtils.getString(R.string.saving_video));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // The flag set here makes onVideoSaved take its share branch once the export completes.
        shareRequested = true;
        if (uploader != null) {
            uploader.exportVideo();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatManager.getInstance().reportEvent("FACE_CHANGER_SHARE_CREATE", new HashMap());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_video_preview);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSaveLocal(v);
            }
        });
        FloatingActionButton playFAB = (FloatingActionButton) findViewById(R.id.share_button);
        playFAB.setImageResource(R.drawable.ic_share);
        playFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(v);
            }
        });

        // 视频编辑器
        EditorAppContext pageData = (EditorAppContext) ObjectCache.getInstance().get("pageData");
        // Both objects must already be in ObjectCache under these keys before this activity
        // starts; they are cast to the editor types the presenter takes.
        EditorController pageHelper = (EditorController) ObjectCache.getInstance().get("eventHelper");

        uploader = new FaceChangePresenter(pageData, pageHelper) {
            @Override
            public void onComposeTaskChanged(ComposeTask task) {
                super.onComposeTaskChanged(task);
                // A compose-task change cancels any upload in progress and drops a pending share
                // request, so a later save is not turned into a share.
                FaceUploader client = shareCallback;
                if (client != null) {
                    client.cancel();
                }
                shareCallback = null;
                shareRequested = false;
            }

            @Override
            public void onVideoSaved(String savedPath) {
                // The path is stored first, so later taps on either button reuse this file instead
                // of exporting again.
                savedVideoPath = savedPath;
                super.onVideoSaved(savedPath);
                if (shareRequested) {
                    shareRequested = false;
                    // 分享
                    if (progressDialog != null) {
                        // The dialog closes before the chooser opens; the upload below runs
                        // without one.
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    uploader.finishExport();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "快来看我导演的新电影，里面的明星你可能认识哦~！");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, SystemShareUtils.getShareUri(ShareActivity.this, new File(savedPath)));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("video/mp4");
                    startActivity(Intent.createChooser(shareIntent, ResourceUtils.getString(R.string.share_chooser_title)));
                    // The file also goes to the upload server; onResponse shares the link it answers.
                    shareCallback = new FaceUploader(ShareActivity.this, new File(savedPath), ShareActivity.this);
                    // The upload runs on the IO pool, and its result arrives in onError or
                    // onResponse.
                    BrowserExecutorSupplier.forIoTasks().execute(shareCallback);
                } else {
                    // 保存
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    uploader.finishExport();
                    MttToaster.show(ResourceUtils.getString(R.string.video_saved), 1);
                }
            }
        };
        // The window is set before create(), and the content view is read only after create() has
        // run.
        uploader.setWindow(new TempLayerWindow(new ActivityPage(this), null));
        uploader.create();

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.video_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The presenter's content view fills the video_container frame.
        frameLayout.addView(uploader.getContentView(), params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploader != null) {
            uploader.onDestroy();
        }
        // Clearing the flag means a late save cannot take the share branch, and any running upload
        // is asked to cancel.
        shareRequested = false;
        FaceUploader client = shareCallback;
        if (client != null) {
            client.cancel();
        }
    }

    @Override
    public void onError() {
        // The dialog and presenter work is posted to the main thread because the upload runs on
        // the IO pool.
        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                uploader.finishExport();
            }
        });
        MttToaster.show("视频上传失败，请确认网络畅通", 3000);
    }

    @Override
    public void onResponse(final int ret, final String s) {
        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                String shortUrl = "";
                // Only a 200 with a non-empty body is parsed: the body is split on spaces, and its
                // second token is kept if it starts with "http". For a body made of a status word,
                // a space and an http address, that address becomes the link. A body with no
                // space, or whose second token is not an address, leaves the link empty, and the
                // failure toast shows.
                if (ret == 200 && !TextUtils.isEmpty(s)) {
                    String[] split = s.split(" ");
                    if (split != null && split.length > 1) {
                        shortUrl = split[1];
                    }
                    if (!shortUrl.startsWith("http")) {
                        shortUrl = "";
                    }
                }
                uploader.finishExport();
                if (!TextUtils.isEmpty(shortUrl)) {
                    // The link is kept in sharedUrl and shared as plain text after the fixed
                    // message, separated by CRLF.
                    sharedUrl = shortUrl;
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "快来看我导演的新电影，里面的明星你可能认识哦~！\r\n" + shortUrl);
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, ResourceUtils.getString(R.string.share_chooser_title)));
                } else {
                    MttToaster.show("视频上传失败，请确认网络畅通", 3000);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the status bar is set to opaque black.
            getWindow().setStatusBarColor(0xff000000);
        }

        StatManager.getInstance().reportEvent("FACE_CHANGER_SHARE", new HashMap());
    }
}
