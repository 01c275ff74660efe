package com.tencent.mtt.video.editor.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.video.editor.media.MediaInfo;

import java.io.File;

/**
 * Reads a media file's description with MediaMetadataRetriever and names the editor's directories
 * (under the app's files dir).
 */
public class VideoInfoLoader {

    /** The file's description, or null when it cannot be read. */
    public static MediaInfo load(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            MediaInfo info = new MediaInfo();
            float duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0);
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))) {
                info.info = new MediaInfo.VideoInfo();
                info.size = info.info;
                info.video = info.info;
                info.videoInfo = info.info;
                info.info.width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
                info.info.height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
                info.info.rotation = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0);
                info.info.frameRate = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE), 30);
                info.info.bitrate = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE), 0);
                info.info.duration = duration;
            }
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
                info.track = new MediaInfo.TrackInfo();
                info.track.duration = duration;
                info.track.endTime = duration;
            }
            return info;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /** Told the file's description (null when it cannot be read) on the main thread. */
    public interface VideoInfoCallback {
        default void onLoaded(String path, MediaInfo info) {
            onMediaInfoLoaded(path, info);
        }

        /** The same call under the name the picker uses. */
        default void onMediaInfoLoaded(String path, MediaInfo info) {
        }
    }

    /** Told a file's length in whole seconds (0 when it cannot be read) on the main thread. */
    public interface DurationCallback {
        void onDurationLoaded(String path, Long seconds);
    }

    public static void loadMediaInfo(String path, VideoInfoCallback callback) {
        load(path, callback);
    }

    public static void loadDuration(String path, final DurationCallback callback) {
        load(path, new VideoInfoCallback() {
            @Override
            public void onLoaded(String path, MediaInfo info) {
                float millis = info == null ? 0 : info.info != null ? info.info.duration
                        : info.track != null ? info.track.duration : 0;
                callback.onDurationLoaded(path, (long) (millis / 1000));
            }
        });
    }

    /** Reads the description off the main thread and hands it to callback on the main thread. */
    public static void load(final String path, final VideoInfoCallback callback) {
        BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
            @Override
            public void run() {
                final MediaInfo info = load(path);
                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(path, info);
                    }
                });
            }
        });
    }

    /** Where taken photos are written. */
    public static String getPhotoDir(Context context) {
        return dir(context, "photo");
    }

    public static String getTempDir(Context context) {
        return dir(context, "video_temp");
    }

    /** Where downloaded props (one directory each, named by id) are kept. */
    public static String getPropDir(Context context) {
        return dir(context, "prop");
    }

    public static String getOutputDir(Context context) {
        return dir(context, "video_output");
    }

    /**
     * A frame is usable as a thumbnail when it is not nearly uniformly dark: at least one sampled pixel
     * (a 16 x 16 grid) is brighter than 16 in some channel.
     */
    public static boolean isValidFrame(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                int c = bitmap.getPixel(x * w / 16, y * h / 16);
                if (((c >> 16) & 0xff) > 16 || ((c >> 8) & 0xff) > 16 || (c & 0xff) > 16) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String dir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static float parse(String value, float fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
