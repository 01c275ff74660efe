package com.tencent.mtt.browser.file;

import android.graphics.Bitmap;

import com.tencent.mtt.external.story.model.StoryScheduler;

import java.io.File;

/** Decodes picture files for display. */
public class BitmapLoader {
    /** The file decoded at most width x height, keeping its shape; null when it cannot be read. */
    public static Bitmap decodeSampled(File file, int width, int height) {
        return StoryScheduler.decodeBitmap(width, height, file.getPath());
    }
}
