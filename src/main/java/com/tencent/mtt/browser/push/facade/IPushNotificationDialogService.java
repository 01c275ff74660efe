package com.tencent.mtt.browser.push.facade;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.common.manifest.annotation.Service;

/** Asks the user to turn this app's notifications on. */
@Service
public interface IPushNotificationDialogService {
    /**
     * Shows a dialog with the title, message and optional picture over activity; its main button opens the
     * system's notification settings of this app. listener (may be null) hears the button taps. source says
     * which feature asked and statId is the dialog's statistics id. Returns false when there is no activity.
     */
    boolean showNotificationDialog(Activity activity, String title, String message, Drawable image, boolean cancelable,
                                   View.OnClickListener listener, int source, int statId);
}
