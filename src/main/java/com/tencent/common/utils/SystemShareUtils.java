package com.tencent.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.tencent.mtt.ContextHolder;

import java.io.File;
import java.util.ArrayList;

/**
 * Intents that hand files to other apps; they read them through the app's FileProvider.
 */
public class SystemShareUtils {
    /** The content link another app reads the file of the app's directories by. */
    public static Uri getShareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** A SEND intent for one file, SEND_MULTIPLE for several. */
    public static Intent createFileSendIntent(String[] paths) {
        if (paths == null || paths.length == 0) {
            return null;
        }
        Context context = ContextHolder.getAppContext();
        Intent intent;
        if (paths.length == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, getShareUri(context, new File(paths[0])));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (String p : paths) {
                uris.add(getShareUri(context, new File(p)));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
