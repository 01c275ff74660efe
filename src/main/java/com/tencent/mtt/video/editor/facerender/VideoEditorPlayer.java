/*
 * Runs preview playback and video export for a composition on a worker timer, and reports back on
 * the main thread. start() keeps a copy of the task, creates a QBTimer and queues message 101; the
 * public controls only queue numbered timer messages, which onTimerMessage routes to private
 * methods that own the reader, GL renderer, audio encoder and music player. Each looping tick in
 * onTimerLooping decodes, encodes source audio when no music is set, renders a frame and posts
 * throttled progress. Results travel through postMessage to a main-looper Handler, whose
 * handleMessage turns each code into a PlaybackListener or ExportListener call. Both exports reuse
 * the running reader and renderer, so they rely on a successful start().
 */
package com.tencent.mtt.video.editor.facerender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.Md5Utils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.qbgl.utils.QBRatio;
import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.qbgl.utils.QBTimer;
import com.tencent.mtt.qbgl.utils.QBUtils;
import com.tencent.mtt.video.editor.app.music.MusicInfo;
import com.tencent.mtt.video.editor.audio.AudioEncoder;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.core.ExportListener;
import com.tencent.mtt.video.editor.core.MusicPlayer;
import com.tencent.mtt.video.editor.core.PlaybackListener;
import com.tencent.mtt.video.editor.core.PreviewPipeline;
import com.tencent.mtt.video.editor.core.RenderTarget;
import com.tencent.mtt.video.editor.model.FilterInfo;
import com.tencent.mtt.video.editor.util.FileCopier;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;
import com.tencent.mtt.video.editor.media.MediaInfo;
import com.tencent.mtt.video.editor.media.MediaPlayerFactory;
import com.tencent.mtt.video.editor.media.MediaReader;
import com.tencent.mtt.video.editor.media.MediaWriter;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own Handler callback, so listener calls run on the main looper, and as the timer
 * callback, so decoding, rendering and export run inside timer callbacks.
 */
public class VideoEditorPlayer implements android.os.Handler.Callback, QBTimer.QBTimerCallback {

    private Context context;
    private Handler handler;
    private GraphicsEngine engine;
    private PlaybackListener playerListener;

    /**
     * Resolved in onTimerStart; holds the temporary export files and thumbnails written by
     * exportAndSave.
     */
    private File tempDir;
    /**
     * Resolved in onTimerStart; exportWithMark writes its final file here.
     */
    private File outputDir;
    /**
     * The copy made in start(); exports write output paths and media info into it, and it is
     * handed to the listeners with codes 9 and 15.
     */
    private ComposeTask project;
    private MediaInfo mediaInfo;
    /**
     * Set by prepareMedia and nulled by stopPlayback or a failed open; every decode, seek and
     * export goes through it.
     */
    private MediaReader playback;
    private QBTimer timer;

    private SurfaceTexture surfaceTexture;
    private QBSize previewSize;
    /**
     * Created lazily by ensureRenderer on the first level or filter change and attached to the
     * exporter as its texture filter.
     */
    private RenderTarget renderer;
    /**
     * GL renderer built in startPlayback; it draws both the preview frames and the frames fed to
     * the export writer.
     */
    private GlPreviewRenderer exporter;
    /**
     * Receives codes 8, 9, 13 and 14 besides the playback listener; set only through
     * setExportListener.
     */
    private ExportListener exportListener;
    /**
     * While non-null, the looping tick stops feeding source audio to audioEncoder, and exports
     * take their audio track from the music file.
     */
    private MusicPlayer musicPlayer;
    private AudioEncoder audioEncoder;

    /**
     * Last filter and level applied; in mode 2 both exports copy them onto every clip of the
     * project.
     */
    private FilterInfo filter;
    private int filterLevel;
    /**
     * Fetched on the first setPreviewSize and reused on every later reconfigure.
     */
    private GraphicsEngine engineInstance;
    /**
     * Starts at 0, so the first tick after boot posts progress at once; later posts are at least
     * 500 ms apart.
     */
    private long lastProgressTime;
    /**
     * Volatile so a cancel() from another thread is seen by the exportAndSave loop, the only place
     * that checks it.
     */
    private volatile boolean cancelled;
    /**
     * Cleared in startPlayback so code 10 goes out once per start, on the first rendered frame.
     */
    private boolean frameReported;
    /**
     * Created on the first setPreviewSize; later calls release it and configure it again with the
     * new size.
     */
    private PreviewPipeline previewRenderer;

    public VideoEditorPlayer(Context context) {
        this.context = null;
        this.handler = null;
        this.engine = null;
        this.playerListener = null;
        this.tempDir = null;
        this.outputDir = null;
        this.project = null;
        this.mediaInfo = null;
        this.playback = null;
        this.timer = null;
        this.surfaceTexture = null;
        this.previewSize = null;
        this.renderer = null;
        this.exporter = null;
        this.exportListener = null;
        this.musicPlayer = null;
        this.audioEncoder = null;
        this.filter = null;
        this.filterLevel = 0;
        this.cancelled = false;
        this.previewRenderer = null;

        // Binding the handler to the main looper with this as callback makes every posted code
        // reach handleMessage on the main thread.
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.context = context;
    }

    /**
     * Translates the codes posted by postMessage into listener calls; nothing happens without a
     * playback listener, and postMessage already skips posting then. Codes 8 and 9 reach both
     * listeners, 13 and 14 only the export listener, and any negative code becomes onError, e.g.
     * the -1 posted when prepareMedia fails.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (this.playerListener != null) {
            if (msg.what >= 0) {
                switch (msg.what) {
                    case 1: {
                        this.playerListener.onStart();
                        break;
                    }
                    case 2: {
                        this.playerListener.onStop();
                        break;
                    }
                    case 3: {
                        this.playerListener.onResume();
                        break;
                    }
                    case 4: {
                        this.playerListener.onPause();
                        break;
                    }
                    case 5: {
                        // Codes 5, 6 and 13 carry a boxed Float position or fraction in msg.obj;
                        // the cast relies on the posting side using Float.valueOf.
                        this.playerListener.onPosition(((Float) msg.obj).floatValue());
                        break;
                    }
                    case 6: {
                        this.playerListener.onProgress(((Float) msg.obj).floatValue());
                        break;
                    }
                    case 7: {
                        this.playerListener.onEnd();
                        break;
                    }
                    case 8: {
                        this.playerListener.onExportStart();
                        if (this.exportListener != null)
                            this.exportListener.onStart();
                        break;
                    }
                    case 9: {
                        this.playerListener.onExportDone((ComposeTask) msg.obj);
                        if (this.exportListener != null)
                            this.exportListener.onComplete((ComposeTask) msg.obj);
                        break;
                    }
                    case 10: {
                        this.playerListener.onExportNotify();
                        break;
                    }
                    case 11: {
                        this.playerListener.onRenderStart();
                        break;
                    }
                    case 12: {
                        this.playerListener.onOutputReady((String) msg.obj);
                        break;
                    }
                    case 13: {
                        if (this.exportListener != null)
                            this.exportListener.onProgress(((Float) msg.obj).floatValue());
                        break;
                    }
                    case 14: {
                        if (this.exportListener != null)
                            this.exportListener.onThumbnail((Bundle) msg.obj);
                        break;
                    }
                    case 15: {
                        this.playerListener.onExportCancelled((ComposeTask) msg.obj);
                        break;
                    }
                }
            } else {
                this.playerListener.onError(msg.what);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, which for a plain
        // Handler does nothing.
        return false;
    }

    /**
     * Runs when the timer starts; both exports build their file paths from these directories, so
     * they depend on this having run.
     */
    @Override
    public void onTimerStart(QBTimer timer) {

        this.tempDir = new File(VideoInfoLoader.getTempDir(this.context));
        this.outputDir = new File(VideoInfoLoader.getOutputDir(this.context));
    }

    /**
     * Called on every timer tick while looping; a tick where decodeNext yields nothing and the
     * reader is not finished just waits for the next one.
     */
    @Override
    public void onTimerLooping(QBTimer timer) {

        if (this.playback.decodeNext()) {

            // Source audio is encoded only when no music player exists, so selected music replaces
            // the track instead of mixing with it.
            if (this.mediaInfo.hasAudio() && this.audioEncoder != null) {
                if (this.musicPlayer == null) {
                    ByteBuffer temp = this.playback.readBuffer();
                    if (temp != null && this.audioEncoder != null)
                        this.audioEncoder.encode(temp);
                }
            }

            if (this.mediaInfo.hasVideo() && this.exporter != null) {
                // The timer interval is passed as the frame time so effects advance at the tick
                // rate.
                this.exporter.renderFrame(this.timer.getInterval());
                this.exporter.presentDisplay();
                if (!this.frameReported) {
                    this.frameReported = true;
                    postMessage(10, 0, 0, null);
                }
            }

            // Throttles code 6: with ticks about 16 ms apart, roughly every 32nd tick passes the
            // 500 ms gap.
            if (SystemClock.elapsedRealtime() - this.lastProgressTime > 500) {
                this.lastProgressTime = SystemClock.elapsedRealtime();
                postMessage(6, 0, 0, Float.valueOf(this.playback.getPosition()));
            }

        } else if (this.playback.isFinished()) {
            // End of media stops looping before onEnd is posted, so no further ticks decode.
            this.timer.stopLooping();
            postMessage(7, 0, 0, null);
        }
    }

    /**
     * Runs the work queued by the public methods; the args keys read here must match the ones
     * those methods put in the map.
     */
    @Override
    public void onTimerMessage(QBTimer timer, int id, Map<String, Object> args) {

        switch (id) {
            case 101: {
                startPlayback();
                break;
            }
            case 102: {
                stopPlayback();
                break;
            }
            case 103: {
                int level = ((Integer) args.get("level")).intValue();
                applyLevel(level);
                break;
            }
            case 104: {
                FilterInfo info = (FilterInfo) args.get("filter");
                applyFilter(info);
                break;
            }
            case 105: {
                // setMusic leaves out the key for null music, so get returns null here and
                // applyMusic clears the music.
                MusicInfo music = (MusicInfo) args.get("music");
                applyMusic(music);
                break;
            }
            case 121: {
                startLooping();
                break;
            }
            case 122: {
                pausePlayback();
                break;
            }
            case 123: {
                float time = ((Float) args.get("time")).floatValue();
                seek(time);
                break;
            }
            case 124: {
                exportAndSave();
                break;
            }
            case 125: {
                Bitmap mark = (Bitmap) args.get("mark");
                exportWithMark(mark);
                break;
            }
        }
    }

    @Override
    public void onTimerStop(QBTimer timer) {

    }

    /**
     * Like the other controls, this only queues a message and does nothing before start() or after
     * stop(), when timer is null.
     */
    public void play() {

        if (this.timer != null) {
            this.timer.sendMessage(121);
        }
    }

    public void pause() {

        if (this.timer != null) {
            this.timer.sendMessage(122);
        }
    }

    /**
     * The float is autoboxed to Float, which the cast in onTimerMessage expects.
     */
    public void seekTo(float time) {

        if (this.timer != null) {
            Map<String, Object> args = new HashMap<>();
            args.put("time", time);
            this.timer.sendMessage(123, args);
        }
    }

    /**
     * Autoboxed to Integer for the unboxing done in onTimerMessage.
     */
    public void setLevel(int level) {

        if (this.timer != null) {
            Map<String, Object> args = new HashMap<>();
            args.put("level", level);
            this.timer.sendMessage(103, args);
        }
    }

    public void setFilter(FilterInfo info) {

        if (this.timer != null) {
            Map<String, Object> args = new HashMap<>();
            args.put("filter", info);
            this.timer.sendMessage(104, args);
        }
    }

    public void setMusic(MusicInfo music) {

        if (this.timer != null) {
            Map<String, Object> args = new HashMap<>();
            if (music != null)
                args.put("music", music);
            this.timer.sendMessage(105, args);
        }
    }

    /**
     * Queues a pause ahead of the export so looping stops before the export loop, which advances
     * the same reader as onTimerLooping.
     */
    public void setWatermark(Bitmap mark) {

        if (this.timer != null) {
            Map<String, Object> args = new HashMap<>();
            args.put("mark", mark);
            this.timer.sendMessage(122);
            this.timer.sendMessage(125, args);
        }
    }

    /**
     * Read only in startPlayback, so it must be set before start() for the new exporter to receive
     * it.
     */
    public void setSurfaceTexture(SurfaceTexture texture) {

        this.surfaceTexture = texture;
    }

    /**
     * The first call creates the pipeline and fetches the engine; later calls release the pipeline
     * and configure it again. The float width and height are truncated to ints.
     */
    public void setPreviewSize(QBSize size) {

        this.previewSize = size;
        if (this.previewRenderer != null) {
            this.previewRenderer.release();
        } else {
            this.previewRenderer = new PreviewPipeline();
            this.engineInstance = GraphicsEngine.getInstance();
        }
        this.previewRenderer.configure((int) this.previewSize.mWidth, (int) this.previewSize.mHeight, 3.0f, this.engineInstance);
    }

    public void setExportListener(ExportListener listener) {

        if (this.timer != null) {
            this.exportListener = listener;
            // The listener is stored before the messages are queued so the export callbacks (8, 9,
            // 13, 14) can reach it. A new request clears an earlier cancel; a cancel() after it
            // still stops this export.
            this.cancelled = false;
            // Pausing before queueing the export keeps looping ticks from decoding while
            // exportAndSave drives the reader.
            this.timer.sendMessage(122);
            this.timer.sendMessage(124);
        }
    }

    /**
     * Stops looping, queues stopPlayback to release everything, then stops the timer; nulling
     * timer turns later controls into no-ops and lets start() run again.
     */
    public void stop(boolean fast) {

        if (this.timer != null) {
            this.timer.stopLooping();
            this.timer.sendMessage(102);
            this.timer.stopTimer(fast);
            this.timer = null;
        }
    }

    /**
     * Returns false while a timer is already running. Keeps project.copy() rather than the
     * argument, and export results land in that copy, which getProject() returns.
     */
    public boolean start(GraphicsEngine engine, ComposeTask project, PlaybackListener listener) {

        if (this.timer == null) {
            this.engine = engine;
            this.project = project.copy();
            this.playerListener = listener;
            this.timer = new QBTimer("timer-player");
            this.timer.setCallback(this);
            this.timer.startTimer(false);
            // startPlayback runs from this queued message, not from start() itself.
            this.timer.sendMessage(101);
            return true;
        }
        return false;
    }

    public ComposeTask getProject() {

        return this.project;
    }

    /**
     * Only the exportAndSave loop checks this flag; exportWithMark runs to the end regardless.
     */
    public void cancel() {

        this.cancelled = true;
    }

    /**
     * Opens the media, then builds the renderer, audio encoder and music player, and posts code 1;
     * if opening fails it posts -1 and builds nothing else.
     */
    private void startPlayback() {

        this.frameReported = false;
        boolean ok = prepareMedia();
        if (!ok) {
            postMessage(-1, 0, 0, null);
            return;
        }

        // prepareMedia succeeds only for media with video, so this branch runs whenever
        // startPlayback gets this far. Example: 1920x1080 scales by 0.5 to 960 and 540 before the
        // 16 alignment; rotation 90 or 270 gives an odd quotient and swaps them, while 180 gives 2
        // and does not.
        if (this.mediaInfo.hasVideo()) {
            // Fit the longer side to 960 and align both sides to 16; swap them for rotated video.
            float scale = 960.0f / Math.max(this.mediaInfo.info.width, this.mediaInfo.info.height);
            int w = QBUtils.getMinMultiple((int) (this.mediaInfo.info.width * scale), 16);
            int h = QBUtils.getMinMultiple((int) (this.mediaInfo.info.height * scale), 16);
            if (this.mediaInfo.info.rotation > 0 && (this.mediaInfo.info.rotation / 90) % 2 == 1) {
                int tmp = w;
                w = h;
                h = tmp;
            }

            this.exporter = new GlPreviewRenderer(w, h, this.project);
            this.exporter.setInputTexture(this.surfaceTexture);
            this.exporter.setSourceSize(this.previewSize);
            this.exporter.setVideoTexture(this.playback.getVideoTexture());
            this.exporter.setRotation(this.mediaInfo.info.rotation);
            this.exporter.setCropSize(new QBSize(this.mediaInfo.info.width, this.mediaInfo.info.height));
            this.exporter.initialize();
        }

        if (this.mediaInfo.hasAudio()) {
            this.audioEncoder = new AudioEncoder();
            // The encoder length is the track duration divided by the media's scale factor.
            this.audioEncoder.configure(this.mediaInfo.track, 4, (int) (this.mediaInfo.track.duration / this.mediaInfo.info.scale));
            this.audioEncoder.start();
        }

        // Music that fails to prepare is dropped and playback continues with source audio only.
        if (this.project.music != null) {
            this.musicPlayer = new MusicPlayer();
            boolean ret = this.musicPlayer.prepare(this.project.music.path);
            if (!ret) {
                this.musicPlayer.release();
                this.musicPlayer = null;
            }
        }

        postMessage(1, 0, 0, null);
    }

    /**
     * Releases renderer, exporter, encoder, music player and reader, nulling each; the null checks
     * make a repeat call only post code 2 again.
     */
    private void stopPlayback() {

        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }

        if (this.exporter != null) {
            this.exporter.release();
            this.exporter = null;
        }

        if (this.audioEncoder != null) {
            this.audioEncoder.stop();
            this.audioEncoder.release();
            this.audioEncoder = null;
        }

        if (this.musicPlayer != null) {
            this.musicPlayer.pause();
            this.musicPlayer.release();
            this.musicPlayer = null;
        }

        if (this.playback != null) {
            this.playback.stop();
            this.playback.close();
            this.playback = null;
        }

        postMessage(2, 0, 0, null);
    }

    private void startLooping() {

        if (this.timer != null) {
            // Loops over the reader's duration; music gets a 1:1 ratio whenever looping resumes.
            this.timer.startLooping(this.playback.getDuration());
            postMessage(3, 0, 0, null);
        }

        if (this.musicPlayer != null) {
            this.musicPlayer.setRatio(new QBRatio(1, 1));
        }
    }

    private void pausePlayback() {

        if (this.timer != null) {
            this.timer.pauseLooping(true);
            postMessage(4, 0, 0, null);
        }

        if (this.musicPlayer != null) {
            this.musicPlayer.pause();
        }
    }

    /**
     * The position posted with code 5 is what the reader reports after seeking, not the requested
     * value.
     */
    private void seek(float value) {

        if (this.playback != null) {
            this.playback.seekTo(value);
        }

        if (this.musicPlayer != null) {
            this.musicPlayer.seek(value);
        }

        if (this.playback != null)
            postMessage(5, 0, 0, Float.valueOf(this.playback.getPosition()));
    }

    /**
     * Needs the engine from start(); the stored level is later copied onto clips by mode-2
     * exports.
     */
    private void applyLevel(int value) {

        if (this.engine != null) {
            ensureRenderer();
            this.filterLevel = value;
            this.renderer.setLevel(this.engine, value);
        }
    }

    /**
     * Passes only info.type to the renderer; the full FilterInfo is kept for mode-2 exports.
     */
    private void applyFilter(FilterInfo info) {

        if (this.engine != null) {
            ensureRenderer();
            this.filter = info;
            this.renderer.setFilter(this.engine, info.type);
        }
    }

    /**
     * Always releases the current player first. On a failed prepare, or null music, project.music
     * and musicTexture are cleared; on success the reader rewinds to 0, the ratio is set only if
     * already looping, and the project takes the new music and its texture.
     */
    private void applyMusic(MusicInfo music) {

        if (this.musicPlayer != null) {
            this.musicPlayer.pause();
            this.musicPlayer.release();
            this.musicPlayer = null;
        }

        if (music != null) {
            this.musicPlayer = new MusicPlayer();
            boolean ret = this.musicPlayer.prepare(music.path);
            if (!ret) {
                this.musicPlayer.release();
                this.musicPlayer = null;
                this.project.music = null;
                this.project.musicTexture = null;
            } else {
                this.playback.seekTo(0);
                if (this.timer.isLooping()) {
                    this.musicPlayer.setRatio(new QBRatio(1, 1));
                }
                this.project.music = music;
                this.project.musicTexture = this.musicPlayer.getTexture();
            }
        } else {
            this.project.music = null;
            this.project.musicTexture = null;
        }
    }

    /**
     * The renderer is sized from the project's source media, not from the preview or export size.
     */
    private void ensureRenderer() {

        if (this.renderer == null) {
            this.renderer = new RenderTarget();
            this.renderer.setSize(this.project.sourceMedia.info.width, this.project.sourceMedia.info.height);
            this.exporter.setTextureFilter(this.renderer);
        }
    }

    /**
     * Returns true only when the open succeeds and the info reports video; otherwise the reader is
     * closed and playback and mediaInfo are left null.
     */
    private boolean prepareMedia() {

        boolean done = false;
        this.playback = MediaPlayerFactory.create(true);
        boolean ret = this.playback.open(this.project.inputSource, 3);
        if (!ret) {
            this.playback.close();
            this.playback = null;
        } else {
            this.mediaInfo = this.playback.getInfo();
            if (this.mediaInfo != null && this.mediaInfo.hasVideo()) {
                this.playback.start();
                done = true;
            } else {
                this.playback.close();
                this.playback = null;
                this.mediaInfo = null;
            }
        }
        return done;
    }

    /**
     * Renders the whole project into a temporary file, saves a thumbnail, reports progress, and
     * moves the result to an .mp4 in tempDir. Code 8 is posted first in every case, and the export
     * ends with code 9 on success or 15 on cancel.
     */
    private void exportAndSave() {

        // One timestamp names all three files, e.g. video_5000.tmp, thumbnail_5000.jpg and
        // video_5000.mp4.
        long time = SystemClock.uptimeMillis();
        File output = new File(this.tempDir, String.format("video_%d.tmp", time));
        postMessage(8, 0, 0, null);
        // Without a reader the export is reported as cancelled at once, with paths cleared and the
        // project reset.
        if (this.playback == null) {
            this.cancelled = true;
            this.project.outputPath = null;
            this.project.thumbnailPath = null;
            this.project.reset();
            postMessage(15, 0, 0, this.project);
        } else {
            // Saves the playback position so it can be restored after the export rewinds to 0.
            float position = this.playback.getPosition();
            this.playback.seekTo(0);
            // Size, frame rate and bitrate are changed on this copy, which becomes the project's
            // media info on success.
            MediaInfo info = this.mediaInfo.copy();
            float scale = 960.0f / Math.max(this.mediaInfo.info.width, this.mediaInfo.info.height);
            int w = QBUtils.getMinMultiple((int) (this.mediaInfo.info.width * scale), 16);
            int h = QBUtils.getMinMultiple((int) (this.mediaInfo.info.height * scale), 16);
            if (this.mediaInfo.info.rotation > 0 && (this.mediaInfo.info.rotation / 90) % 2 == 1) {
                int tmp = w;
                w = h;
                h = tmp;
            }
            info.info.width = w;
            info.info.height = h;
            info.info.frameRate = 60;
            // The bitrate is recomputed only after the new size and 60 fps rate are set.
            info.info.bitrate = info.info.computeBitrate();
            MediaReader composer = null;
            // Music that opens replaces the audio track, starting at 0 and with volume divided by
            // the media's scale; if it fails to open, the source audio is used.
            if (this.project.music != null) {
                composer = MediaPlayerFactory.create(false);
                boolean ret = composer.open(this.project.music.path, 2);
                if (!ret) {
                    composer.close();
                    composer = null;
                } else {
                    composer.start();
                    composer.setVolume(1.0f / info.info.scale);
                    info.track = composer.getInfo().track.copy();
                    info.track.startTime = 0.0f;
                    info.prepare();
                }
            }

            if (info.hasAudio())
                info.track.endTime = info.track.computeEndTime();

            // In mode 2 every clip takes the last applied level and filter.
            if (this.project.mode == 2) {
                for (ComposeTask.Clip clip : this.project.clips) {
                    clip.level = this.filterLevel;
                    clip.filter = this.filter;
                }
            }

            MediaWriter writer = MediaPlayerFactory.createWriter(true);
            // The writer shares the exporter's GL context so the rendered frames can be passed to
            // it.
            writer.open(this.exporter.getGlContext(), output.getAbsolutePath(), info);
            writer.start();
            this.exporter.initEffectDrawer();

            // reported turns 1 once a thumbnail is saved; lastPos is the last progress fraction
            // posted.
            int reported = 0;
            float lastPos = 0.0f;
            float maxPos = this.project.duration;
            File thumbnail = new File(this.tempDir, String.format("thumbnail_%d.jpg", time));
            // One frame is rendered before the loop, ahead of the first decode.
            this.exporter.renderFrame(this.timer.getInterval());

            while (this.playback.decodeNext()) {

                // The cancel check comes after each decode, so a cancelled export stops before
                // rendering the next frame.
                if (this.cancelled)
                    break;

                this.exporter.renderFrame(this.timer.getInterval());
                writer.renderFrame();

                // Save the first usable frame as thumbnail.
                if (reported == 0) {
                    this.exporter.drawOutput(true);
                    GLES20.glFinish();
                    Bitmap bm = QBUtils.readBitmapFromGL(info.info.width, info.info.height);
                    if (bm != null) {
                        boolean valid = VideoInfoLoader.isValidFrame(bm);
                        // A frame is kept if it passes the validity check, or once posted progress
                        // passes 50%, e.g. after 0.55 is posted any readable frame is saved.
                        if (valid || (lastPos > 0.5f)) {
                            if (FileUtils.saveImage(thumbnail, bm, Bitmap.CompressFormat.JPEG)) {
                                reported = 1;
                                Bundle bundle = new Bundle();
                                bundle.putString("videoThumbnailPath", thumbnail.getAbsolutePath());
                                postMessage(14, 0, 0, bundle);
                            }
                        }
                        // The bitmap is recycled whether or not it was saved.
                        bm.recycle();
                    }
                }

                this.exporter.drawOutput(writer.isFrameReady());
                writer.swapBuffers();
                writer.updateTexture();
                // Audio is written once per video frame, from the music reader when present, else
                // from the source reader when the output has audio.
                if (composer != null) {
                    composer.decodeNext();
                    writer.writeAudio(composer.readBuffer());
                } else if (info.hasAudio()) {
                    writer.writeAudio(this.playback.readBuffer());
                }

                // Posts at most every 5%, clamped to 1: with duration 10 and lastPos 0.25,
                // position 2.6 gives 0.26, too small a step to post.
                float percent = this.playback.getPosition() / maxPos;
                if ((percent - lastPos) >= 0.05f) {
                    lastPos = percent;
                    postMessage(13, 0, 0, Float.valueOf((percent > 1.0f) ? 1.0f : percent));
                }
            }

            this.exporter.closeEffectDrawer();
            writer.finish();
            // Polls every 10 ms until the writer finishes; interrupts are ignored and the wait
            // continues.
            while (!writer.isDone()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }

            writer.close();
            writer.release();
            // Returns playback to the position it had before the export.
            this.playback.seekTo(position);
            if (composer != null) {
                composer.stop();
                composer.close();
            }

            File output2 = new File(this.tempDir, String.format("video_%d.mp4", time));
            // The temp file is copied to the .mp4 name and then deleted; if the copy fails it is
            // renamed instead. A cancelled export is renamed and then deleted below.
            if (!this.cancelled) {
                boolean copied = FileCopier.copy(output.getAbsolutePath(), output2.getAbsolutePath());
                if (!copied) {
                    output.renameTo(output2);
                } else {
                    try {
                        output.delete();
                    } catch (Exception e2) {

                    }
                }
            } else {
                output.renameTo(output2);
            }

            // Cancelled: both files are removed, paths cleared, the project reset and code 15
            // posted; otherwise the paths and media info go into the project with code 9.
            if (this.cancelled) {
                this.project.outputPath = null;
                this.project.thumbnailPath = null;
                this.project.reset();
                output2.delete();
                thumbnail.delete();
                postMessage(15, 0, 0, this.project);
            } else {
                this.project.outputPath = output2.getAbsolutePath();
                this.project.thumbnailPath = thumbnail.getAbsolutePath();
                this.project.mediaInfo = info;
                this.project.mediaInfo.info.duration = this.project.duration;
                this.project.mediaInfo.track.startTime = this.project.duration;
                postMessage(9, 0, 0, this.project);
            }
        }
    }

    /**
     * Renders the project with the bitmap as a sticker overlay at 90 fps straight into outputDir,
     * posting 11 at the start and 12 with the path at the end. It has no cancel check, thumbnail
     * or progress, and returns silently when no reader exists.
     */
    private void exportWithMark(Bitmap mark) {

        if (this.playback == null)
            return;
        postMessage(11, 0, 0, null);
        float position = this.playback.getPosition();
        this.playback.seekTo(0);
        MediaInfo info = this.mediaInfo.copy();
        float scale = 960.0f / Math.max(this.mediaInfo.info.width, this.mediaInfo.info.height);
        int w = QBUtils.getMinMultiple((int) (this.mediaInfo.info.width * scale), 16);
        int h = QBUtils.getMinMultiple((int) (this.mediaInfo.info.height * scale), 16);
        if (this.mediaInfo.info.rotation > 0 && (this.mediaInfo.info.rotation / 90) % 2 == 1) {
            int tmp = w;
            w = h;
            h = tmp;
        }

        info.info.width = w;
        info.info.height = h;
        info.info.frameRate = 90;
        info.info.bitrate = info.info.computeBitrate();
        MediaReader composer = null;
        if (this.project.music != null) {
            composer = MediaPlayerFactory.create(false);
            boolean ret = composer.open(this.project.music.path, 2);
            if (!ret) {
                composer.close();
                composer = null;
            } else {
                composer.start();
                composer.setVolume(1.0f / info.info.scale);
                info.track = composer.getInfo().track.copy();
                info.track.startTime = 0.0f;
                info.prepare();
            }
        }

        if (info.hasAudio())
            info.track.endTime = info.track.computeEndTime();

        if (this.project.mode == 2) {
            for (ComposeTask.Clip clip : this.project.clips) {
                clip.level = this.filterLevel;
                clip.filter = this.filter;
            }
        }

        MediaWriter writer = MediaPlayerFactory.createWriter(true);
        // The file name joins the current date and time in yyyyMMddHHmmss with the MD5 of the app
        // key plus the current milliseconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        long time = System.currentTimeMillis();
        String tag = Md5Utils.getMD5(AppConfig.getAppKey(this.context) + time);
        File output = new File(this.outputDir, String.format(df.format(new Date()) + "_" + tag + ".mp4"));
        writer.open(this.exporter.getGlContext(), output.getAbsolutePath(), info);
        writer.start();
        // The sticker must be set before initEffectDrawer so the effect drawer includes it.
        this.exporter.setStickerBitmap(mark);
        this.exporter.initEffectDrawer();
        this.exporter.renderFrame(this.timer.getInterval());

        while (this.playback.decodeNext()) {
            this.exporter.renderFrame(this.timer.getInterval());
            writer.renderFrame();
            this.exporter.drawOutput(writer.isFrameReady());
            writer.swapBuffers();
            writer.updateTexture();
            if (composer != null) {
                composer.decodeNext();
                writer.writeAudio(composer.readBuffer());
            } else if (info.hasAudio()) {
                writer.writeAudio(this.playback.readBuffer());
            }
        }
        // The overlay is released before the effect drawer is closed.
        this.exporter.releaseOverlay();
        this.exporter.closeEffectDrawer();
        writer.finish();
        while (!writer.isDone()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }

        writer.close();
        writer.release();
        this.playback.seekTo(position);
        if (composer != null) {
            composer.stop();
            composer.close();
        }

        // Only outputPath and media info are updated; thumbnailPath is left as it was.
        this.project.outputPath = output.getAbsolutePath();
        this.project.mediaInfo = info;
        this.project.mediaInfo.info.duration = this.project.duration;
        this.project.mediaInfo.track.startTime = this.project.duration;
        postMessage(12, 0, 0, output.getAbsolutePath());
    }

    /**
     * Posts nothing without a playback listener; otherwise the code goes to the main-looper
     * handler, which delivers codes in posting order.
     */
    private void postMessage(int what, int arg1, int arg2, Object obj) {

        if (this.playerListener != null) {
            Message msg = this.handler.obtainMessage(what, arg1, arg2, obj);
            this.handler.sendMessage(msg);
        }
    }
}
