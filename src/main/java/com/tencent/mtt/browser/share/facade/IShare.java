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
}
