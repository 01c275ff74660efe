package com.tencent.mtt.browser.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.browser.share.facade.IShare;

import java.io.File;
import java.util.ArrayList;

/** Shares files through the apps on the device; they read them through the app's FileProvider. */
@ServiceImpl(service = IShare.class, createMethod = CreateMethod.GET)
public class ShareService implements IShare {
    private static final ShareService INSTANCE = new ShareService();

    public static ShareService getInstance() {
        return INSTANCE;
    }

    @Override
    public void sendFilesUsingLocalApps(Context context, String[] paths, String mimeType) {
        if (context == null || paths == null || paths.length == 0) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : paths) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
        }
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExt(paths[0]));
        }
        Intent send = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        send.setType(mimeType != null ? mimeType : "*/*");
        if (uris.size() == 1) {
            send.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
