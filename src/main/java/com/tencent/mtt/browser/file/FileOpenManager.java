/*
 * Opens a local file in another app. The long openFile form joins folder and name into one path
 * and ignores its other arguments. The short form checks the path, picks a MIME type from the
 * extension, wraps the file in a content URI from the app's FileProvider and starts an ACTION_VIEW
 * activity.
 */
package com.tencent.mtt.browser.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.browser.file.facade.IFileOpenManager;

import java.io.File;

/** Opens a file of the app's directories with ACTION_VIEW, through the app's FileProvider. */
@ServiceImpl(service = IFileOpenManager.class, createMethod = CreateMethod.GET)
public class FileOpenManager implements IFileOpenManager {
    private static final FileOpenManager INSTANCE = new FileOpenManager();

    public static FileOpenManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void openFile(String folder, String fileName, String taskId, int from, String mimeType, Bundle extras) {
        openFile(new File(folder, fileName).getPath());
    }

    @Override
    public void openFile(String path) {
        // A null path, a directory or a missing file returns quietly, with no feedback to the
        // user.
        if (path == null || !new File(path).isFile()) {
            return;
        }
        Context context = ContextHolder.getAppContext();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExt(path));
        if (mime == null && "apk".equalsIgnoreCase(FileUtils.getFileExt(path))) {
            mime = "application/vnd.android.package-archive";
        }
        // The read grant lets the receiving app open the content URI. The new-task flag is needed
        // because the application context, not an activity, starts it.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)),
                        mime != null ? mime : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app opens this type
        }
    }
}
