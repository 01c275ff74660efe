/*
 * Builds a picker view: an optional title above a scrolling list of names of files found by
 * walking four shared-storage folders and all their subfolders. init must run first, because it
 * stores the context, callback and accept type and builds the views; before it, active does
 * nothing and getFileView returns null. active, which init and resume also run, rescans the disk
 * and rebuilds every row. A tap reports the file unless edit mode is on. release and destroy clear
 * the rows and drop the callback.
 */
package com.tencent.mtt.browser.file;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.browser.file.facade.IFileBusiness;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The file picker on java.io.File: lists the files under the shared storage's DCIM, Pictures,
 * Movies and Download folders whose type (from the name) matches the accept type, newest first, one
 * row each; a tap picks the file.
 */
@ServiceImpl(service = IFileBusiness.class, createMethod = CreateMethod.NEW)
public class FileBusiness implements IFileBusiness {

    static final String[] FOLDERS = {
            Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS};

    private Context context;
    private String acceptType = "*/*";
    private FileCallback callback;
    private LinearLayout root;
    private LinearLayout list;
    private boolean editMode;

    @Override
    public void init(Context context, Bundle options, FileCallback callback) {
        this.context = context;
        this.callback = callback;
        String type = options.getString("file_acceptType");
        if (type != null) {
            acceptType = type;
        }
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (options.getBoolean("titleBar_show", false)) {
            TextView title = new TextView(context);
            title.setText(options.getString("file_bar_title", ""));
            root.addView(title);
        }
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        // Height 0 with weight 1 lets the scroll view take the space left under the title.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        active();
    }

    /** The files under root (and its folders) whose type matches accept ("image/*" matches any image). */
    static List<File> listFiles(File root, String accept) {
        List<File> files = new ArrayList<>();
        collect(root, accept, files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }

    private static void collect(File dir, String accept, List<File> out) {
        File[] children = dir.listFiles();
        // null when dir is missing, is not a directory or cannot be read; such a folder adds
        // nothing.
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, accept, out);
            } else if (matches(URLConnection.guessContentTypeFromName(f.getName()), accept)) {
                out.add(f);
            }
        }
    }

    static boolean matches(String mime, String accept) {
        if (mime == null) {
            return false;
        }
        if (accept.endsWith("/*")) {
            String prefix = accept.substring(0, accept.length() - 1);
            return accept.equals("*/*") || mime.startsWith(prefix);
        }
        // Without a wildcard the match is exact and case-sensitive: "image/png" does not match
        // "image/jpeg".
        return mime.equals(accept);
    }

    @Override
    public ViewGroup getFileView() {
        return root;
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void active() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        List<File> files = new ArrayList<>();
        for (String folder : FOLDERS) {
            files.addAll(listFiles(Environment.getExternalStoragePublicDirectory(folder), acceptType));
        }
        // Each folder's list is already sorted, so the merged list is sorted again to interleave
        // the folders by date, most recently modified first.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (final File file : files) {
            TextView row = new TextView(context);
            row.setText(file.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editMode is read at tap time, so changing it affects existing rows without a
                    // rescan.
                    if (!editMode) {
                        pick(file);
                    }
                }
            });
            list.addView(row);
        }
    }

    void pick(File file) {
        if (callback == null) {
            return;
        }
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        Bundle data = new Bundle();
        // The type is 3 for a name guessed as video and 2 for everything else, including names
        // with no known type.
        data.putInt("file_type", mime != null && mime.startsWith("video/") ? 3 : 2);
        data.putStringArray("filePath_List", new String[] {file.getAbsolutePath()});
        // Action 1 with a one-element path array; each tap reports exactly one file.
        callback.onFileAction(1, data);
    }

    @Override
    public void resume() {
        // Rescans the disk so that files added while the picker was away show up.
        active();
    }

    @Override
    public void release() {
        if (list != null) {
            list.removeAllViews();
        }
        // With the callback cleared, pick returns at once. The views stay, and active can fill
        // them again.
        callback = null;
    }

    @Override
    public void destroy() {
        release();
    }
}
