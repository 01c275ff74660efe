/*
 * Hands files, links or text to other apps through Android share intents. sendFilesUsingLocalApps
 * turns paths into content URIs under the package's ".fileprovider" authority and opens the system
 * chooser. doShare builds one ACTION_SEND from a ShareBundle and aims it at the target's app when
 * targetPackage knows one and canShareTo finds it installed, else wraps it in a chooser. It then
 * tells every ShareStateListener the result. All callers share the listener list through the
 * single INSTANCE.
 */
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
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.browser.share.facade.IShare;
import com.tencent.mtt.browser.share.facade.ShareBundle;
import com.tencent.mtt.browser.share.facade.ShareStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/** Shares files through the apps on the device; they read them through the app's FileProvider. */
@ServiceImpl(service = IShare.class, createMethod = CreateMethod.GET)
public class ShareService implements IShare {
    private static final ShareService INSTANCE = new ShareService();

    public static ShareService getInstance() {
        return INSTANCE;
    }

    @Override
    public void sendFilesUsingLocalApps(Context context, String[] paths, String mimeType) {
        // A null context or null or empty paths sends nothing.
        if (context == null || paths == null || paths.length == 0) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : paths) {
            // getUriForFile throws for a path outside the provider's configured folders, which
            // ends the call before any intent starts.
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
        }
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExt(paths[0]));
        }
        // One file goes out as ACTION_SEND with a single stream extra; two or more go out as
        // ACTION_SEND_MULTIPLE with the list.
        Intent send = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        send.setType(mimeType != null ? mimeType : "*/*");
        if (uris.size() == 1) {
            send.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // Lets the receiving app read the content URIs, which it could not open otherwise.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private final CopyOnWriteArrayList<ShareStateListener> listeners = new CopyOnWriteArrayList<>();

    /** The app package of a share target, or null for the system chooser. */
    static String targetPackage(int shareTarget) {
        // Targets 1, 3 and 4 map to fixed packages; any other number, for example 2, gives null,
        // so the share goes through the chooser.
        switch (shareTarget) {
            case 1:
                return "com.tencent.mm";
            case 3:
                return "com.qzone";
            case 4:
                return "com.tencent.mobileqq";
            default:
                return null;
        }
    }

    @Override
    public boolean canShareTo(int shareTarget) {
        String pkg = targetPackage(shareTarget);
        // A target without a package counts as always available, since the chooser serves it.
        if (pkg == null) {
            return true;
        }
        try {
            ContextHolder.getAppContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void doShare(ShareBundle bundle) {
        Context context = ContextHolder.getAppContext();
        // localPath wins over filePath. When isLocalFile is false or both paths are null, the URL
        // (webUrl when url is null) is sent as plain text instead.
        String path = bundle.localPath != null ? bundle.localPath : bundle.filePath;
        Intent send = new Intent(Intent.ACTION_SEND);
        if (bundle.isLocalFile && path != null) {
            send.setType(guessMime(path));
            send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, bundle.url != null ? bundle.url : bundle.webUrl);
        }
        if (bundle.title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, bundle.title);
        }
        String pkg = targetPackage(bundle.shareTarget);
        Intent intent = send;
        // A known package that is not installed falls back to the chooser, titled by bundle.title.
        if (pkg != null && canShareTo(bundle.shareTarget)) {
            send.setPackage(pkg);
        } else {
            intent = Intent.createChooser(send, bundle.title);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Result 0 means the intent started and -1 that startActivity threw; the listeners hear
        // either one with the bundle's shareTarget.
        int result = 0;
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            result = -1;
        }
        for (ShareStateListener listener : listeners) {
            listener.onShareFinished(bundle.shareTarget, result);
        }
    }

    private static String guessMime(String path) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExt(path));
        return mime != null ? mime : "*/*";
    }

    @Override
    public void addShareStateListener(ShareStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeShareStateListener(ShareStateListener listener) {
        listeners.remove(listener);
    }
}
