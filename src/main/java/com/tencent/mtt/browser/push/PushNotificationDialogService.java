/*
 * Shows a settings prompt over an activity through QBDialogBuilder. When the dialog's first button
 * is tapped, it sends the user to this app's notification settings. The button listener opens
 * settings first and then passes every tap, on either button, to the caller's listener.
 * openNotificationSettings picks the settings screen by platform version and falls back to the app
 * details screen.
 */
package com.tencent.mtt.browser.push;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.quadevo.facechanger.R;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.browser.push.facade.IPushNotificationDialogService;

/** The notification-permission dialog: the main button opens the system's notification settings of this app. */
@ServiceImpl(service = IPushNotificationDialogService.class, createMethod = CreateMethod.GET)
public class PushNotificationDialogService implements IPushNotificationDialogService {
    private static final PushNotificationDialogService INSTANCE = new PushNotificationDialogService();

    public static PushNotificationDialogService getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean showNotificationDialog(final Activity activity, String title, String message, Drawable image,
                                          boolean cancelable, final View.OnClickListener listener, int source, int statId) {
        // A finishing activity can't host the dialog, so false tells the caller nothing was shown.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        QBDialogBuilder builder = new QBDialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.permission_go_setting), 1)
                .setNegativeButton(activity.getString(R.string.permission_cancel), 3)
                .setCancelable(cancelable)
                .setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first button opens settings, and the settings activity is
                        // started before the caller's listener runs.
                        if (v.getId() == QBDialog.FIRST_BUTTON_ID) {
                            openNotificationSettings(activity);
                        }
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
        // Without a picture the dialog has no title image.
        if (image != null) {
            builder.setTitleImage(image, true);
        }
        builder.create(activity).show();
        return true;
    }

    static void openNotificationSettings(Activity activity) {
        Intent intent;
        // Android 8.0 (API 26) added the per-app notification settings screen, keyed by
        // EXTRA_APP_PACKAGE. Older versions only offer the app details screen, addressed by a
        // package: uri.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        // Where no activity handles the notification settings action, the app details screen is
        // opened instead.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }
}
