package com.tencent.common.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Intents that hand files to other apps.
 */
public class SystemShareUtils {
    /** A SEND intent for one file, SEND_MULTIPLE for several. */
    public static Intent createFileSendIntent(String[] paths) {
        if (paths == null || paths.length == 0) {
            return null;
        }
        Intent intent;
        if (paths.length == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths[0])));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (String p : paths) {
                uris.add(Uri.fromFile(new File(p)));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
