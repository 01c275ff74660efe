package com.tencent.mtt.external.story.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tencent.mtt.browser.file.facade.IFileOpenManager;
import com.tencent.mtt.qbcontext.core.QBContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads story pictures off the main thread, one task at a time. The task picked next is the one whose
 * index is nearest at or after the index the player last sought to, so the pictures about to show
 * come first.
 */
public class StoryScheduler {
    private static final StoryScheduler INSTANCE = new StoryScheduler();

    /** The last story saved by the maker (opened by openSavedStory). */
    public static String savedStoryPath;

    public interface ScheduleListener {
        void onExecute(String key, int index, float width, float height, int cacheId, Object node);
    }

    public static class ScheduleTask {
        final String key;
        final int index;
        final float width;
        final float height;
        final int cacheId;
        final Object node;
        final ScheduleListener listener;

        /** index is the picture's place in the story (also its sprite id). */
        public ScheduleTask(String key, int index, float width, float height, int cacheId, Object node, ScheduleListener listener) {
            this.key = key;
            this.index = index;
            this.width = width;
            this.height = height;
            this.cacheId = cacheId;
            this.node = node;
            this.listener = listener;
        }
    }

    private final ArrayList<ScheduleTask> tasks = new ArrayList<>();
    private int seekIndex = 0;
    private Thread worker;

    public static StoryScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void seekToIndex(int index) {
        seekIndex = index;
    }

    public synchronized void schedule(ScheduleTask task) {
        tasks.add(task);
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    runTasks();
                }
            }, "StoryScheduler");
            worker.start();
        }
    }

    /** True while a task for this picture index waits or runs. */
    public synchronized boolean hasTask(int index) {
        for (ScheduleTask task : tasks) {
            if (task.index == index) {
                return true;
            }
        }
        return false;
    }

    /** Drops the waiting tasks. */
    public synchronized void clear() {
        tasks.clear();
    }

    /** Drops the waiting tasks and seeks back to the start. */
    public synchronized void reset() {
        tasks.clear();
        seekIndex = 0;
    }

    private synchronized ScheduleTask next() {
        ScheduleTask best = null;
        for (ScheduleTask task : tasks) {
            if (best == null || rank(task) < rank(best)) {
                best = task;
            }
        }
        if (best == null) {
            worker = null;
        }
        return best;
    }

    private int rank(ScheduleTask task) {
        return task.index >= seekIndex ? task.index - seekIndex : Integer.MAX_VALUE / 2 + seekIndex - task.index;
    }

    private void runTasks() {
        ScheduleTask task;
        while ((task = next()) != null) {
            try {
                task.listener.onExecute(task.key, task.index, task.width, task.height, task.cacheId, task.node);
            } catch (RuntimeException | OutOfMemoryError e) {
                // a picture that fails to load stays empty
            }
            synchronized (this) {
                tasks.remove(task);
            }
        }
    }

    /** Decodes path at most width x height, keeping its shape (null when it cannot be read). */
    public static Bitmap decodeBitmap(float width, float height, String path) {
        if (path == null || width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(width / decoded.getWidth(), height / decoded.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                    Math.max(1, Math.round(decoded.getHeight() * scale)), true);
            if (scaled != decoded) {
                decoded.recycle();
            }
            decoded = scaled;
        }
        return decoded;
    }

    /**
     * A width x height card: the picture fitted between a top margin and a bottom band, with name
     * written in the bottom band.
     */
    public static Bitmap decodeBitmap(String path, int width, int height, int bottomMargin, int topMargin, String name) {
        Bitmap picture = decodeBitmap(width, height - bottomMargin - topMargin, path);
        if (picture == null) {
            return null;
        }
        Bitmap card = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        float left = (width - picture.getWidth()) / 2f;
        canvas.drawBitmap(picture, left, topMargin, null);
        if (!TextUtils.isEmpty(name)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(bottomMargin * 0.6f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(name, width / 2f, height - bottomMargin * 0.25f, paint);
        }
        picture.recycle();
        return card;
    }

    /** A width x height picture cropped to fill (the festival theme's cards, order is the card layer). */
    public static Bitmap decodeBitmap(String path, int width, int height, int order, int index) {
        Bitmap picture = decodeBitmap((float) width * 4, (float) height * 4, path);
        if (picture == null || width <= 0 || height <= 0) {
            return picture;
        }
        Bitmap card = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max((float) width / picture.getWidth(), (float) height / picture.getHeight());
        float w = picture.getWidth() * scale;
        float h = picture.getHeight() * scale;
        new Canvas(card).drawBitmap(picture, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        picture.recycle();
        return card;
    }

    /** The pictures whose files exist. */
    public static List<ImageFileInfo> filter(List<ImageFileInfo> images) {
        ArrayList<ImageFileInfo> result = new ArrayList<>();
        if (images != null) {
            for (ImageFileInfo info : images) {
                if (info != null && info.path != null && new File(info.path).isFile()) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /** Shows the last saved story in a viewer app (through the app's FileProvider). */
    public static void openSavedStory() {
        if (savedStoryPath == null) {
            return;
        }
        QBContext.getInstance().getService(IFileOpenManager.class).openFile(savedStoryPath);
    }
}
