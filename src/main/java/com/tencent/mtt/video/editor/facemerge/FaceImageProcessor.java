/*
 * Turns a picture file into a face-merge edit and opens the editor page for it. start downsamples
 * the picture, stores it in config.videoInfo and starts the plugin manager, which reports through
 * onLoadingCompleted. On success that posts FaceModelBuilder.createFaceModel to a background
 * thread, whose result arrives in the three onFaceModelCreate callbacks. The success path builds
 * and runs a ComposeTask from the source media and face mesh, then opens the page on the main
 * thread, while failures turn the host page fullscreen. All steps share config.videoInfo and one
 * cancel flag.
 */
package com.tencent.mtt.video.editor.facemerge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.quadevo.facechanger.AppResources.CommonStringRes;

import com.tencent.common.task.TaskRunner;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.qbgl.utils.QBRatio;
import com.tencent.mtt.qbgl.utils.QBUtils;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.EditorAppManager;
import com.tencent.mtt.video.editor.app.EditorUtils;
import com.tencent.mtt.video.editor.app.plugin.FaceModelListener;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.util.PerfTimer;
import com.tencent.mtt.video.editor.facemesh.MeshData.FaceMesh;
import com.tencent.mtt.video.editor.facemodel.FaceModelBuilder;
import com.tencent.mtt.video.editor.facemodel.FaceModelCallback;
import com.tencent.mtt.video.editor.plugin.load.EditorPluginManager;
import com.tencent.mtt.video.editor.media.MediaInfo;
import com.tencent.mtt.video.editor.media.MediaPlayerFactory;
import com.tencent.mtt.video.editor.media.MediaReader;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;

import java.io.File;
import java.util.concurrent.Callable;

public class FaceImageProcessor implements FaceModelListener, FaceModelCallback {
    /**
     * config, context and callback are set only by start and are read by every later callback, so
     * start has to run before any listener method is reached.
     */
    EditorController config;
    Context context;
    EditorBasePage callback;
    private EditorPluginManager faceModelCreator;

    private int containerId;
    private FrameLayout container;

    /**
     * Set in start to the plugin manager just before that manager is started, so it stays null
     * when the picture fails to decode or the run is cancelled first.
     */
    private MergeCallback mergeCallback;

    public static interface MergeCallback {
        void onProgress(int progress);

        void onFailed();
    }

    public static final class CancelFlag extends com.tencent.mtt.video.editor.face.task.FaceModelTask.CancelFlag {
    }

    /**
     * Nothing in this class clears the flag, so once cancel is called the checks in start and in
     * each callback stop all further work of this instance.
     */
    CancelFlag cancelFlag = new CancelFlag();

    /**
     * Only raises the flag: work already running stops at its next check, and the same flag object
     * is handed to FaceModelBuilder.createFaceModel.
     */
    public void cancel() {
        cancelFlag.cancelled = true;
    }

    public void start(Context context, EditorController config, EditorBasePage callback, FrameLayout container, int containerId,
                      String path) {
        this.context = context;
        this.config = config;
        this.container = container;
        this.containerId = containerId;
        this.callback = callback;
        // start writes facePicBitmap into videoInfo below, so an empty one is created when the
        // controller has none.
        if (this.config.videoInfo == null) {
            this.config.videoInfo = new VideoEditInfo();
        }
        Bitmap bitmap = null;

        try {
            PerfTimer.mark("开始压缩图片");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds the decode fills only outWidth and outHeight and returns no
            // bitmap, so bitmap stays null and the longer side decides the sample size.
            options.inJustDecodeBounds = true;// 解码文件边界
            bitmap = BitmapFactory.decodeFile(path, options);
            int outMaxSize = Math.max(options.outHeight, options.outWidth);
            options = new BitmapFactory.Options();
            final int MAX_SIZE = 600;
            if (outMaxSize > MAX_SIZE) {
                // inSampleSize becomes the smallest power of two not below outMaxSize / 600. For a
                // 2000x1500 picture, size is 3, the loop goes 1, 2, 4, so it decodes at about
                // 500x375; for 1200 pixels, size is 2 and scale stops at 2; at 600 or less no
                // sampling is set.
                int size = outMaxSize / MAX_SIZE;
                int scale;
                for (scale = 1; scale < size; scale = scale * 2) {
                }
                options.inSampleSize = scale;
                // inPremultiplied exists from SDK 19 on, and is only cleared when the picture is
                // being downscaled.
                if (AppConfig.getSdkVersion() >= 19) {
                    options.inPremultiplied = false;
                }
            }
            // Cancel is checked before and after the full decode, so a cancelled run neither
            // decodes nor stores the bitmap.
            if (cancelFlag.cancelled) {
                return;
            }
            bitmap = BitmapFactory.decodeFile(path, options);
            if (cancelFlag.cancelled) {
                return;
            }
        } catch (Exception e) {
        }

        if (bitmap != null) {
            if (!cancelFlag.cancelled) {
                this.config.videoInfo.facePicBitmap = bitmap;
                if (faceModelCreator == null)
                    faceModelCreator = new EditorPluginManager();
                // The plugin manager is passed in as the merge callback, so progress and failure
                // reports from the face model go back to it.
                setMergeCallback(faceModelCreator);
                PerfTimer.mark("图片压缩完成，开始准备资源");

                // The plugin manager answers through onLoadingCompleted on this object, which then
                // starts building the face model.
                faceModelCreator.start(this.config, this.config.videoInfo.remoteVideoUrl,this.config.videoInfo.facePicUrl, this);
            }
        } else {
            // A picture that cannot be decoded ends the flow by making the host page fullscreen,
            // called directly on the current thread rather than posted to the main thread.
            if (!cancelFlag.cancelled) {
                callback.setFullscreen(true);
            }
        }
    }

    public void setMergeCallback(MergeCallback callback) {
        this.mergeCallback = callback;
    }

    @Override
    public void onFaceModelCreateSuccess(Bitmap coverBitmap, Bitmap faceBitmap, Bitmap previewBitmap,
                                         FaceMesh faceMesh) {
        if (!cancelFlag.cancelled) {
            // Both the preview bitmap and the mesh are needed to build the compose task; if either
            // is missing the page goes fullscreen, as on failure.
            if (previewBitmap != null && faceMesh != null) {
                config.videoInfo.coverBitmap = coverBitmap;
                config.videoInfo.previewBitmap = previewBitmap;
                config.videoInfo.resultData = faceMesh;
                // appPage and its extras Bundle are created on demand so the extras below always
                // have somewhere to go.
                if (config.appPage == null) {
                    config.appPage = new EditorAppContext();
                }
                if (config.appPage.extras == null) {
                    config.appPage.extras = new Bundle();
                }
                config.appPage.context = config.windowPage.getContext();

                // title holds the edit path chosen in onLoadingCompleted: the remote video URL for
                // a local video id, otherwise the plugin description.
                String editPath = config.videoInfo.title;
                MediaInfo mediaInfo = VideoInfoLoader.load(editPath);

                // In multi-select mode the path, extension and duration go in one-element arrays;
                // otherwise only a single filePath string is stored. The extension array is
                // skipped when the extension is empty.
                if(EditorAppManager.getInstance().isMultiSelect()) {
                    String[] filePathList = {editPath};
                    config.appPage.extras.putStringArray("filePathList", filePathList);

                    String fileExt = EditorUtils.getFileExt(mediaInfo);
                    if(!TextUtils.isEmpty(fileExt)) {
                        String[] fileExtList = {fileExt};
                        config.appPage.extras.putStringArray("fileExtList", fileExtList);
                    }
                    long[] videoDurationArray = {(long) mediaInfo.size.duration};
                    config.appPage.extras.putLongArray("videoDurationArray",videoDurationArray);
                }else {
                    config.appPage.extras.putString("filePath", editPath);
                }
                // The task is built from the loaded media info, then given the input path and both
                // face bitmaps.
                config.appPage.project = createComposeTask(mediaInfo, config.videoInfo.previewBitmap,
                        config.videoInfo.resultData);
                config.appPage.project.inputSource = editPath;
                config.appPage.project.sourceBitmap = coverBitmap;
                config.appPage.project.faceBitmap = faceBitmap;
                // resultBitmap is null for a local video id or when no cached bitmap was loaded;
                // such tasks use mode 1.
                if (config.videoInfo.resultBitmap == null) {
                    config.appPage.project.mode = 1;
                }
                // Reopens the source, rebuilds the task's edit info, adds a temporary image source
                // and runs the task before the page is opened.
                addTempImageSource(config.appPage.project, editPath);
                if (!cancelFlag.cancelled) {
                    // Cancel is checked again inside the callable because it can be raised between
                    // posting and running on the main thread.
                    Callable<Object> c = new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            if (!cancelFlag.cancelled) {
                                PerfTimer.mark("人脸合成完毕");
                                config.openPage(context, containerId, config.appPage);
                            }

                            return null;
                        }
                    };
                    TaskRunner.runOnMain(c);

                    // The plugin manager is released right after the page open is posted.
                    faceModelCreator.release();
                }
            } else {
                // Reached when the model reports success without a preview bitmap or mesh;
                // fullscreen is set on the main thread.
                Callable<Object> c = new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        if (!cancelFlag.cancelled) {
                            callback.setFullscreen(true);
                        }

                        return null;
                    }
                };
                TaskRunner.runOnMain(c);
            }
        }
    }

    @Override
    public void onFaceModelCreateFailed() {
        // Failure is reported to the merge callback and the page goes fullscreen, both on the main
        // thread and only if not cancelled.
        Callable<Object> c = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (!cancelFlag.cancelled) {
                    mergeCallback.onFailed();
                    callback.setFullscreen(true);
                }
                return null;
            }
        };
        TaskRunner.runOnMain(c);
    }

    @Override
    public void onFaceModelCreateProgress(final int progress) {
        // progress is final so the anonymous callable can carry it to the main thread, where it
        // goes to the merge callback.
        Callable<Object> c = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (!cancelFlag.cancelled) {
                    mergeCallback.onProgress(progress);
                }
                return null;
            }
        };
        TaskRunner.runOnMain(c);
    }

    /**
     * task starts as null, so the check always creates a new ComposeTask(2). Canvas size comes
     * from the media size passed through QBUtils.getMinMultiple with 16, and the ratio is fixed at
     * 1:1.
     */
    private static ComposeTask createComposeTask(MediaInfo mediaInfo, Bitmap previewBitmap, FaceMesh result) {
        ComposeTask task = null;
        if (task == null) {
            task = new ComposeTask(2);
        }

        int srcWidth = mediaInfo.size.width;
        int srcHeight = mediaInfo.size.height;

        int width = QBUtils.getMinMultiple(srcWidth, 16);
        int height = QBUtils.getMinMultiple(srcHeight, 16);

        task.ratio = new QBRatio(1, 1);

        task.editInfo = mediaInfo.createEditInfo();
        task.editInfo.prepare();

        // When a rotation fix is needed, the transform offset is reset and its length recomputed
        // from the prepared edit info.
        if (task.editInfo.needsRotationFix()) {
            task.editInfo.transform.offset = 0.0f;
            task.editInfo.transform.length = task.editInfo.transform.computeLength();
        }

        if (task.editInfo.hasCanvas()) {
            // swap width and height when rotated by an odd multiple of 90 degrees
            if (mediaInfo.size.rotation > 0 && ((mediaInfo.size.rotation / 90) % 2) == 1) {
                // Three XORs swap the two ints without a temporary: 720x1280 becomes 1280x720.
                // Rotations of 90 or 270 give an odd quotient and swap; 180 gives 2 and keeps the
                // order.
                width ^= height;
                height ^= width;
                width ^= height;
            }
            task.editInfo.canvas.width = width;
            task.editInfo.canvas.height = height;
            task.editInfo.canvas.angle = 0;
            task.editInfo.canvas.offset = 0.0f;

            // Scale is computed only after width, height, angle and offset are set, since it is
            // derived from them.
            task.editInfo.canvas.scale = task.editInfo.canvas.computeScale();

            // The int cast truncates base, so a base of 719.8 gives a crop size of 719.
            task.editInfo.canvas.cropSize = (int) task.editInfo.canvas.base;
        }

        task.templateBitmap = previewBitmap;
        task.faceMesh = result;
        return task;
    }

    /**
     * Opens srcFile again, replaces the task's edit info with a fresh one sized to the raw source,
     * then adds one image source backed by a temporary file and runs the whole task.
     */
    private static void addTempImageSource(ComposeTask task, String srcFile) {

        // The temporary file name is the source path with the uptime in milliseconds appended, so
        // "/a/b.mp4" at 123456 ms gives "/a/b.mp4123456".
        File tempFile = new File(srcFile + SystemClock.uptimeMillis());

        MediaReader reader = MediaPlayerFactory.create(true);

            // If the reader cannot open the file, task.editInfo keeps what createComposeTask
            // built.
            if (!reader.open(srcFile, 3)) {
            } else {
                MediaInfo mediaInfo = reader.getMediaInfo();
                if (mediaInfo != null && mediaInfo.isValid()) {
                    task.editInfo = mediaInfo.createEditInfo();
                    int srcWidth = mediaInfo.size.width;
                    int srcHeight = mediaInfo.size.height;

                    // swap width and height when rotated by an odd multiple of 90 degrees
                    if (mediaInfo.size.rotation > 0 && ((mediaInfo.size.rotation / 90) % 2) == 1) {
                        srcWidth ^= srcHeight;
                        srcHeight ^= srcWidth;
                        srcWidth ^= srcHeight;
                    }

                    // The canvas gets the source size, swapped for odd quarter turns, instead of
                    // the values set in createComposeTask.
                    task.editInfo.canvas.height = srcHeight;
                    task.editInfo.canvas.width = srcWidth;
                }
            }

        ComposeTask.ImageSource imageSource = new ComposeTask.ImageSource();
        imageSource.type = 2;
        imageSource.file = tempFile;
        // The image source works on a snapshot of the edit info, so the offsets reset below apply
        // to that snapshot.
        imageSource.editInfo = task.editInfo.snapshot();
        imageSource.hasAudio = reader.hasAudio();

        imageSource.ratio = new QBRatio(1, 1);
        imageSource.editInfo.canvas.offset = 0.0f;
        imageSource.editInfo.transform.offset = 0.0f;

        imageSource.editInfo.canvas.cropOffset = 0;

        task.imageSources.add(imageSource);
        // The temporary file is listed in tempFiles as well as in the image source.
        task.tempFiles.add(tempFile);

        task.execute();
        if (imageSource.editInfo.needsRotationFix()) {
        }
        // The reader is released after hasAudio was read and the task executed, whether or not
        // open succeeded.
        reader.release();
    }

    @Override
    public void onLoadingCompleted(int errorCode) {
        if (!cancelFlag.cancelled) {
            // errorCode 0 means the plugin loaded; any other value reports failure and offers a
            // retry dialog.
            if (errorCode == 0) {
                // A local video id uses its own URL as the edit path and no result bitmap;
                // otherwise the title and a cached bitmap come from the plugin manager.
                if (TextUtils.equals(config.videoInfo.videoId, "local")) {
                    config.videoInfo.title = config.videoInfo.remoteVideoUrl;
                    config.videoInfo.resultBitmap = null;
                } else {
                    config.videoInfo.title = faceModelCreator.getPluginDescription(config.videoInfo.remoteVideoUrl);
                    config.videoInfo.resultBitmap = faceModelCreator.loadCachedBitmap(config.videoInfo.facePicUrl);
                }

                Callable<Object> c = new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        if (!cancelFlag.cancelled) {
                            // The face model is built off the main thread from the decoded picture
                            // and the result bitmap, with the shared cancel flag so it can stop
                            // early.
                            FaceModelBuilder.createFaceModel(context, config.videoInfo.facePicBitmap, config.videoInfo.resultBitmap, config.videoInfo.colorType, FaceImageProcessor.this, cancelFlag);
                        }
                        return null;
                    }
                };

               TaskRunner.postToBackground(c);
            } else {
                if (!cancelFlag.cancelled) {
                    // onFailed runs on the current thread before the dialog is posted to the main
                    // thread.
                    mergeCallback.onFailed();
                    Callable<Object> c = new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            QBDialogBuilder  builder = new QBDialogBuilder();

                            builder.setPositiveButton(CommonStringRes.retry, 2);
                            builder.setNegativeButton(CommonStringRes.cancel);
                            builder.setOnButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int id = v.getId();
                                    // Button id 100 restarts loading with the same video and
                                    // picture URLs, reporting back here again; id 101 closes the
                                    // page.
                                    if (id == 100) {
                                        faceModelCreator.start(config, config.videoInfo.remoteVideoUrl,
                                                config.videoInfo.facePicUrl, FaceImageProcessor.this);

                                    } else if (id == 101) {
                                        config.finishPage();
                                    }
                                }
                            });
                            builder.setMessage("插件下载失败,是否重试?");
                            builder.create().show();
                            return null;
                        }
                    };
                    TaskRunner.runOnMain(c);
                }
            }
        }
    }

}
