/*
 * Holds one background thread for Weiyun work and turns cloud error codes into toasts.
 */
package com.tencent.mtt.browser.file.export.weiyun;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import com.quadevo.facechanger.AppResources;

/** The Weiyun work thread and the messages for the cloud's error codes. */
public class WeiyunManager {
    private static final WeiyunManager INSTANCE = new WeiyunManager();
    private Handler handler;

    public static WeiyunManager getInstance() {
        return INSTANCE;
    }

    /**
     * The handler is created on the first call. The method is synchronized, so concurrent first
     * calls start only one HandlerThread, whose looper runs every posted task in order.
     */
    public synchronized Handler getWeiyunHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("weiyun");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /** Tells the user what went wrong. */
    public void errorCodeDeal(int errno) {
        String text;
        // Two known codes get their own text. Any other code is formatted into the generic
        // message.
        if (errno == WeiyunClient.ERROR_NOT_LOGGED_IN) {
            text = ResourceUtils.getString(AppResources.StringRes.weiyun_error_not_logged_in);
        } else if (errno == WeiyunClient.ERROR_NETWORK) {
            text = ResourceUtils.getString(AppResources.StringRes.weiyun_error_network);
        } else {
            text = ResourceUtils.formatString(AppResources.StringRes.weiyun_error, errno);
        }
        MttToaster.show(text, 0);
    }
}
