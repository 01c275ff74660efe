/*
 * Maps a material item to its file by id in the app's private files directory, creating the
 * material folder on every call.
 */
package com.tencent.mtt.video.editor.app.material;

import android.content.Context;

import java.io.File;

/** Where a material is kept: files/material/<id>. */
public class MaterialFiles {
    public static File getMaterialFile(Context context, MaterialItem item) {
        File dir = new File(context.getFilesDir(), "material");
        dir.mkdirs();
        return new File(dir, String.valueOf(item.id));
    }
}
