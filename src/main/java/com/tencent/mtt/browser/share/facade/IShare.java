package com.tencent.mtt.browser.share.facade;

import android.content.Context;

import com.tencent.common.manifest.annotation.Service;

/** Sharing through the apps on the device. */
@Service
public interface IShare {
    /**
     * Offers the files to the apps that take them (ACTION_SEND, or ACTION_SEND_MULTIPLE for
     * several); a null mimeType is guessed from the first file's extension.
     */
    void sendFilesUsingLocalApps(Context context, String[] paths, String mimeType);

    /**
     * Whether the app for a share target is on the device (1 WeChat, 3 Qzone, 4 QQ); other targets
     * go through the system chooser and are always possible.
     */
    boolean canShareTo(int shareTarget);

    /** Shares what the bundle names: its local file, else its URL, to its target app or through the chooser. */
    void doShare(ShareBundle bundle);

    void addShareStateListener(ShareStateListener listener);

    void removeShareStateListener(ShareStateListener listener);
}
