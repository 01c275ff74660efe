package com.tencent.mtt.video.editor.app.prop;

import android.content.Context;

import com.tencent.mtt.video.editor.info.VideoInfoLoader;

import java.io.File;

/** A prop is kept in the prop directory under its id. */
public class PropUtils {
    public static String getPropPath(Context context, int id) {
        return new File(VideoInfoLoader.getPropDir(context), String.valueOf(id)).getAbsolutePath();
    }

    public static boolean isPropDownloaded(Context context, PropItem prop) {
        return new File(getPropPath(context, prop.id)).exists();
    }
}
