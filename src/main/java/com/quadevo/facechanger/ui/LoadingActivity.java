/*
 * Shows a loading screen while it builds a face model from the picked picture and a template
 * video, then hands both to the share screen. onCreate picks one of three video sources: a path in
 * the intent, a URL downloaded through TaskManager, or a bundled asset copied to storage.
 * Background steps run on workHandler and view updates on uiHandler, and both handlers dispatch to
 * handleMessage by message code. Each path leads to MSG_DECODE_PICTURE. The face model callbacks
 * from that step report progress, finish on failure, or build the compose project, cache it in
 * ObjectCache and open ShareActivity one second later. callbackHolder.cancelled, set in onDestroy,
 * stops pending work from going on.
 */
package com.quadevo.facechanger.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.qbgl.utils.QBRatio;
import com.tencent.mtt.qbgl.utils.QBUtils;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewAnimator;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.EditorAppManager;
import com.tencent.mtt.video.editor.app.EditorUtils;
import com.tencent.mtt.video.editor.app.plugin.FaceModelListener;
import com.tencent.mtt.video.editor.app.plugin.PluginFactory;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.facechange2.TemplateCacheTask;
import com.tencent.mtt.video.editor.facemerge.EditorController;
import com.tencent.mtt.video.editor.face.task.FaceModelTask;
import com.tencent.mtt.video.editor.facemerge.TaskManager;
import com.tencent.mtt.video.editor.facemodel.FaceModelBuilder;
import com.tencent.mtt.video.editor.facemodel.FaceModelCallback;
import com.tencent.mtt.video.editor.plugin.load.PluginLoader;
import com.tencent.mtt.video.editor.facemesh.MeshData.FaceMesh;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;
import com.tencent.mtt.video.editor.media.MediaPlayerFactory;
import com.tencent.mtt.video.editor.media.MediaInfo;
import com.tencent.mtt.video.editor.media.MediaReader;
import com.quadevo.facechanger.AppResources;
import com.quadevo.facechanger.ObjectCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class LoadingActivity extends Activity implements Handler.Callback, FaceModelListener, FaceModelCallback, TemplateCacheTask.CacheListener {
    /**
     * Codes 1 to 3 are sent to workHandler and codes from 1000 up to uiHandler. handleMessage
     * serves both handlers without checking which one delivered a message, so the codes must stay
     * distinct.
     */
    final int MSG_INIT_EDITOR = 1;
    final int MSG_DECODE_PICTURE = 2;
    final int MSG_COPY_TEMPLATE = 3;
    final int MSG_SHUFFLE_TEXT = 1000;
    final int MSG_UPDATE_PROGRESS = 1001;

    /**
     * Five history lines from the layout, top first; MSG_SHUFFLE_TEXT scrolls text upward through
     * them.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    private TextView tvResult;
    private TextView tvSource;
    private TextView tvFlying;
    private TextView tvProgress;

    /**
     * Runs editor setup, the template copy and picture decoding on the looper from
     * BrowserExecutorSupplier, off the main thread; this activity is the callback for both
     * handlers.
     */
    Handler workHandler = new Handler(BrowserExecutorSupplier.getLooperForRunShortTime(), this);
    Handler uiHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * picturePath and videoPath come from the intent; videoPath is later replaced by the
     * downloaded or copied file.
     */
    private String picturePath = "";
    private String videoPath = "";
    private String videoUrl = "";
    private PluginLoader editor = null;

    /**
     * Shared cancel flag: onDestroy sets it, and the decode step, the text loop and the delayed
     * share launch check it; it is also passed to createFaceModel.
     */
    FaceModelTask.CancelFlag callbackHolder = new FaceModelTask.CancelFlag();

    /**
     * Word lists filled from string arrays; each text step takes the head of each list, joins the
     * two and moves each head to the tail.
     */
    ArrayList<String> leftWords = new ArrayList<>();
    ArrayList<String> rightWords = new ArrayList<>();

    /**
     * The three state fields are declared after the methods and get their starting values here;
     * startProgress -1 means no download progress has arrived yet.
     */
    public LoadingActivity() {
        isUrlLoading = false;
        isVideoMissing = false;
        startProgress = -1;
    }

    /**
     * Builds the compose project from the video's MediaInfo and the face model results, with a 1:1
     * ratio and a canvas sized to the video.
     */
    private static ComposeTask buildEditParams(MediaInfo info, Bitmap faceImage, FaceMesh faceMesh) {
        ComposeTask task = null;
        if (task == null) {
            task = new ComposeTask(2);
        }
        int video_w = info.size.width;
        int video_h = info.size.height;

        video_w = QBUtils.getMinMultiple(video_w, 16);
        video_h = QBUtils.getMinMultiple(video_h, 16);

        task.ratio = new QBRatio(1, 1);

        task.editInfo = info.createEditInfo();
        task.editInfo.prepare();

        // When the edit info reports a rotation fix, rotation is cleared and the transform's scale
        // is recomputed after that change.
        if (task.editInfo.needsRotationFix()) {
            task.editInfo.transform.rotation = 0;
            task.editInfo.transform.scale = task.editInfo.transform.computeScale();
        }

        if (task.editInfo.hasCanvas()) {
            // A rotation of 90 or 270 gives an odd quotient, so width and height swap for the
            // canvas, while 180 gives 2 and keeps them.
            if (info.size.rotation > 0 && info.size.rotation / 90 % 2 == 1) {
                int tmp = video_w;
                video_w = video_h;
                video_h = tmp;
            }
            task.editInfo.canvas.width = video_w;
            task.editInfo.canvas.height = video_h;
            task.editInfo.canvas.rotation = 0;
            task.editInfo.canvas.offsetY = 0;
            task.editInfo.canvas.fitScale = task.editInfo.canvas.computeFit();
            // baseScale is truncated to an int, so 1.9 gives an output scale of 1.
            task.editInfo.canvas.outputScale = (int)task.editInfo.canvas.baseScale;
        }

        task.templateBitmap = faceImage;
        task.faceMesh = faceMesh;

        return task;
    }

    private void loadVideoFromUrl() {
        // Set before the task starts, so onLoadingCompleted skips decoding, onDestroy cancels the
        // download, and face model percent maps to the last 20% of the bar.
        isUrlLoading = true;
        // The download is started and then this activity is registered for the same URL; progress,
        // completion and failure come back through the onTask callbacks.
        TaskManager.getInstance().startTask(videoUrl);
        TaskManager.getInstance().addListener(this, videoUrl);
    }

    /**
     * Reads the clip at path to take its project and canvas size, with the size swapped for 90 and
     * 270 degree rotation. It then adds one ImageSource of type 2 that writes to a temp file and
     * executes the task. If the clip cannot be opened, task.project stays as the caller built it.
     * The reader is closed on both paths.
     */
    private static void appendVideoClip(ComposeTask task, final String path) {
        // The temp path is the clip path with the uptime in milliseconds appended, e.g. clip.mp4
        // at 123456 ms gives clip.mp4123456, so calls in different milliseconds get distinct
        // names.
        final String temp = path + SystemClock.uptimeMillis();
        final File file = new File(temp);
        final MediaReader reader = MediaPlayerFactory.createReader(true);
        // When the open fails, the reader is closed at once and the image source below uses the
        // editInfo already on the task, with no audio.
        final boolean opened = reader.open(path, 3);
        if (!opened) {
            reader.close();
        } else {
            MediaInfo info = reader.getInfo();
            // Only a valid MediaInfo replaces task.editInfo; otherwise the caller's edit info is
            // kept.
            if (info != null && info.isValid()) {
                task.editInfo = info.createEditInfo();
                int video_w = info.size.width;
                int video_h = info.size.height;

                // For example, a 1280x720 clip rotated 270 degrees gives a 720x1280 canvas.
                if (info.size.rotation > 0 && info.size.rotation / 90 % 2 == 1) {
                    int tmp = video_w;
                    video_w = video_h;
                    video_h = tmp;
                }
                task.editInfo.canvas.width = video_w;
                task.editInfo.canvas.height = video_h;
            }
        }

        ComposeTask.ImageSource src = new ComposeTask.ImageSource();
        src.type = 2;
        src.file = file;
        src.editInfo = task.editInfo.copy();
        // hasAudio is false whenever the open failed, without asking the reader.
        src.hasAudio = opened && reader.hasAudio();
        src.ratio = new QBRatio(1, 1);

        src.editInfo.canvas.offsetY = 0;
        src.editInfo.transform.rotation = 0;
        src.editInfo.canvas.offsetX = 0;

        task.imageSources.add(src);
        // The temp file is listed on the task as well as on the source before execute runs.
        task.tempFiles.add(file);
        task.execute();

        if (src.editInfo.needsRotationFix()) {

        }
        // On the opened path the reader stays open through execute and is closed only after it.
        if (opened) {
            reader.close();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; finishing leads to onDestroy, which cancels
     * pending work.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT_EDITOR:
            {
                // The loader gets this activity as its callback; on the local-video path, decoding
                // starts only from onLoadingCompleted.
                editor = new PluginLoader();
                editor.setCallback(this);
                editor.addPlugin(PluginFactory.createPlugin(getApplication()));
                editor.start(null);
            }
            break;
            case MSG_DECODE_PICTURE:
            {
                // Runs on workHandler's looper, so engine init, decoding and face model setup stay
                // off the main thread.
                GraphicsEngine.getInstance().init(getApplicationContext());

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass reads only the bounds, so size is the longer side, found without
                // decoding pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picturePath, opts);
                int size = Math.max(opts.outHeight, opts.outWidth);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // For example, size 2000 gives ratio 3 and scale 1, 2, 4, so a sample size of 4
                // and about 500 px. Size 1000 gives ratio 1, so there is no downsampling although
                // it is over 600.
                if (size > 600) {
                    // smallest power of two not below size / 600
                    int scale = 1;
                    int ratio = size / 600;
                    while (scale < ratio) {
                        scale *= 2;
                    }
                    options.inSampleSize = scale;
                    // On API 19 and up the bitmap is left unpremultiplied, and only when it is
                    // downsampled.
                    if (AppConfig.getSdkVersion() >= 19) {
                        options.inPremultiplied = false;
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
                // Skipped once onDestroy has set the flag; the same flag goes to the builder,
                // which reports back through the onFaceModelCreate callbacks.
                if (!callbackHolder.cancelled) {
                    FaceModelBuilder.createFaceModel(getApplicationContext(), bitmap, null, 0, this, callbackHolder);
                }
            }
            break;
            case MSG_COPY_TEMPLATE:
            {
                // The template video is kept in a .video folder under the FileUtils base
                // directory.
                File dir = new File(FileUtils.getQQBrowserDir() + "/.video");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File video = new File(dir, "erkang.mp4");
                // An existing copy is reused, so the asset is copied only when the file is absent,
                // for example after a failed copy deleted it.
                if (video.exists()) {
                    videoPath = video.getAbsolutePath();
                    workHandler.sendEmptyMessage(MSG_DECODE_PICTURE);
                    break;
                }
                // On a failed copy or an IOException the partial file is deleted, so the next
                // launch copies again, and the screen closes after an error toast.
                try {
                    video.createNewFile();
                    boolean success = FileUtils.copyAssetsFileTo(getApplicationContext(), "erkang.mp4", video);
                    if (success) {
                        videoPath = video.getAbsolutePath();
                        workHandler.sendEmptyMessage(MSG_DECODE_PICTURE);
                    }else {
                        video.delete();
                        MttToaster.show("模板加载失败，请确认存储卡状态是否正常", 3000);
                        finish();
                    }
                }catch (IOException e) {
                    video.delete();
                    MttToaster.show("模板加载失败，请确认存储卡状态是否正常", 3000);
                    finish();
                }
            }
            break;
            case MSG_SHUFFLE_TEXT:
            {
                // arg1 counts steps from 0, and each list is reshuffled when the count is a
                // multiple of its size, e.g. with 4 left words at steps 0, 4 and 8. Both arrays
                // must be non-empty because the remainder divides by their size.
                final int count = msg.arg1;
                if (count % leftWords.size() == 0) {
                    Collections.shuffle(leftWords);
                }
                if (count % rightWords.size() == 0) {
                    Collections.shuffle(rightWords);
                }
                // Moving each head to the tail means every word shows once per pass through its
                // list before the next shuffle.
                String left = leftWords.remove(0);
                leftWords.add(left);
                String right = rightWords.remove(0);
                rightWords.add(right);

                // scroll the history lines up by one
                for (int i = 0; i < textViews.size() - 1; i++) {
                    textViews.get(i).setText(textViews.get(i + 1).getText());
                }
                // The newest history line takes the text the source view showed before this step.
                textViews.get(textViews.size() - 1).setText(tvSource.getText());

                for (int i = 0; i < textViews.size(); i++) {
                    TextView textView = textViews.get(i);
                    // History lines stay hidden while they hold the literal text TextView and
                    // become visible once real words have scrolled into them.
                    if (!TextUtils.equals("TextView", textView.getText())) {
                        textView.setVisibility(View.VISIBLE);
                    }
                }

                tvSource.setText(left + right);
                tvResult.setText(left + right);
                tvFlying.setText(left + right);

                tvFlying.setX(tvSource.getX());
                tvFlying.setY(tvSource.getY());
                // With the pivot X at the measured string width and the pivot Y at the source
                // view's height, scaling is anchored at the text's right end and bottom.
                tvFlying.setPivotX(StringUtils.getStringWidth(String.valueOf(tvFlying.getText()), (int) tvFlying.getTextSize()));
                tvFlying.setPivotY(tvSource.getHeight());

                // The flying copy starts at 1.3 times size and transparent at the source position,
                // fades in over 300 ms, then moves to the result view while shrinking to full
                // size.
                tvFlying.setScaleX(1.3f);
                tvFlying.setScaleY(1.3f);
                tvFlying.setAlpha(0.0f);

                ViewAnimator.animate(tvFlying).setDuration(300L).alpha(1.0f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ViewAnimator.animate(tvFlying).x(tvResult.getX()).y(tvResult.getY()).scaleX(1.0f).scaleY(1.0f).withEndAction(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each finished animation schedules the next step one
                                        // second later with count + 1; after onDestroy the loop
                                        // ends here.
                                        if (callbackHolder.cancelled) {
                                            return;
                                        }
                                        Message message = uiHandler.obtainMessage(MSG_SHUFFLE_TEXT);
                                        message.arg1 = count + 1;
                                        uiHandler.sendMessageDelayed(message,1000L);
                                    }
                                }
                        );
                    }
                });
            }
            break;
            case MSG_UPDATE_PROGRESS:
            {
                // download fills 0-80%, face model creation the rest
                int progress = msg.arg1;
                // arg2 selects the source: 0 for a download position, 1 for face model percent.
                switch (msg.arg2) {
                    case 0:
                        // Download progress is rescaled from the first position seen, e.g. start
                        // 30 and position 100 give 70 / 71 * 80 = 78. The 101 keeps the divisor
                        // positive even when the first position is 100.
                        progress = (int)((float)(progress - startProgress) / (101-startProgress)*80);
                        break;
                    case 1:
                        // Model progress is mapped to 80-100 only after a download whose first
                        // position was 0 or above, e.g. 50 becomes 90. Otherwise the percent is
                        // shown as is.
                        if (isUrlLoading && startProgress >= 0) {
                            progress = (int)(progress * 20 / 100.0f) + 80;
                        }
                        break;
                }
                tvProgress.setText(progress + "%");
            }
            break;
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatManager.getInstance().reportEvent("FACE_CHANGER_LOADING_CREATE", new HashMap<String, String>());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(AppResources.LayoutRes.activity_loading);

        leftWords.addAll(Arrays.asList(ResourceUtils.getStringArray(AppResources.ArrayRes.LEFT_WORDS)));
        rightWords.addAll(Arrays.asList(ResourceUtils.getStringArray(AppResources.ArrayRes.RIGHT_WORDS)));
        textViews.add((TextView) findViewById(AppResources.IdRes.history_text_1));
        textViews.add((TextView) findViewById(AppResources.IdRes.history_text_2));
        textViews.add((TextView) findViewById(AppResources.IdRes.history_text_3));
        textViews.add((TextView) findViewById(AppResources.IdRes.history_text_4));
        textViews.add((TextView) findViewById(AppResources.IdRes.history_text_5));
        tvResult = (TextView)findViewById(AppResources.IdRes.result_text);
        tvSource = (TextView)findViewById(AppResources.IdRes.source_text);
        tvFlying = (TextView)findViewById(AppResources.IdRes.flying_text);
        tvProgress = (TextView)findViewById(AppResources.IdRes.progress_text);

        Intent intent = getIntent();
        picturePath = intent.getStringExtra("picture");
        videoPath = intent.getStringExtra("video");
        if (TextUtils.isEmpty(videoPath)) {
            videoUrl = intent.getStringExtra("videoUrl");
            if(!TextUtils.isEmpty(videoUrl)) {
                loadVideoFromUrl();
            }else {
                // isVideoMissing stops onLoadingCompleted from starting a second decode, since the
                // template copy starts one itself.
                isVideoMissing = true;
                workHandler.sendEmptyMessage(MSG_COPY_TEMPLATE);
            }
        }

        // Sent after the source choice, so on the copy path both work messages queue on
        // workHandler with the copy first.
        workHandler.sendEmptyMessage(MSG_INIT_EDITOR);
        uiHandler.sendEmptyMessage(MSG_SHUFFLE_TEXT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callbackHolder.cancelled = true;
        workHandler.removeMessages(MSG_INIT_EDITOR);
        uiHandler.removeMessages(MSG_SHUFFLE_TEXT);
        if(isUrlLoading) {
            TaskManager.getInstance().cancelTask(videoUrl);
            TaskManager.getInstance().removeListener(this, videoUrl);
        }
    }

    @Override
    public void onFaceModelCreateFailed() {
        MttToaster.show(ResourceUtils.getString(AppResources.StringRes.face_model_create_failed), 3000);
        finish();
    }

    @Override
    public void onFaceModelCreateProgress(int percent) {
        Message message = uiHandler.obtainMessage(MSG_UPDATE_PROGRESS);
        message.arg1 = percent;
        message.arg2 = 1;
        message.sendToTarget();
    }

    @Override
    public void onFaceModelCreateSuccess(Bitmap sourceBitmap, Bitmap maskBitmap, Bitmap faceImage, FaceMesh faceMesh) {
        final EditorAppContext app = new EditorAppContext();
        final EditorController controller = new EditorController(
                ContextHolder.getAppContext(), new Bundle(), app);

        controller.videoInfo.coverBitmap = sourceBitmap;
        controller.videoInfo.previewBitmap = faceImage;
        controller.videoInfo.resultData = faceMesh;

        if (controller.appPage == null)
            controller.appPage = new EditorAppContext();
        if (controller.appPage.extras == null)
            controller.appPage.extras = new Bundle();

        // One assignment sets the page's activity to this and its context to the application
        // context.
        controller.appPage.context = (controller.appPage.activity = this).getApplicationContext();
        String path = videoPath;
        MediaInfo info = VideoInfoLoader.load(path);

        // In multi-select mode the single path, its extension if any and its duration go into
        // one-element arrays; otherwise only filePath is set.
        if (EditorAppManager.getInstance().isMultiSelect()) {
            String[] pathList = new String[1];
            pathList[0] = path;
            controller.appPage.extras.putStringArray("filePathList", pathList);
            String ext = EditorUtils.getFileExt(info);
            if (!TextUtils.isEmpty(ext)) {
                String[] extList = new String[1];
                extList[0] = ext;
                controller.appPage.extras.putStringArray("fileExtList", extList);
            }

            long[] durationList = new long[1];
            durationList[0] = (long)info.size.duration;

            controller.appPage.extras.putLongArray("videoDurationArray", durationList);

        } else {
            controller.appPage.extras.putString("filePath", path);
        }

        // The project gets the face image and mesh first, then the source path and bitmaps;
        // appendVideoClip then adds the clip and executes the task.
        controller.appPage.project = buildEditParams(info, controller.videoInfo.previewBitmap, controller.videoInfo.resultData);
        controller.appPage.project.inputSource = path;
        controller.appPage.project.sourceBitmap = sourceBitmap;
        controller.appPage.project.alphaMask = maskBitmap;
        // Mode 1 is set only when the controller has no callback.
        if (controller.videoInfo.callback == null) {
            controller.appPage.project.mode = 1;
        }
        appendVideoClip(controller.appPage.project, path);
        ObjectCache.getInstance().put("pageData", app);
        ObjectCache.getInstance().put("eventHelper", controller);

        // 100 with arg2 1 shows 100% on either path; after a download it maps to 100 * 20 / 100 +
        // 80 = 100.
        Message message = uiHandler.obtainMessage(MSG_UPDATE_PROGRESS);
        message.arg1 = 100;
        message.arg2 = 1;
        message.sendToTarget();

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callbackHolder.cancelled) {
                    return;
                }
                Intent shareIntent = new Intent(getApplicationContext(), ShareActivity.class);
                startActivity(shareIntent);
                finish();
            }
        }, 1000L);
    }


    @Override
    public void onLoadingCompleted(int mask) {
        // Only the local-video path decodes here; the URL path waits for onTaskComplete and the
        // template path for the copy.
        if (!isUrlLoading && !isVideoMissing) {
            workHandler.sendEmptyMessage(MSG_DECODE_PICTURE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(AppResources.ColorRes2.status_bar_color));
        }
        StatManager.getInstance().reportEvent("FACE_CHANGER_LOADING_SHOW", new HashMap<String, String>());
    }

    /**
     * isUrlLoading marks that a download was started, isVideoMissing that the bundled template is
     * used, and startProgress holds the first download position.
     */
    boolean isUrlLoading;
    boolean isVideoMissing;
    int startProgress;

    @Override
    public void onTaskComplete(String url, String filePath) {
        // The downloaded file becomes the template and decoding starts 200 ms later on
        // workHandler.
        videoPath = filePath;
        workHandler.sendEmptyMessageDelayed(MSG_DECODE_PICTURE, 200L);
    }

    @Override
    public void onTaskFailed(String url) {
        // A failed download shows a toast and closes the screen.
        MttToaster.show("模板下载失败，请确认网络畅通", 3000);
        finish();
    }

    @Override
    public void onTaskProgress(String url, int position, long total, int totalProgress) {
        // The first position is kept so the bar starts at 0% even when the download begins
        // partway.
        if (startProgress < 0) {
            startProgress = position;
        }
        Message message = uiHandler.obtainMessage(MSG_UPDATE_PROGRESS);
        message.arg1 = position;
        message.arg2 = 0;
        uiHandler.sendMessage(message);
    }
}
